/*
 * Small extensions screens use: tinting the status bar, checking the notification permission,
 * starting an activity as a fresh task, opening a link and reading a string.
 */
package com.MidaNo.RssLite.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun Activity.statusBarColor(@ColorRes color: Int) {
    window.statusBarColor = ContextCompat.getColor(this, color)
}

fun Context.getPushPermissionGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

/**
 * True after the user has denied once. False before the first request and after a permanent
 * denial.
 */
fun Activity.getPushPermissionShouldShowExplanation(): Boolean =
    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)

/** Starts [target] as the only activity of a new task; [block] fills the intent. */
fun Context.startActivityClearTask(target: KClass<out Activity>, block: Intent.() -> Unit = {}) {
    // NEW_TASK with CLEAR_TASK ends every activity in the task, so back from the target leaves the
    // app. The block runs after the flags are set, so it can add extras or more flags.
    startActivity(
        Intent(this, target.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .apply(block)
    )
}

/** Opens [url] in the browser. */
fun Context.openUrl(url: String) {
    // startActivity throws ActivityNotFoundException when no app handles the intent.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.openUrl(url: String) = requireContext().openUrl(url)

fun Context.string(@StringRes id: Int): String = getString(id)
