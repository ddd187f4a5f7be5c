/*
 * Shows news items as clickable rows and appends a single loading footer under the last row that
 * gets bound. Each row hands the adapter's live item list and its own position to the click and
 * long-press callbacks. The footer is inflated once and then moved from row to row as binding
 * happens. updateNews changes the list and then re-binds the old last row so that the footer can
 * move. It then lets DiffUtil work out which rows were inserted, removed or changed.
 */
package com.MidaNo.RssLite.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.MidaNo.RssLite.base.adapter.BaseRecyclerAdapter
import com.MidaNo.RssLite.databinding.ItemLoadBinding
import com.MidaNo.RssLite.databinding.ItemNewsBinding
import com.MidaNo.RssLite.util.load
import com.MidaNo.domain.data.News
import com.MidaNo.domain.util.secondsToMillis
import com.MidaNo.domain.util.toLongOrZero

class NewsAdapter(
    private val onItemClick: (List<News>, Int) -> Unit,
    private val onShowPopup: (View, List<News>, Int) -> Unit
) : BaseRecyclerAdapter<ItemNewsBinding>() {

    /**
     * Backing list for every row. Callbacks get this same list object, so a later updateNews call
     * changes what they see.
     */
    private val items = arrayListOf<News>()
    private lateinit var progressBarBinding: ItemLoadBinding

    override fun ViewGroup.layout(viewType: Int)
                : (LayoutInflater, ViewGroup, Boolean) -> ItemNewsBinding = ItemNewsBinding::inflate

    override fun getItemCount(): Int = items.size

    override fun ItemNewsBinding.onCreateView(position: Int) {
        val item = items[position]

        itemNewsTitle.text = item.title
        // Relative time string built from the item's date timestamp after the secondsToMillis
        // conversion.
        itemNewsDate.text = DateUtils.getRelativeTimeSpanString(item.date?.timestamp.toLongOrZero
            .secondsToMillis)

        // The image view is hidden when the load callback reports failure, so the row collapses
        // instead of leaving an empty slot.
        itemNewsImage.load(item.image) { successRes ->
            itemNewsImage.visibility = if (successRes) View.VISIBLE else View.GONE
        }

        // The position is captured at bind time.
        root.setOnClickListener { onItemClick(items, position) }
        root.setOnLongClickListener {
            onShowPopup(root, items, position)
            true
        }

        root.showProgressBar(position)
    }

    // Moves the shared loading footer under the last item.
    private fun ViewGroup.showProgressBar(position: Int) {
        // The footer is first detached from whatever row holds it, because a view can have only
        // one parent.
        if (::progressBarBinding.isInitialized) {
            progressBarBinding.root.parent?.let {
                if (it is ViewGroup) it.removeView(progressBarBinding.root)
            }
        }

        if (position < items.lastIndex) return

        // Inflated lazily on the first bind of a last row, then reused.
        if (!::progressBarBinding.isInitialized) progressBarBinding = ItemLoadBinding.inflate(layoutInflater())
        addView(progressBarBinding.root)
    }

    fun updateNews(list: List<News>, isClear: Boolean) {

        // A snapshot taken before the change, used as the "old" list for the diff.
        val tempItems = items.toList()

        if (isClear) items.clear()
        items.addAll(list)

        // Re-binding the previous last row drops its footer. For example, with 10 items plus 5
        // appended, row 9 loses the footer and row 14 gains it.
        if (tempItems.isNotEmpty()) notifyItemChanged(tempItems.lastIndex)

        // Rows count as the same item when their idNews matches and as unchanged when the News
        // objects are equal. The true flag enables move detection.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = tempItems.size
            override fun getNewListSize(): Int = items.size
            override fun areItemsTheSame(old: Int, new: Int): Boolean {
                return tempItems.getOrNull(old)?.idNews == items.getOrNull(new)?.idNews
            }
            override fun areContentsTheSame(old: Int, new: Int): Boolean {
                return tempItems.getOrNull(old) == items.getOrNull(new)
            }

        }, true).dispatchUpdatesTo(this)
    }
}
