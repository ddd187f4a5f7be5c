package com.MidaNo.RssLite

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.MidaNo.RssLite.activities.ContainerActivity
import com.MidaNo.domain.component.ComponentProvider
import newsapi.NewsApiServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** The stub news server, started once and kept on one port: the app's API client keeps its first base URL. */
object Stub {
    val server = NewsApiServer(Paths.get("stubs/server"))
    private val port = server.start(0)

    init {
        System.setProperty("apiBaseUrl", server.baseUrl())
    }

    fun <T> down(block: () -> T): T {
        server.stop()
        try {
            return block()
        } finally {
            server.start(port)
        }
    }
}

fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}

val provider: ComponentProvider get() = ComponentProvider.getInstance()

val startedActivities get() = shadowOf(RuntimeEnvironment.getApplication())

/** The container as the app opens it, once the first category's first page is shown. */
fun startContainer(intent: Intent = Intent()): ContainerActivity {
    Stub.server
    val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    waitFor("the first page of news") { (activity.findViewById<RecyclerView>(R.id.rv_news)?.adapter?.itemCount ?: 0) > 0 }
    return activity
}

fun newsList(activity: ContainerActivity): RecyclerView = activity.requireViewById(R.id.rv_news)

fun row(list: RecyclerView, position: Int): View {
    waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun rowTitle(list: RecyclerView, position: Int): String =
    row(list, position).requireViewById<TextView>(R.id.item_news_title).text.toString()

/** The first view under [root] that is a TextView showing [text]. */
fun findText(root: View, text: String): TextView? = when {
    root is TextView && root.text.toString().contains(text) -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}

/** Lets the app's background work run for [ms] without waiting on anything in particular. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
