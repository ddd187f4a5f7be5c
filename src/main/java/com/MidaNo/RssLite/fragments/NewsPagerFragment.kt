/*
 * Presents a list of news items as swipeable pages, backed by an MVP presenter built lazily from
 * the fragment's arguments, which newInstance fills with the list and start position. As the View,
 * it builds the adapter in adapterCreate, jumps to a page in setPagerPosition and pushes an item's
 * HTML into the matching page's WebView in inAdapterItemChanged. Back removes the fragment and
 * sets the current screen to NEWS.
 */
package com.MidaNo.RssLite.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager
import com.MidaNo.RssLite.R
import com.MidaNo.RssLite.adapters.NewsDetailAdapter
import com.MidaNo.RssLite.base.BaseFragmentMvp
import com.MidaNo.RssLite.databinding.FragmentNewsListBinding
import com.MidaNo.RssLite.util.openUrl
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.Screens
import com.MidaNo.domain.mvp.adapter.NewsViewPagerAdapter
import com.MidaNo.domain.mvp.ui.news_pager_screen.NewsPagerMvp
import com.MidaNo.domain.mvp.ui.news_pager_screen.NewsPagerPresenter
import com.MidaNo.domain.util.isMinusOne
import java.io.Serializable

class NewsPagerFragment : BaseFragmentMvp<NewsPagerMvp.Presenter, NewsPagerMvp.View, FragmentNewsListBinding>(),
    NewsPagerMvp.View {

    override val presenter: NewsPagerPresenter by lazy {
        // Before API 33 the untyped getSerializable is used, and from 33 the class-checked
        // overload; any exception yields null, which becomes an empty list below.
        val serializable: Serializable? = try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(LIST_NEWS)
            } else {
                arguments?.getSerializable(LIST_NEWS, Serializable::class.java)
            }
        } catch (_: Exception) {
            null
        }
        // The -1 default applies only when arguments are null; if arguments exist but lack
        // POSITION, Bundle.getInt returns 0.
        NewsPagerPresenter(
            list = if (serializable == null) emptyList() else serializable as List<News>,
            position = arguments?.getInt(POSITION) ?: -1
        )
    }
    override val inflate: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNewsListBinding
        get() = FragmentNewsListBinding::inflate


    /**
     * Ignores its receiver and returns a fresh fragment; the cast below throws ClassCastException
     * if the list's runtime class does not implement Serializable.
     */
    fun newInstance(
        listNews: List<News>,
        position: Int
    ): NewsPagerFragment {
        return NewsPagerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(LIST_NEWS, listNews as Serializable)
                putInt(POSITION, position)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Removes itself first so it cannot fire again, then drops this fragment with a
        // transaction that adds no back-stack entry.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this.remove()
                ComponentProvider.getInstance().appListeners.currentScreen = Screens.NEWS
                parentFragmentManager
                    .beginTransaction()
                    .remove(this@NewsPagerFragment)
                    .commit()
            }
        }
        // Tied to the view lifecycle, so the callback is unregistered when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun adapterCreate(presenter: NewsViewPagerAdapter.Presenter, position: Int) {
        binding?.apply {
            val adapter =
                NewsDetailAdapter(presenter) {
                    openWebView(it)
                }
            pagerNews.adapter = adapter
            pagerNews.apply {
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // The selected page's title is looked up by index in the adapter and
                        // reported to the adapter presenter.
                        presenter.onNewsOpened(adapter.title(position))
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
            }
        }
    }

    override fun setPagerPosition(position: Int) {
        binding?.apply {
            pagerNews.setCurrentItem(position, false)
        }
    }

    override fun inAdapterItemChanged(item: FullNews) {
        if (item.idNews.isMinusOne()) return
        // The WebView is found by its tag, which is the id as a string, so id 42 matches tag "42";
        // if no such page is in the pager at that moment, nothing loads. A null html loads an
        // empty page.
        binding?.pagerNews?.findViewWithTag<WebView>( item.idNews.toString() )?.apply {
            loadDataWithBaseURL(
                /* baseUrl = */ item.url,
                /* data = */ item.html ?: "",
                /* mimeType = */ "text/html; charset=utf-8",
                /* encoding = */ "UTF-8",
                /* historyUrl = */ null)
        }
    }

    /**
     * add keeps the pager underneath, and addToBackStack lets the web fragment's popBackStack undo
     * exactly this transaction.
     */
    private fun openWebView(url: String) = parentFragmentManager.beginTransaction()
        .add(R.id.activity_layout_container, WebViewGlobalFragment().newInstance(url))
        .addToBackStack(null)
        .commit()

    override fun shareNews(url: String) {
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }.also {
            startActivity(
                Intent.createChooser(
                    it,
                    "Share using"
                )
            )
        }
    }

    override fun openNews(url: String) {
        openUrl(url)
    }

    /**
     * Argument keys shared by newInstance and the lazy presenter.
     */
    companion object {
        private const val LIST_NEWS = "listNews"
        private const val POSITION = "position"
    }
}
