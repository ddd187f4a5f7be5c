/*
 * Checks the container's side menu. The first row opens an About dialog with a clickable link and
 * closes the menu. The second starts a browser intent. The third is a notification switch whose
 * stored state changes only when the server accepts the change.
 */
package com.MidaNo.RssLite

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.MidaNo.RssLite.activities.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContainerTest {

    /**
     * Opens the menu each time, then waits until the row at that position is bound, since the list
     * lays out on a later frame.
     */
    private fun menuRow(activity: ContainerActivity, position: Int): View {
        activity.requireViewById<View>(R.id.menu_button).performClick()
        val list = activity.requireViewById<RecyclerView>(R.id.list_menu)
        waitFor("the menu") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun menuShown(activity: ContainerActivity) = activity.requireViewById<View>(R.id.include_menu).visibility == View.VISIBLE

    @Test
    fun aboutDialogWithLinkedText() {
        val activity = startContainer()
        menuRow(activity, 0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val decor = dialog.window!!.decorView
        assertTrue(findText(decor, "About") != null)
        // The link must come through as a Spanned carrying a URLSpan, so it is clickable rather
        // than plain text.
        val text = findText(decor, "https://medicalxpress.com/")!!.text as Spanned
        assertTrue(text.getSpans(0, text.length, URLSpan::class.java).isNotEmpty())
        // Choosing a row closes the menu.
        assertFalse(menuShown(activity))
    }

    @Test
    fun websiteOpensTheBrowser() {
        val activity = startContainer()
        menuRow(activity, 1).performClick()
        val intent = startedActivities.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://medicalxpress.com/", intent.dataString)
    }

    @Test
    fun notificationSwitchUnsubscribesAndStoresOnlyWhatTheServerAccepts() {
        val activity = startContainer()
        // Store a token and send it to the server first, so the switch starts on and switching off
        // has something to remove.
        provider.preferences.token = "switch-token"
        provider.dataRepository.subscribeRepo.load("switch-token").blockingGet()
        val switch = menuRow(activity, 2) as SwitchCompat
        assertTrue(switch.isChecked)

        switch.performClick()
        // Switching off must store false and drop the token from the server's subscribers.
        waitFor("the preference to be stored") { !provider.preferences.isShowNotifications }
        assertFalse(Stub.server.subscribers().contains("switch-token"))

        // With the permission already granted, only the server's answer can keep the switch from
        // turning on.
        startedActivities.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Stub.down {
            switch.performClick()
            // Gives the failed call time to finish before the checks.
            idleFor(500)
        }
        // After the failed subscribe, the preference stays off and the token stays off the
        // server's list.
        assertFalse(provider.preferences.isShowNotifications)
        assertFalse(Stub.server.subscribers().contains("switch-token"))
    }
}
