/*
 * Presenter for the screen contract; its creation hook, onCreate, hands off to loadData.
 */
package com.MidaNo.domain.mvp.ui.tablet_news_screen

import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl

class WebViewGlobalPresenter : BasePresenterImpl<WebViewGlobalMvp.View>(),WebViewGlobalMvp.Presenter {
    override fun onCreate() {
     loadData()
    }

    fun loadData() {

  
    }
}
