/*
 * Tests ContentPresenter against the stub server. One fake object serves as both its view and its
 * category adapter, so every page the presenter hands over is recorded.
 */
package com.MidaNo.RssLite

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.adapter.NewsAdapterMvp
import com.MidaNo.domain.mvp.ui.content_screen.ContentMvp
import com.MidaNo.domain.mvp.ui.content_screen.ContentPresenter
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentPresenterTest {

    /** The screen and its category adapter, recording the pages handed to it. */
    private class Screen : ContentMvp.View, NewsAdapterMvp.Adapter {
        val pages = mutableListOf<List<News>>()
        override val items = mutableListOf<Category>()
        /**
         * One entry per updateNews call, so pages.size counts finished loads.
         */
        override fun updateNews(list: List<News>, path: String, isClear: Boolean) { pages += list }
        override fun showFullNews(item: FullNews, path: String) {}
        override fun notifyDataSetChanged() {}
        override fun showFullNews(list: List<News>, position: Int) {}
        override fun onAdapterCreated(presenter: NewsAdapterMvp.Presenter) {}
        override fun showCategoryPage(position: Int) {}
        override fun showErrorToast(message: String?) {}
    }

    @Test
    fun aPathLoadsOnceAtATimeAndIsFreedAfterwards() {
        // Read only for its side effect, so the stub is in place before the presenter makes
        // requests.
        Stub.server
        val path = "news/health/"
        val screen = Screen()
        // null: no story is waiting to be opened, unlike the second test.
        val presenter = ContentPresenter(null, "")
        presenter.attachView(screen)
        presenter.adapter = screen

        presenter.onPositionCreated(0, path)
        // This call arrives while page 1 is still loading and must not start a second load for the
        // same path.
        presenter.onPositionCreated(0, path)
        waitFor("page 1") { screen.pages.size == 1 }
        // The pause gives any duplicate load time to show up before the count is checked.
        idleFor(300)
        assertEquals(1, screen.pages.size)

        // Ten stories held means page 2 is next. With page 1's ten ids starting at 1001, page 2
        // starts at 1011.
        presenter.onPositionCreated(10, path)
        waitFor("page 2") { screen.pages.size == 2 }
        assertEquals(1011L, screen.pages[1].first().idNews)

        // The page 3 request made while the stub is down fails. The path must be freed afterwards,
        // or the retry below would be ignored as still loading.
        Stub.down {
            presenter.onPositionCreated(20, path)
            idleFor(300)
        }
        presenter.onPositionCreated(20, path)
        waitFor("page 3 after the failed try") { screen.pages.size == 3 }
    }

    @Test
    fun aPendingStoryWithNoCategoriesIsDropped() {
        Stub.server
        val screen = Screen()
        val presenter = ContentPresenter(News(1102, "Smart inhaler reminders cut asthma attacks", null, null, null, null), "medicine")
        presenter.attachView(screen)
        presenter.adapter = screen
        val errors = mutableListOf<Throwable>()
        // Errors no subscriber handles go to this handler. Resetting it in finally keeps it from
        // leaking into other tests.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            Stub.down {
                presenter.onAdapterCreated()
                idleFor(500)
            }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), errors)
        // No categories reached the adapter.
        assertEquals(emptyList<Category>(), screen.items)
    }
}
