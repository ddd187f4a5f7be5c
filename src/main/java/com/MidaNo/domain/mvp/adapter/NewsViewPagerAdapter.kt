/*
 * Contract for the story pager. The adapter holds the stories, and the presenter keeps the adapter
 * without an onAdapterCreated step. The presenter handles the shown title, page loads and the
 * share and open buttons by position.
 */
package com.MidaNo.domain.mvp.adapter

import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.base.adapter.BaseAdapterMvp

/** The story pager: one page per story. */
interface NewsViewPagerAdapter {

    interface Adapter : BaseAdapterMvp.BaseAdapter {
        val items: MutableList<News>
    }

    interface Presenter : BaseAdapterMvp.AdapterHolder<Adapter> {
        fun onNewsOpened(title: String)
        fun onLoadPage(id: Long, position: Int)
        fun onShareClick(position: Int): Unit?
        fun onOpenClick(position: Int): Unit?
    }
}
