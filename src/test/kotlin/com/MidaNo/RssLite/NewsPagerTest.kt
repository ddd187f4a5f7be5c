/*
 * Checks the story pager opened from the news list. The page position and toolbar title follow the
 * tapped and then swiped story, and each page loads its html. Share and open act on the current
 * story, and links go either to the pager or to an in-app web view. Back steps out one level at a
 * time, and the open story survives recreation.
 */
package com.MidaNo.RssLite

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.fragments.NewsPagerFragment
import com.MidaNo.RssLite.fragments.WebViewGlobalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsPagerTest {

    /**
     * A minimal main-frame GET with a user gesture, enough to call a page's WebViewClient
     * directly.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun toolbarTitle(activity: ContainerActivity) = activity.requireViewById<TextView>(R.id.toolbar_title).text.toString()

    private fun shown(activity: ContainerActivity, id: Int) = activity.requireViewById<View>(id).visibility == View.VISIBLE

    private fun fragments(activity: ContainerActivity) = activity.supportFragmentManager.fragments

    @Test
    fun storyPagerFromTapToBack() {
        val activity = startContainer()
        val list = newsList(activity)
        row(list, 2).performClick()
        // Tapping the third row opens the pager, and the back arrow replaces the logo.
        waitFor("the story pager") { fragments(activity).any { it is NewsPagerFragment } && shown(activity, R.id.menu_back) }
        val pager = activity.requireViewById<ViewPager>(R.id.pager_news)
        // The pager opens at the tapped row's index, 2.
        assertEquals(2, pager.currentItem)
        assertEquals("Coffee drinkers show lower liver stiffness", toolbarTitle(activity))
        assertFalse(shown(activity, R.id.menu_logo))

        // Pages are tagged with the story id as text, so 1003 is the third row's story.
        val page = pager.findViewWithTag<WebView>("1003")
        // The html arrives through loadDataWithBaseURL. The wait ends once it holds that story's
        // heading.
        waitFor("the story's html") { shadowOf(page).lastLoadDataWithBaseURL?.data?.contains("<h2>Coffee drinkers") == true }

        // Setting currentItem directly stands in for a swipe, and the title must follow the new
        // page.
        pager.currentItem = 3
        assertEquals("Green spaces tied to fewer asthma visits", toolbarTitle(activity))
        val story = pager.findViewWithTag<WebView>("1004")
        // The page's share and open buttons sit two levels above its web view.
        val pageRoot = story.parent.parent as View
        pageRoot.requireViewById<View>(R.id.news_share).performClick()
        val chooser = startedActivities.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val url = "https://news.example.org/health/1004-green-spaces-tied-to-fewer-asthma-visits.html"
        assertEquals(url, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        pageRoot.requireViewById<View>(R.id.news_open).performClick()
        // Open starts an intent whose data is the current story's URL.
        assertEquals(url, startedActivities.nextStartedActivity.dataString)

        val client = shadowOf(story).webViewClient
        // false keeps these two hosts loading in this page's own WebView.
        assertFalse(client.shouldOverrideUrlLoading(story, request("https://phys.org/news/1004.html")))
        assertFalse(client.shouldOverrideUrlLoading(story, request("https://m.phys.org/news/1004.html")))
        // true for any other host: the link goes to the in-app web view instead.
        assertTrue(client.shouldOverrideUrlLoading(story, request("https://www.example.com/health/1004")))
        waitFor("the in-app web view") { fragments(activity).any { it is WebViewGlobalFragment } }
        val web = fragments(activity).first { it is WebViewGlobalFragment }.requireView().requireViewById<WebView>(R.id.news_content)
        // The in-app web view loaded exactly the tapped URL.
        assertEquals("https://www.example.com/health/1004", shadowOf(web).lastLoadedUrl)

        // Back closes the in-app web view first and leaves the pager open.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the web view to close") { fragments(activity).none { it is WebViewGlobalFragment } }
        assertTrue(fragments(activity).any { it is NewsPagerFragment })

        // The back arrow closes the pager, bringing back the logo and an empty title.
        activity.requireViewById<View>(R.id.menu_back).performClick()
        waitFor("the pager to close") { fragments(activity).none { it is NewsPagerFragment } }
        assertFalse(shown(activity, R.id.menu_back))
        assertTrue(shown(activity, R.id.menu_logo))
        assertEquals("", toolbarTitle(activity))

        // With only the list left, back finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOpenStoryOutlivesRecreation() {
        Stub.server
        val controller = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        // The list may not exist yet, so a missing view or adapter counts as 0 rows.
        waitFor("the first page of news") { (controller.get().findViewById<RecyclerView>(R.id.rv_news)?.adapter?.itemCount ?: 0) > 0 }
        row(newsList(controller.get()), 2).performClick()
        waitFor("the story pager") { fragments(controller.get()).any { it is NewsPagerFragment } }
        // recreate destroys and rebuilds the activity the way a configuration change does, so the
        // pager must come back from saved state.
        controller.recreate()
        // get() now returns the new instance.
        val activity = controller.get()
        waitFor("the pager to be back") { fragments(activity).any { it is NewsPagerFragment } && activity.findViewById<ViewPager>(R.id.pager_news) != null }
        // The rebuilt pager keeps the index 2 story, its title and the back arrow.
        assertEquals(2, activity.requireViewById<ViewPager>(R.id.pager_news).currentItem)
        assertEquals("Coffee drinkers show lower liver stiffness", toolbarTitle(activity))
        assertTrue(shown(activity, R.id.menu_back))
    }
}
