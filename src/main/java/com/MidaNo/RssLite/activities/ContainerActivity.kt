/*
 * Hosts the news screens in one activity and opens a ContentFragment with an optional News and a
 * category string taken from notification extras, both when it is created and when a new intent
 * arrives. A toolbar button opens a popup menu, and each menu tap goes through a list of
 * providers, each tied to a lifecycle, until one handles it. The ContainerMvp.View methods switch
 * the toolbar between list and detail layouts and set its title. The notification toggle goes to
 * the presenter, after the runtime permission is asked for on Android 13 and above.
 */
package com.MidaNo.RssLite.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.MidaNo.RssLite.R
import com.MidaNo.RssLite.adapters.CustomMenuAdapter
import com.MidaNo.RssLite.adapters.CustomMenuAdapter.MenuItem
import com.MidaNo.RssLite.base.BaseActivityMvp
import com.MidaNo.RssLite.databinding.ActivityContainerBinding
import com.MidaNo.RssLite.fragments.ContentFragment
import com.MidaNo.RssLite.util.getPushPermissionGranted
import com.MidaNo.RssLite.util.openUrl
import com.MidaNo.RssLite.util.statusBarColor
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.Screens
import com.MidaNo.domain.mvp.ui.container_screen.ContainerMvp
import com.MidaNo.domain.mvp.ui.container_screen.ContainerPresenter

class ContainerActivity :
    BaseActivityMvp<ContainerMvp.Presenter, ContainerMvp.View, ActivityContainerBinding>(),
    ContainerMvp.View {

    /**
     * Keys for the intent extras that onCreate and onNewIntent read.
     */
    companion object {
        const val NEWS_FROM_NOTIFICATION = "news"
        const val CATEGORY_FROM_NOTIFICATION = "category"
    }

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the activity reaches STARTED; the grant result goes to the presenter unchanged.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                presenter.onShowNotification(true)
            } else {
                presenter.onShowNotification(false)
            }
        }

    /**
     * Providers are tried in insertion order, and the first one that returns true consumes the
     * item.
     */
    internal val customMenuProviders = mutableListOf<(MenuItem) -> Boolean>()

    override val presenter by lazy { ContainerPresenter() }

    override val inflate: (LayoutInflater) -> ActivityContainerBinding
        get() = ActivityContainerBinding::inflate

    /**
     * Registering on a lifecycle that is already destroyed would add an observer that never gets
     * onDestroy, so the listener would never be removed; such calls are ignored.
     */
    fun addCustomMenuProvider(
        lifecycle: Lifecycle,
        listener: (MenuItem) -> Boolean
    ) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                customMenuProviders.remove(listener)
            }
        })
        customMenuProviders.add(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarColor(R.color.colorPrimary)
        // A missing extra, a failed cast or a failed deserialization all give null, and the
        // fragment then opens without a news item.
        val newsFromNotification = try {
            intent?.takeIf { it.hasExtra(NEWS_FROM_NOTIFICATION) }?.let {
                // The typed getSerializableExtra overload exists only from API 33, so older
                // devices use the deprecated one with a cast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    @Suppress("DEPRECATION")
                    it.getSerializableExtra(NEWS_FROM_NOTIFICATION) as News
                } else {
                    it.getSerializableExtra(NEWS_FROM_NOTIFICATION, News::class.java)
                }
            }
        } catch (e: Exception) {
            null
        }
        // Ends as a non-null string: a missing extra gives null, which orEmpty turns into "", and
        // an exception gives "" directly.
        val categoryID = try {
            intent?.takeIf { it.hasExtra(CATEGORY_FROM_NOTIFICATION) }
                ?.getStringExtra(CATEGORY_FROM_NOTIFICATION)
        } catch (e: Exception) {
            ""
        }.orEmpty()
        // A recreated activity keeps the fragments that the system restored.
        if (savedInstanceState == null) showNewsFragment(newsFromNotification, categoryID)
    }


    override fun initListeners() {
        binding?.run {
            showMenuByClick(
                menuButton,
                arrayOf(MenuItem.ABOUT, MenuItem.WEBSITE, MenuItem.SHOW_NOTIFICATION)
            ) { v, it ->
                v.setImageResource(
                    if (it) R.drawable.actionbar_ic_menu_actively
                    else R.drawable.actionbar_ic_menu
                )
            }
            // After going back, an open popup menu is also hidden so it does not stay over the
            // previous screen.
            menuBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
                if(includeMenu.root.isVisible) {
                    includeMenu.root.isVisible = false
                }
            }

            // Returns false for any other item, SHOW_NOTIFICATION included, so later providers can
            // still handle it.
            addCustomMenuProvider(lifecycle) {
                when (it) {
                    MenuItem.ABOUT -> {
                        showAboutDialog()
                        true
                    }
                    MenuItem.WEBSITE -> {
                        openUrl("https://medicalxpress.com/")
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * Рузрешения, для получения диалога в системе с разрешением
     */
    internal fun askPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions
        // notifications are treated as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getPushPermissionGranted()) {
                presenter.onShowNotification(true)
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            presenter.onShowNotification(true)
        }
    }

    override fun showToolbarState(screenType: Screens) {
        when (screenType) {
            Screens.NEWS -> {
                showToolbarType(false)
            }
            Screens.DETAIL_NEWS -> {
                showToolbarType(true)
            }
        }
    }

    /**
     * The back arrow and the logo are never visible together; the full-news menu container shows
     * only together with the back arrow.
     */
    private fun showToolbarType(isBackShow: Boolean) {
        binding?.run {
            menuBack.isVisible = isBackShow
            menuLogo.isVisible = !isBackShow
            containerMenuFullNews.isVisible = isBackShow
        }
    }

    private fun showAboutDialog() {
        val spannableString = SpannableString(getText(R.string.about_text))
        val dialogLayout = TextView(this)
        dialogLayout.setPadding(16,0,0,0)
        // Linkify turns web URLs in the text into link spans, and the LinkMovementMethod set below
        // is what makes those spans respond to taps.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS)
        dialogLayout.text = spannableString
        dialogLayout.movementMethod = LinkMovementMethod.getInstance()
        AlertDialog.Builder(this)
            .setTitle(R.string.about)
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.cancel()
            }
            .setView(dialogLayout)
            .create().show()
    }

    override fun showToolbarTitle(title: String) {
        binding?.run {
            toolbarTitle.text = title
        }
    }

    /**
     * replace removes whatever fragment the container held, so a news item from a notification
     * takes the place of the current screen; commit runs the transaction asynchronously.
     */
    private fun showNewsFragment(newsFromNotification: News?, categoryID: String) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.activity_layout_container,
                ContentFragment().newInstance(newsFromNotification, categoryID)
            )
            .commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newsFromNotification = try {
            intent?.takeIf { it.hasExtra(NEWS_FROM_NOTIFICATION) }?.let {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    @Suppress("DEPRECATION")
                    it.getSerializableExtra(NEWS_FROM_NOTIFICATION) as News
                } else {
                    it.getSerializableExtra(NEWS_FROM_NOTIFICATION, News::class.java)
                }
            }
        } catch (e: Exception) {
            null
        }
        // Only a new intent with a readable News rebuilds the content; other intents leave the
        // current screen as it is.
        if (newsFromNotification != null) {
            val categoryID = try {
                intent?.takeIf { it.hasExtra(CATEGORY_FROM_NOTIFICATION) }
                    ?.getStringExtra(CATEGORY_FROM_NOTIFICATION)
            } catch (e: Exception) {
                ""
            }.orEmpty()
            showNewsFragment(newsFromNotification, categoryID)
        }
    }

    /**
     * Each click rebuilds the menu adapter and the overlay listener, then flips the overlay's
     * visibility; for example, with the menu hidden, a click shows it and onVisibleState receives
     * true, and the next click hides it and passes false. The view is passed back typed as T so
     * the caller can use its own methods on it.
     */
    private fun <T : View> showMenuByClick(
        view: T,
        items: Array<MenuItem>,
        onVisibleState: (T, Boolean) -> Unit
    ) {
        view.setOnClickListener {
            binding?.run {
                val onVisibleListener: (Boolean) -> Unit = {
                    includeMenu.root.isVisible = it
                    onVisibleState(view, it)
                }
                // A tap on the overlay outside the list closes the menu.
                includeMenu.root.setOnClickListener {
                    if (includeMenu.root.isVisible) {
                        onVisibleListener(false)
                    }
                }
                includeMenu.listMenu.adapter = CustomMenuAdapter(
                    items.toList(),
                    {
                        // The break stops at the first provider that handles the item, so one tap
                        // triggers one action and closes the menu once.
                        for (provider in customMenuProviders) {
                            if (provider(it)) {
                                onVisibleListener(false)
                                break
                            }
                        }
                    },{
                        // The adapter's second callback passes a Boolean: true goes through the
                        // permission check, and false reaches the presenter directly.
                        if(it) {
                            askPermissions()
                        } else {
                            presenter.onShowNotification(false)
                        }
                    }
                )
                onVisibleListener(!includeMenu.root.isVisible)
            }
        }
    }
}
