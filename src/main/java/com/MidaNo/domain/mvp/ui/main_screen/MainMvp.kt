/*
 * Main screen contract, whose view only adds a listener setup hook.
 */
package com.MidaNo.domain.mvp.ui.main_screen

import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface MainMvp {
    interface View : BaseMvp.BaseView {
        fun initListeners()
    }
    interface Presenter : BaseMvp.BasePresenter<View>
}
