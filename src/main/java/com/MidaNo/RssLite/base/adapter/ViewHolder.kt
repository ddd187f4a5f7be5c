package com.MidaNo.RssLite.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Держатель виджета, создающий view по ViewBinding.
 */
class ViewHolder<T : ViewBinding> (val binding: T) : RecyclerView.ViewHolder(binding.root)
