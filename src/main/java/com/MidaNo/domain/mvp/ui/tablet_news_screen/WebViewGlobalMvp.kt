/*
 * Pairs a view and a presenter contract that add nothing beyond their base contracts.
 */
package com.MidaNo.domain.mvp.ui.tablet_news_screen

import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface WebViewGlobalMvp {

    interface View : BaseMvp.BaseView {

    }

    interface Presenter : BaseMvp.BasePresenter<View>{

    }
}
