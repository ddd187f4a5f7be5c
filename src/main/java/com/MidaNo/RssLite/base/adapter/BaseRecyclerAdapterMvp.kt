/*
 * Links the adapter to its presenter only while it is attached to a RecyclerView: on attach it
 * hands over itself and signals creation, and on detach it clears the reference.
 */
package com.MidaNo.RssLite.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.MidaNo.domain.mvp.base.adapter.BaseAdapterMvp

abstract class BaseRecyclerAdapterMvp<P: BaseAdapterMvp.BasePresenter<A>, A: BaseAdapterMvp.BaseAdapter, VB: ViewBinding>
(val presenter: P) : BaseRecyclerAdapter<VB> (), BaseAdapterMvp.BaseAdapter {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The adapter is assigned before onAdapterCreated so that the presenter can already call
        // it back.
        presenter.adapter = this as A
        presenter.onAdapterCreated()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        presenter.adapter = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
