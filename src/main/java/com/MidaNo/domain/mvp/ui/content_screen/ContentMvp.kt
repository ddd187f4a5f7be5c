/*
 * Contract between the content screen and its presenter: the view opens category pages or full
 * news, and receives the presenter that drives the news adapter.
 */
package com.MidaNo.domain.mvp.ui.content_screen

import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.adapter.NewsAdapterMvp
import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface ContentMvp {
    interface View : BaseMvp.BaseView {
        fun showFullNews(list: List<News>, position: Int)
        fun onAdapterCreated(presenter: NewsAdapterMvp.Presenter)
        fun showCategoryPage(position: Int)
    }

    interface Presenter : BaseMvp.BasePresenter<View> {

    }
}
