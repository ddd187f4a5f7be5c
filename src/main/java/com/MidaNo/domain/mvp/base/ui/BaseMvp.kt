/*
 * Base screen contract. A view only needs to show an error toast, and a presenter tracks
 * attachment plus create, resume and destroy.
 */
package com.MidaNo.domain.mvp.base.ui

interface BaseMvp {

    interface BaseView {
        fun showErrorToast(message: String?)
    }

    /** The screen attaches itself, then forwards its lifecycle. */
    interface BasePresenter<V : BaseView> {
        fun attachView(view: V)
        fun detachView()
        fun onCreate()
        fun onResume()
        fun onDestroy()
    }
}
