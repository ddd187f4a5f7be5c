/*
 * Glide shortcuts for ImageView. One loads a drawable resource. The other loads a URL and reports
 * success or failure, while Glide still puts the result into the view itself.
 */
package com.MidaNo.RssLite.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.load(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

/** Loads the image at [url]; [onResult] tells whether it loaded. */
fun ImageView.load(url: String?, onResult: (Boolean) -> Unit) {
    Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
        ): Boolean {
            onResult(false)
            // Returning false lets Glide go on to the target, which shows any error placeholder. A
            // null url also ends here, so onResult(false).
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            onResult(true)
            // False lets Glide set the drawable into the view after the callback.
            return false
        }
    }).into(this)
}
