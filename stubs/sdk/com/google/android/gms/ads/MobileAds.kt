/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that can't be had here. Registering a
 * WebView does nothing: no ads are served.
 */
package com.google.android.gms.ads

import android.webkit.WebView

object MobileAds {
    @JvmStatic
    fun registerWebView(webView: WebView) {}
}
