/*
 * Contract between the category pager and its presenter. The presenter pushes pages of stories
 * keyed by a category path and, on tablets, a full story. The adapter reports taps and asks for
 * the page after the stories a list already holds.
 */
package com.MidaNo.domain.mvp.adapter

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.base.adapter.BaseAdapterMvp

/** The category pages: one news list per category, and on tablets its open story. */
interface NewsAdapterMvp {

    interface Adapter : BaseAdapterMvp.BaseAdapter {
        val items: MutableList<Category>
        /**
         * isClear true replaces what the path's list holds, while false appends the new page.
         */
        fun updateNews(list: List<News>, path: String, isClear: Boolean)
        fun showFullNews(item: FullNews, path: String)
    }

    interface Presenter : BaseAdapterMvp.BasePresenter<Adapter> {
        fun onItemClick(list: List<News>, position: Int, categoryPosition: Int, path: String)

        /** The list of [path] holds [size] stories and wants the page after them. */
        fun onPositionCreated(size: Int, path: String)
    }
}
