package com.MidaNo.RssLite

import android.content.Intent
import android.os.Looper
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherReachesContainer() {
        System.setProperty("apiBaseUrl", "http://127.0.0.1:1/")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            next = app.nextStartedActivity
        }
        assertNotNull(next)
        assertEquals(ContainerActivity::class.java.name, next!!.component!!.className)
        assertEquals("Error sending token", ShadowToast.getTextOfLatestToast())
        val container = Robolectric.buildActivity(ContainerActivity::class.java, next).setup().get()
        assertNotNull(container.findViewById(R.id.activity_layout_container))
    }
}
