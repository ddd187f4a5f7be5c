package com.MidaNo.RssLite

import android.webkit.WebView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
class TabletTest {

    @Test
    fun storyShowsBesideTheList() {
        val activity = startContainer()
        val story = activity.requireViewById<WebView>(R.id.news_content)
        fun shows(text: String) = shadowOf(story).lastLoadDataWithBaseURL?.data?.contains(text) == true
        waitFor("the first story inline") { shows("<h2>Daily walks linked to deeper sleep") }

        row(newsList(activity), 3).performClick()
        waitFor("the tapped story inline") { shows("<h2>Green spaces tied to fewer asthma visits") }
        activity.requireViewById<View>(R.id.news_open).performClick()
        assertEquals("https://news.example.org/health/1004-green-spaces-tied-to-fewer-asthma-visits.html",
            startedActivities.nextStartedActivity.dataString)
    }
}
