/*
 * RecyclerView adapter for a fixed menu list built from MenuItem entries. View type 1 gets a
 * checkable row bound to the notification preference, and every other type gets an icon and title
 * row that reports clicks. The binding is inflated per view type in layout, and the binding's
 * class then decides which init runs.
 */
package com.MidaNo.RssLite.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.MidaNo.RssLite.R
import com.MidaNo.RssLite.base.adapter.BaseRecyclerAdapter
import com.MidaNo.RssLite.databinding.ItemMenuBinding
import com.MidaNo.RssLite.databinding.ItemMenuRbBinding
import com.MidaNo.RssLite.util.load
import com.MidaNo.RssLite.util.string
import com.MidaNo.domain.component.ComponentProvider

class CustomMenuAdapter(
    private val items: List<MenuItem>,
    private val onMenuItemClick: (MenuItem) -> Unit,
    private val onShowNotificationClick: (Boolean) -> Unit,
) : BaseRecyclerAdapter<ViewBinding>() {

    /**
     * Any view type other than 1 inflates ItemMenuBinding, so entries with other type values fall
     * back to the plain row.
     */
    override fun ViewGroup.layout(viewType: Int): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        if (viewType == 1) ItemMenuRbBinding::inflate else ItemMenuBinding::inflate

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun ViewBinding.onCreateView(position: Int) {
        val item = items[position]
        when (this) {
            is ItemMenuBinding -> init(item)
            is ItemMenuRbBinding -> init(item)
        }
    }

    private fun ItemMenuRbBinding.init(item: MenuItem) {
        when (item.viewType) {
            1 -> {
                root.text = context.string(item.title)
                // The initial checked state comes from the stored preference, not from the item,
                // and the listener is attached only afterwards.
                root.isChecked = ComponentProvider.getInstance().preferences.isShowNotifications
                root.setOnCheckedChangeListener { _, isChecked ->
                    if (isShowNotifications == isChecked) {
                        return@setOnCheckedChangeListener
                    }
                    onShowNotificationClick(isChecked)
                }
            }
        }
    }

    /**
     * Read fresh from preferences on each access, so the comparison always sees the current stored
     * value.
     */
    private val isShowNotifications: Boolean
        get() = ComponentProvider.getInstance().preferences.isShowNotifications

    private fun ItemMenuBinding.init(item: MenuItem) {
        itemMenuImage.load(item.icon)
        itemMenuTitle.text = context.string(item.title)
        root.setOnClickListener { onMenuItemClick(item) }
    }

    /**
     * viewType picks the row layout: 0 for clickable icon rows, 1 for the notification toggle. The
     * icon of -1 on SHOW_NOTIFICATION is never loaded, because only ItemMenuBinding rows load
     * icons.
     */
    enum class MenuItem(val icon: Int, val title: Int, val viewType: Int) {
        ABOUT(R.drawable.ic_about, R.string.about, 0),
        WEBSITE(R.drawable.ic_website, R.string.website, 0),
        SHARE(R.drawable.ic_share, R.string.share, 0),
        OPEN(R.drawable.ic_open_in_browser, R.string.open, 0),
        SHOW_NOTIFICATION(-1, R.string.notification_switch, 1)
    }
}
