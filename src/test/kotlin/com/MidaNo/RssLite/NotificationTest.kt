package com.MidaNo.RssLite

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.fragments.NewsPagerFragment
import com.MidaNo.domain.data.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    @Test
    fun opensTheCategoryAndStoryItCarries() {
        val news = News(1102, "Smart inhaler reminders cut asthma attacks", null, null, null, null)
        val activity = startContainer(
            Intent().putExtra(ContainerActivity.NEWS_FROM_NOTIFICATION, news)
                .putExtra(ContainerActivity.CATEGORY_FROM_NOTIFICATION, "medicine")
        )
        waitFor("the story pager") { activity.supportFragmentManager.fragments.any { it is NewsPagerFragment } }
        assertEquals(1, activity.requireViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertEquals(news.title, activity.requireViewById<TextView>(R.id.toolbar_title).text.toString())
        val story = activity.requireViewById<android.view.View>(R.id.pager_news).findViewWithTag<WebView>("1102")
        waitFor("the story's html") { shadowOf(story).lastLoadDataWithBaseURL?.data?.contains("<h2>Smart inhaler") == true }
    }
}
