package com.MidaNo.RssLite

import android.content.Intent
import android.content.pm.PackageManager
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.activities.SplashActivity
import com.MidaNo.domain.data.News
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /** Starts the splash and answers the notification prompt as a user who allows it. */
    private fun openedFromSplash(intent: Intent = launcher): Intent {
        Stub.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var answered = false
        var next: Intent? = null
        waitFor("the next screen") {
            shadowOf(splash).lastRequestedPermission?.takeIf { !answered }?.let {
                answered = true
                splash.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            next = startedActivities.nextStartedActivity
            next != null
        }
        return next!!
    }

    @Test
    fun launcherReachesContainer() {
        val next = openedFromSplash()
        assertEquals(ContainerActivity::class.java.name, next.component?.className)
        val container = Robolectric.buildActivity(ContainerActivity::class.java, next).setup().get()
        waitFor("the category tabs") { container.requireViewById<TabLayout>(R.id.tabs).tabCount == 4 }
    }

    @Test
    fun tokenIsStoredAndSubscribed() {
        openedFromSplash()
        val token = provider.preferences.token
        assertTrue(token.isNotEmpty())
        assertTrue(Stub.server.subscribers().contains(token))
    }

    @Test
    fun failedSendShowsErrorAndStillOpensContainer() = Stub.down {
        val next = openedFromSplash()
        assertEquals(ContainerActivity::class.java.name, next.component?.className)
        assertEquals("Error sending token", ShadowToast.getTextOfLatestToast())
        assertTrue(provider.preferences.token.isNotEmpty())
    }

    @Test
    fun newsExtraOpensContainerWithIt() {
        Stub.server
        val news = News(1102, "Smart inhaler reminders cut asthma attacks", null, null, null, null)
        val extras = Intent().putExtra("news", news).putExtra("category", "medicine")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, extras).create()
        val next = startedActivities.nextStartedActivity
        // FLAG_ACTIVITY_CLEAR_TASK ends the splash's task, which Robolectric leaves to the caller.
        splash.destroy()
        assertEquals(ContainerActivity::class.java.name, next.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals(news, next.getSerializableExtra(ContainerActivity.NEWS_FROM_NOTIFICATION, News::class.java))
        assertEquals("medicine", next.getStringExtra(ContainerActivity.CATEGORY_FROM_NOTIFICATION))
    }
}
