/*
 * Base adapter whose rows are view bindings. Subclasses choose an inflate function for each view
 * type and fill the binding for a position. This class creates the holder and sends each bind call
 * to that binding.
 */
package com.MidaNo.RssLite.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRecyclerAdapter<VB : ViewBinding>
    : RecyclerView.Adapter<ViewHolder<VB>> () {

    // Для слоя который собираемся отображать
    protected abstract fun ViewGroup.layout(viewType: Int): (LayoutInflater, ViewGroup, Boolean) -> VB

    // Собрать слой из разметки
    protected fun ViewGroup.layoutInflater(): LayoutInflater = LayoutInflater.from(context)

    protected val ViewBinding.context: Context get() = root.context

    // Отображаемый view
    abstract fun VB.onCreateView(position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        val inflater = parent.layout(viewType)
        // Inflated with attachToParent false because RecyclerView attaches item views itself.
        return ViewHolder(inflater.invoke(parent.layoutInflater(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        holder.binding.onCreateView(position)
    }
}
