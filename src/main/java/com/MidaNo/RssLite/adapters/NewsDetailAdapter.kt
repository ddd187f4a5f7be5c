/*
 * A pager adapter in which each page is a WebView for one news item, with share and open buttons
 * that send the page position to the presenter. instantiateItem inflates the page, configures the
 * WebView, and then asks the presenter to load content for that item's id and position. A loading
 * layout stays visible until the WebView reports a finished page. Links inside the page stay in
 * place only for the phys.org host or its subdomains, and every other link goes to onLinkClick.
 */
package com.MidaNo.RssLite.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.MidaNo.RssLite.base.adapter.BasePagerAdapterMvp
import com.MidaNo.RssLite.databinding.ItemNewsDetailBinding
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.adapter.NewsViewPagerAdapter
import com.google.android.gms.ads.MobileAds

class NewsDetailAdapter(
    presenter: NewsViewPagerAdapter.Presenter,
    val onLinkClick: (url: String) -> Unit
) : BasePagerAdapterMvp<NewsViewPagerAdapter.Presenter, NewsViewPagerAdapter.Adapter>(presenter),
    NewsViewPagerAdapter.Adapter {

    /**
     * Item list required by the NewsViewPagerAdapter.Adapter interface.
     */
    override val items: MutableList<News> = arrayListOf()

    /**
     * Returns an empty string when the position is out of range or the title is null.
     */
    fun title(position: Int) = items.getOrNull(position)?.title.orEmpty()

    override fun getCount(): Int = items.size

    @SuppressLint("SetJavaScriptEnabled")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Attaching to the container here means the page is already added, and its root is
        // returned as the page key.
        val binding = ItemNewsDetailBinding.inflate(LayoutInflater.from(container.context), container, true)
        val item = items[position]

        println("!!!!!!!! instantiateItem $position")

        binding.run {

            // Tags the WebView with the news id as a string, so the page can be matched to its
            // item by tag.
            newsContent.tag = item.idNews.toString()

            newsContent.settings.javaScriptEnabled = true
            newsContent.settings.cacheMode = WebSettings.LOAD_DEFAULT;
            newsContent.settings.domStorageEnabled = true;
            newsContent.settings.mediaPlaybackRequiresUserGesture = false;


            newsContent.webViewClient = object : WebViewClient() {

                // The article and bottom bar stay hidden behind the loading layout until a page
                // finishes loading.
                override fun onPageFinished(view: WebView?, url: String?) {
                    layoutLoading.visibility = View.GONE
                    newsContent.visibility = View.VISIBLE
                    layoutNewsBottom.visibility = View.VISIBLE
                }

                // Links whose host is "phys.org" or one of its subdomains load in place; all others go to onLinkClick.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The host is lowercased before the check. "news.phys.org" passes, but
                    // "notphys.org" does not, because a subdomain must end with ".phys.org".
                    val host = request?.url?.host?.lowercase()
                    return if (host != null && (host == "phys.org" || host.endsWith(".phys.org"))) {
                        false
                    } else {
                        onLinkClick(request?.url.toString())
                        true

                    }
                }
            }
            // Third-party cookies and Mobile Ads registration apply only to this page's WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(newsContent, true);
            MobileAds.registerWebView(binding.newsContent)

            presenter.onLoadPage(item.idNews, position)

            // Share and open actions are passed to the presenter by page position, not by news id.
            newsShare.setOnClickListener { presenter.onShareClick(position) }
            newsOpen.setOnClickListener { presenter.onOpenClick(position) }

            return root
        }
    }
}
