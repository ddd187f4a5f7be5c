/*
 * Splash contract: the view fetches a token and reports back through onTokenSuccess or
 * onTokenError, whose flag tells a sending failure from a receiving failure.
 */
package com.MidaNo.domain.mvp.ui.splash_screen

import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface SplashMvp {
    interface View : BaseMvp.BaseView {
        fun getToken()
        fun askPermissions()
        fun startContainerActivity()
    }
    interface Presenter : BaseMvp.BasePresenter<View>{
        fun onTokenSuccess(token: String)
        fun onTokenError(isSendError: Boolean)
    }
}
