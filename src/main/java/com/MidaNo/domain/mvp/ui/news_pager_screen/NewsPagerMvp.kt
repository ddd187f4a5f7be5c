/*
 * News pager screen contract: the presenter feeds a pager adapter and loads full news for a page
 * by id and position, and the view can open or share a news url.
 */
package com.MidaNo.domain.mvp.ui.news_pager_screen

import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.mvp.adapter.NewsViewPagerAdapter
import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface NewsPagerMvp {
    interface View : BaseMvp.BaseView {
        fun adapterCreate(presenter: NewsViewPagerAdapter.Presenter, position: Int)
        fun inAdapterItemChanged(item: FullNews)
        fun setPagerPosition(position: Int)
        fun openNews(url: String)
        fun shareNews(url: String)
    }
    interface Presenter : BaseMvp.BasePresenter<View>{
        fun onLoadPage(id: Long, position: Int)

    }
}
