/*
 * End-to-end checks of the news screen under Robolectric. They cover the category tabs, paging by
 * scrolling to the last row, pull to refresh, the long-press popup with share and open, and
 * categories read from the cache while the server is down.
 */
package com.MidaNo.RssLite

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.MidaNo.RssLite.adapters.NewsCategoryAdapter
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.fragments.NewsPagerFragment
import com.MidaNo.domain.data.News
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    private fun tabTitles(activity: ContainerActivity): List<String> {
        val tabs = activity.requireViewById<TabLayout>(R.id.tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /**
     * Scrolling to the last position makes the list ask for the next page.
     */
    private fun scrollToEnd(list: RecyclerView) = list.scrollToPosition(list.adapter!!.itemCount - 1)

    @Test
    fun tabsAndPagedNews() {
        val activity = startContainer()
        assertEquals(listOf("Health", "Medicine", "Research", "Fitness"), tabTitles(activity))
        val list = newsList(activity)
        // The first page holds 10 stories.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("Daily walks linked to deeper sleep in older adults", rowTitle(list, 0))

        // Each scroll to the end adds a page of 10: 10, then 20, then 30.
        scrollToEnd(list)
        waitFor("page 2") { list.adapter!!.itemCount == 20 }
        scrollToEnd(list)
        // After the second scroll the 20th row, index 19, is bound and shows the last story of
        // page 2.
        assertEquals("Music lessons sharpen attention in children", rowTitle(list, 19))
        waitFor("page 3") { list.adapter!!.itemCount == 30 }
        scrollToEnd(list)
        // The last scroll must add nothing within 300 ms, so no fourth page is expected.
        idleFor(300)
        assertEquals(30, list.adapter!!.itemCount)
    }

    @Test
    fun pullToRefreshReloadsFirstPage() {
        val activity = startContainer()
        val list = newsList(activity)
        scrollToEnd(list)
        waitFor("page 2") { list.adapter!!.itemCount == 20 }
        val refresh = list.parent as SwipeRefreshLayout
        // The refresh listener lives in the private field mListener. Reflection reads it so the
        // app's own listener runs without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Refresh replaces the 20 rows with page 1 alone, and the spinner must be off afterwards.
        waitFor("page 1 alone") { list.adapter!!.itemCount == 10 }
        assertTrue(!refresh.isRefreshing)
    }

    @Test
    fun longPressOffersShareAndOpen() {
        val activity = startContainer()
        val list = newsList(activity)
        // A long press on the second row shows the popup.
        row(list, 1).performLongClick()
        val popup = startedActivities.latestPopupWindow
        assertTrue(popup.isShowing)
        // Share starts a chooser that wraps an ACTION_SEND whose text is the story's URL.
        popup.contentView.requireViewById<android.view.View>(R.id.dialog_share).performClick()
        val chooser = startedActivities.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://news.example.org/health/1002-short-naps-may-help-working-memory.html", send.getStringExtra(Intent.EXTRA_TEXT))

        row(list, 1).performLongClick()
        // Open from the same popup brings up the story pager.
        startedActivities.latestPopupWindow.contentView.requireViewById<android.view.View>(R.id.dialog_open).performClick()
        waitFor("the story pager") { activity.supportFragmentManager.fragments.any { it is NewsPagerFragment } }
    }

    @Test
    fun longPressOnTheOnlyRow() {
        val activity = startContainer()
        val categories = activity.requireViewById<ViewPager2>(R.id.view_pager).adapter as NewsCategoryAdapter
        val list = newsList(activity)
        // With the stub down, the list is not refilled from the server. A long press on the single
        // row fed in by hand must still show the popup.
        Stub.down {
            categories.updateNews(listOf(News(1001, "Daily walks linked to deeper sleep in older adults", null, null, null, null)), "news/health/", true)
            waitFor("one row") { list.adapter!!.itemCount == 1 }
            row(list, 0).performLongClick()
        }
        assertTrue(startedActivities.latestPopupWindow.isShowing)
    }

    @Test
    fun categoriesComeFromTheCacheWhenTheServerIsDown() {
        startContainer()
        // The first start leaves all four categories in the cache, all checked, in tab order by
        // index. The server's hash is stored in preferences.
        val cached = provider.dataRepository.categoryCache.getData().blockingGet().sortedBy { it.index }
        assertEquals(listOf("Health", "Medicine", "Research", "Fitness"), cached.map { it.title })
        assertTrue(cached.all { it.isChecked })
        assertEquals(Stub.server.hash(), provider.preferences.categoryHash)
        // A fresh container with the stub down must still show the same four tabs, read from the
        // cache.
        Stub.down {
            val again = Robolectric.buildActivity(ContainerActivity::class.java).setup().get()
            waitFor("the cached tabs") { tabTitles(again).size == 4 }
            assertEquals(listOf("Health", "Medicine", "Research", "Fitness"), tabTitles(again))
        }
    }
}
