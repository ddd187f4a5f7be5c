/*
 * WebView that still passes each touch to WebView's own handling but always reports it as handled
 * and intercepts every gesture from its children.
 */
package com.MidaNo.RssLite.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class TestWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): WebView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        super.onInterceptTouchEvent(ev)
        return true
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }
}
