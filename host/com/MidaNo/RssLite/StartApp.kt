/*
 * Drives one launch from the splash screen to a filled first page and records it. The stub
 * server's address goes into a system property before any activity exists. The splash activity is
 * granted the notification permission it asks for, and the intent it fires is then built by hand
 * into the container. Every wait goes through waitFor, which pumps the paused main looper so
 * posted UI work and callbacks run between checks. The server is stopped in finally, whichever
 * step fails.
 */
package com.MidaNo.RssLite

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.RssLite.activities.SplashActivity
import com.google.android.material.tabs.TabLayout
import newsapi.NewsApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The host's part, not a test: starts the stub news server, then runs the app on Robolectric the
 * way the launcher does (SplashActivity with the launcher intent, through to ContainerActivity),
 * prints what the screen shows and saves a screenshot. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp-mdpi")
class StartApp {

    /**
     * Polls for up to 20 seconds. Each round idles the main looper so queued UI work runs, then
     * returns the first non-null value. Null means keep waiting, and at the deadline an
     * AssertionError names the awaited thing.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // The sleep gives background threads, such as network calls, time to post their
            // results before the next idle.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun start() {
        val server = NewsApiServer(Paths.get("stubs/server"))
        server.start(0)
        // Set before any activity is built, so anything the app reads from this property at start
        // already sees this server's address.
        System.setProperty("apiBaseUrl", server.baseUrl())
        try {
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // setup() runs create, start and resume at once. The launch intent carries the
            // launcher action and category, as a tap on the app icon would.
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // lastRequestedPermission stays set after it is answered, so this flag keeps the grant
            // to a single delivery.
            var asked = false
            val next = waitFor("the container to be started") {
                // The user allows notifications when the system asks.
                shadowOf(splash).lastRequestedPermission?.takeIf { !asked }?.let {
                    asked = true
                    // Feeds the grant straight to the activity's callback, which is what the
                    // system does after the user allows.
                    splash.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
                }
                app.nextStartedActivity
            }
            // The container is built from the intent the splash fired, so any extras the splash
            // put in reach it as in a real launch.
            val container = Robolectric.buildActivity(ContainerActivity::class.java, next).setup().get()
            val tabs = container.requireViewById<TabLayout>(R.id.tabs)
            val rows = waitFor("the first page of news") {
                // Counts as loaded only once tabs exist and at least 10 rows are laid out. 10 is
                // also the page size NewsArgs uses by default.
                container.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { tabs.tabCount > 0 && it.childCount >= 10 }
            }
            // A row whose image view is GONE counts as done, so rows without a picture don't stall
            // the wait. takeIf turns false into null to keep polling.
            waitFor("the images") {
                (0 until rows.childCount).map { rows.getChildAt(it).requireViewById<ImageView>(R.id.item_news_image) }
                    .all { it.drawable != null || it.visibility == View.GONE }.takeIf { it }
            }
            println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
            for (i in 0 until rows.childCount) {
                val row = rows.getChildAt(i)
                println("${i + 1}. " + row.requireViewById<TextView>(R.id.item_news_title).text +
                        " (" + row.requireViewById<TextView>(R.id.item_news_date).text + ")")
            }
            val decor = container.window.decorView
            // With the mdpi qualifier one dp is one pixel, so the 400dp by 1200dp screen gives a
            // 400 by 1200 bitmap. NATIVE graphics mode makes the draw produce real pixels.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // absoluteFile makes the printed path complete whatever the working directory is.
            val png = File("target/screen.png").absoluteFile
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $png")
        } finally {
            server.stop()
        }
    }
}
