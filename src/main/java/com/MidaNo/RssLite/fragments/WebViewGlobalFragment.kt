/*
 * Displays a single web page full-screen. The URL comes from the arguments set by newInstance, a
 * loading view stays up until the WebView reports that the page has finished, and Back pops the
 * back-stack entry that stacked this fragment.
 */
package com.MidaNo.RssLite.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.MidaNo.RssLite.base.BaseFragmentMvp
import com.MidaNo.RssLite.databinding.FragmentNewsWebBinding
import com.MidaNo.domain.mvp.ui.tablet_news_screen.WebViewGlobalMvp
import com.MidaNo.domain.mvp.ui.tablet_news_screen.WebViewGlobalPresenter

class WebViewGlobalFragment :
    BaseFragmentMvp<WebViewGlobalMvp.Presenter, WebViewGlobalMvp.View, FragmentNewsWebBinding>(),
    WebViewGlobalMvp.View {
    /**
     * Takes no constructor inputs; the page comes only from the arguments.
     */
    override val presenter: WebViewGlobalPresenter by lazy {
        WebViewGlobalPresenter()
    }
    override val inflate: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNewsWebBinding
        get() = FragmentNewsWebBinding::inflate

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            val url = arguments?.getString(URL) ?: ""
            // Swaps the loading include for the content once loading ends; onPageFinished may fire
            // more than once, for example after redirects, and repeating the visibility change
            // leaves the same result.
            newsContent.webViewClient = object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?
                ) {
                    this@apply.includeLoading.root.isVisible = false
                    this@apply.newsContent.isVisible = true
                }
            }
            newsContent.settings.apply {
                // Wide viewport with overview mode lays the page out at its own width and zooms
                // out to fit the screen; JavaScript is enabled so script-driven pages render.
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                setSupportZoom(true) // здесь разрешаем зум страницы
                builtInZoomControls = true // включаем встроенный зум
                displayZoomControls = false // скрываем стандартный значок зума
            }
            newsContent.loadUrl(url)
        }
        // Registered after the pager's callback, so it is dispatched first while this view exists.
        // It pops the back-stack entry that added this fragment, which removes only this fragment.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Works on any instance and ignores the receiver; the URL stored under URL is read back in
     * onViewCreated.
     */
    fun newInstance(url: String): WebViewGlobalFragment {
        return WebViewGlobalFragment().apply {
            arguments = Bundle().apply {
                putString(URL, url)
            }
        }
    }

    companion object {
        const val URL = "url"
    }
}
