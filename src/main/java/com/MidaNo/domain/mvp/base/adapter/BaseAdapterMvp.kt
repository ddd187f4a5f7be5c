/*
 * Base contracts that let presenters drive adapters. An adapter needs only notifyDataSetChanged, a
 * holder keeps a nullable reference to it, and a presenter also hears when it is made.
 */
package com.MidaNo.domain.mvp.base.adapter

interface BaseAdapterMvp {

    interface BaseAdapter {
        fun notifyDataSetChanged()
    }

    /** Holds the adapter it drives while that adapter is in use. */
    interface AdapterHolder<A : BaseAdapter> {
        var adapter: A?
    }

    interface BasePresenter<A : BaseAdapter> : AdapterHolder<A> {
        fun onAdapterCreated()
    }
}
