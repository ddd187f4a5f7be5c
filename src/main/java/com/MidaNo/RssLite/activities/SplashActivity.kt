/*
 * Launch screen that tints the status bar and, when opened from a notification carrying a News
 * extra, forwards that news and its category to ContainerActivity in a fresh task. Otherwise it
 * acts as the SplashMvp view: it fetches the Firebase messaging token and reports success or
 * failure to the presenter, and on Android 13 and above may request the notification permission.
 * Every branch of askPermissions, including the permission result whether granted or denied, ends
 * in startContainerActivity.
 */
package com.MidaNo.RssLite.activities

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.MidaNo.RssLite.R
import com.MidaNo.RssLite.base.BaseActivityMvp
import com.MidaNo.RssLite.databinding.ActivitySplashBinding
import com.MidaNo.RssLite.util.getPushPermissionGranted
import com.MidaNo.RssLite.util.getPushPermissionShouldShowExplanation
import com.MidaNo.RssLite.util.startActivityClearTask
import com.MidaNo.RssLite.util.statusBarColor
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.ui.splash_screen.SplashMvp
import com.MidaNo.domain.mvp.ui.splash_screen.SplashPresenter
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : BaseActivityMvp<SplashMvp.Presenter, SplashMvp.View, ActivitySplashBinding>(), SplashMvp.View {

    override val presenter: SplashPresenter by lazy { SplashPresenter() }

    override val inflate: (LayoutInflater) -> ActivitySplashBinding
        get() = ActivitySplashBinding::inflate

    /**
     * Registered as a field initializer so it exists before the activity is started, as the result
     * API requires; the grant result is ignored, so a denied permission still opens the container.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean ->
            startContainerActivity()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarColor(R.color.colorPrimary)

        // Any exception while reading the extra, such as a failed cast or an unreadable serialized
        // object, yields null so no redirect happens.
        val news = try {
            if (intent?.hasExtra(ContainerActivity.NEWS_FROM_NOTIFICATION) == true) {
                // Below API 33 the untyped getter plus a cast is used, because the class-typed
                // overload exists only from API 33.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    intent?.getSerializableExtra(ContainerActivity.NEWS_FROM_NOTIFICATION) as News
                } else {
                    intent?.getSerializableExtra(ContainerActivity.NEWS_FROM_NOTIFICATION, News::class.java)
                }
            } else null
        } catch (e: Exception) {
            null
        }


        // A missing or null category becomes an empty string rather than null.
        val category = try {
            if (intent?.hasExtra(ContainerActivity.CATEGORY_FROM_NOTIFICATION) == true) {
                intent?.getStringExtra(ContainerActivity.CATEGORY_FROM_NOTIFICATION) ?: ""
            } else ""
        } catch (e: Exception) {
            ""
        }

        // With news present ContainerActivity replaces this task at once; without it onCreate
        // starts nothing.
        news?.let {
            startActivityClearTask(ContainerActivity::class) {
                putExtra(ContainerActivity.NEWS_FROM_NOTIFICATION, news)
                putExtra(ContainerActivity.CATEGORY_FROM_NOTIFICATION, category)
            }
        }
    }

    override fun getToken() {
        // Token retrieval is asynchronous, so results reach the presenter only through these
        // listeners, and a failure passes false to onTokenError.
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            presenter.onTokenSuccess(it)
        }.addOnFailureListener {
            presenter.onTokenError(false)
        }
    }

    override fun askPermissions() {
        // The runtime POST_NOTIFICATIONS permission exists only from API 33, so older versions go
        // straight to the container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                getPushPermissionGranted() -> {
                    startContainerActivity()
                }

                // When the system suggests showing a rationale, none is shown and the request is
                // skipped, so the container opens without asking.
                getPushPermissionShouldShowExplanation() -> {
                    startContainerActivity()
                }

                else -> {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            startContainerActivity()
        }
    }

    override fun startContainerActivity() {
        startActivityClearTask(ContainerActivity::class)
    }
}
