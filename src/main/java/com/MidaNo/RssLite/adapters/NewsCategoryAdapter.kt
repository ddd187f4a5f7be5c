/*
 * Shows one page per news category, each with its own inner NewsAdapter list, and on tablets a
 * WebView with the full article beside it. Per-category state lives in three maps keyed by the
 * category's href: the cached inner adapter, a callback that sets the pull-to-refresh spinner, and
 * a callback that renders full news. The presenter is asked for items through onPositionCreated on
 * first bind, on refresh and on reaching the list's bottom, and it answers through updateNews and
 * showFullNews, which look the path up in those maps. Recycling a view drops its callbacks and
 * scroll listeners, so answers for an off-screen path are ignored, while its inner adapter stays
 * cached.
 */
package com.MidaNo.RssLite.adapters

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.MidaNo.RssLite.base.adapter.BaseRecyclerAdapterMvp
import com.MidaNo.RssLite.base.adapter.ViewHolder
import com.MidaNo.RssLite.databinding.DialogLongPressBinding
import com.MidaNo.RssLite.databinding.ItemNewsCategoryBinding
import com.MidaNo.RssLite.databinding.ItemNewsDetailBinding
import com.MidaNo.RssLite.databinding.ItemTabletNewsBinding
import com.MidaNo.RssLite.util.openUrl
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.adapter.NewsAdapterMvp
import com.MidaNo.domain.util.getOrMinusOne
import com.MidaNo.domain.util.getOrZero

class NewsCategoryAdapter(presenter: NewsAdapterMvp.Presenter):
    BaseRecyclerAdapterMvp<NewsAdapterMvp.Presenter,
            NewsAdapterMvp.Adapter,
            ViewBinding>(presenter), NewsAdapterMvp.Adapter {

    /**
     * Entries are never removed here, so rebinding a category reuses its already loaded list
     * instead of starting over.
     */
    private val newsAdapters: MutableMap<String, NewsAdapter> = mutableMapOf()
    private val onRefreshListeners: MutableMap<String, (Boolean) -> Unit> = mutableMapOf()
    private val onLoadDataListeners: MutableMap<String, (FullNews) -> Unit> = mutableMapOf()

    override var items: MutableList<Category> = ArrayList()

    private val isTablet: Boolean
        get() = ComponentProvider.getInstance().isTablet

    /**
     * Returns an empty string for a position outside the list.
     */
    fun title(position: Int) =
        items.getOrNull(position)?.title ?: ""

    /**
     * The layout depends only on isTablet, and viewType is not used.
     */
    override fun ViewGroup.layout(viewType: Int): (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        when (isTablet) {
            false -> ItemNewsCategoryBinding::inflate
            true -> ItemTabletNewsBinding::inflate
        }

    override fun getItemCount() = items.size

    override fun ViewBinding.onCreateView(position: Int) {
        val category = items[position]

        if (this is ItemNewsCategoryBinding) {
            init(this, category, position)
        } else if (this is ItemTabletNewsBinding) {
            init(this, category, position)
        }
    }


    private fun init(binding: ItemNewsCategoryBinding,
                     item: Category,
                     categoryPosition: Int) = with(binding) {
        val path = item.href
        val layoutManager = rvNews.layoutManager as LinearLayoutManager

        // The spinner starts off, and updateNews later invokes this callback with false to stop
        // any refresh that is running.
        root.isRefreshing = false
        onRefreshListeners[path] = { root.isRefreshing = it }

        rvNews.adapter =
            newsAdapters[path] ?: run {
                // Only a category with no cached adapter shows the spinner and asks for its first
                // page from position 0.
                binding.root.isRefreshing = true
                NewsAdapter(
                    onItemClick = { list, position -> presenter.onItemClick(list, position, categoryPosition, path) },
                    onShowPopup = { view, list, position -> showPopup(view, list, position, categoryPosition, layoutManager, path) },
                ).also {
                    presenter.onPositionCreated(0, path)
                    newsAdapters[path] = it
                }
            }

        // A listener is added on every bind, and onViewRecycled clears them, so listeners do not
        // pile up on a reused RecyclerView.
        rvNews.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down, and the
                // request starts at the current item count. For example, 20 loaded items ask for
                // position 20, and a negative result is skipped.
                if (!recyclerView.canScrollVertically(1)) {
                    val position = getOrMinusOne(recyclerView.adapter?.itemCount)
                    if (position >= 0) {
                        presenter.onPositionCreated(position, path)
                    }
                }
            }
        })

        // Pull-to-refresh asks again from position 0, as on first load.
        root.setOnRefreshListener {
            presenter.onPositionCreated(0, path)
        }
    }


    private fun init(binding: ItemTabletNewsBinding,
                     item: Category,
                     categoryPosition: Int) = with(binding) {
        init(itemNewsCategory, item, categoryPosition)
        // The detail pane uses the same href key, so showFullNews for this category reaches its
        // WebView.
        init(itemNewsDetail, item.fullNews, item.href)
    }

    private fun init(binding: ItemNewsDetailBinding,
                     item: FullNews?,
                     path: String) = with(binding) {

        // Each call also rebinds the open and share buttons, so they always point at the last
        // article shown.
        onLoadDataListeners[path] = { news ->
            newsContent.loadDataWithBaseURL(null, news.html.orEmpty(), "text/html; charset=utf-8", "UTF-8", null)

            newsOpen.setOnClickListener { newsOpen.context.openUrl(news.url.orEmpty()) }
            newsShare.setOnClickListener { newsShare.context.share(news.url.orEmpty()) }
        }

        newsContent.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        newsContent.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                layoutLoading.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                layoutLoading.visibility = View.GONE
            }
        }

        // The loading overlay stays visible until there is an article. After that, onPageStarted
        // and onPageFinished toggle it.
        layoutLoading.visibility = if (item != null) View.GONE else View.VISIBLE

        // Cached full news is rendered at once through the callback just registered.
        item?.apply { onLoadDataListeners[path]?.invoke(item) }
    }

    override fun onViewRecycled(holder: ViewHolder<ViewBinding>) {
        // When the holder has no adapter position, getOrNull yields null and the path is empty, so
        // the removals below find nothing.
        val path = items.getOrNull(holder.adapterPosition)?.href.orEmpty()

        when (val viewBinding = holder.binding) {
            is ItemNewsCategoryBinding -> viewBinding
            is ItemTabletNewsBinding -> viewBinding.itemNewsCategory
            else -> null
        }?.rvNews?.clearOnScrollListeners()

        onRefreshListeners.remove(path)
        onLoadDataListeners.remove(path)
        super.onViewRecycled(holder)
    }

    /**
     * Does nothing for the list when no adapter is cached for the path, but still turns the
     * spinner off if a callback exists.
     */
    override fun updateNews(list: List<News>, path: String, isClear: Boolean) {
        newsAdapters[path]?.updateNews(list, isClear)
        onRefreshListeners[path]?.invoke(false)
    }

    override fun showFullNews(item: FullNews, path: String) {
        onLoadDataListeners[path]?.invoke(item)
    }

    private fun showPopup(root: View,
                          items: List<News>,
                          position: Int,
                          categoryPosition: Int,
                          manager: LinearLayoutManager,
                          path: String) {

        val popupInflater = root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = DialogLongPressBinding.inflate(popupInflater)

        val popupWindow = PopupWindow(binding.root)
        binding.dialogOpen.setOnClickListener {
            popupWindow.dismiss()
            presenter.onItemClick(items, position, categoryPosition, path)
        }
        binding.dialogShare.setOnClickListener {
            popupWindow.dismiss()
            root.context.share(items[position].url.orEmpty())
        }

        // Measuring with UNSPECIFIED specs fills measuredWidth, which show() needs to center the
        // popup.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        popupWindow.apply {
            // The popup is made focusable so it gets input focus.
            isFocusable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            show(this, position, manager)
        }
    }

    // Near the bottom of the list the popup is anchored to the item above the last fully visible one
    private fun show(popupWindow: PopupWindow, position: Int, manager: LinearLayoutManager) {
        // The x offset counts from the anchor's left edge, so a row starting at the screen's left
        // edge centers the popup. A 1080 px screen and a 300 px popup give 540 - 150 = 390.
        val display = Resources.getSystem().displayMetrics
        val popupWidth = popupWindow.contentView.measuredWidth

        val lastPosition = manager.findLastVisibleItemPosition()
        val lastCompletelyPosition = manager.findLastCompletelyVisibleItemPosition()

        // The pressed row is treated as being near the bottom when it matches either the last
        // partly visible or the last fully visible position.
        when (position) {
            lastPosition, lastCompletelyPosition -> {
                // With no row above, the pressed row itself is the anchor.
                val anchorPosition = if (lastCompletelyPosition > 0) lastCompletelyPosition - 1 else position
                // The y offset is minus half the anchor's height, so the popup's top sits at the
                // anchor's middle. A 200 px row gives -100.
                popupWindow.showAsDropDown(find(manager,anchorPosition), display.widthPixels / 2 - popupWidth / 2, -getOrZero(find(manager,anchorPosition)?.height) / 2)
            }
            else -> {
                popupWindow.showAsDropDown(find(manager, position), display.widthPixels / 2 - popupWidth / 2, -getOrZero(find(manager,position)?.height) / 2)
            }
        }
    }

    /**
     * Returns null when the position has no laid-out view.
     */
    private fun find(manager: LinearLayoutManager, position: Int) = manager.findViewByPosition(position)

    /**
     * Sends the URL as plain text through a system chooser titled "Share using".
     */
    fun Context.share(url: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, "Share using")
        startActivity(shareIntent)
    }
}
