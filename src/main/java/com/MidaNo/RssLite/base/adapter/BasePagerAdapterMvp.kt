/*
 * Base for ViewPager adapters whose page objects are the page views themselves. That is why
 * isViewFromObject compares identity and destroyItem only removes the view. The presenter gets the
 * adapter in init.
 */
package com.MidaNo.RssLite.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.MidaNo.domain.mvp.base.adapter.BaseAdapterMvp

/**
 * Pager adapter whose pages are views; it hands itself to its presenter when built.
 */
abstract class BasePagerAdapterMvp<P : BaseAdapterMvp.AdapterHolder<A>, A : BaseAdapterMvp.BaseAdapter>(val presenter: P) :
    PagerAdapter(), BaseAdapterMvp.BaseAdapter {

    /**
     * Runs before the subclass constructor, so the presenter must not touch the subclass's fields
     * yet.
     */
    init {
        // The cast assumes the subclass implements A.
        @Suppress("UNCHECKED_CAST", "LeakingThis")
        presenter.adapter = this as A
    }

    /**
     * True only if instantiateItem returns the page view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
