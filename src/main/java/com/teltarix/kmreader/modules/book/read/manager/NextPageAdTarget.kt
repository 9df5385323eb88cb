/*
 * Glide target for the next-page ad: when the bitmap arrives, it is shown in the second ad image
 * view, and the reading page's loader is then asked to update its ad from ad_layout.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.graphics.Bitmap
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.teltarix.kmreader.R
import com.zchu.reader.PageView

class NextPageAdTarget(private val manager: ReaderAdManager): SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
        manager.mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_img2).setImageBitmap(resource)
        // The update is posted 300 ms later on this thread's looper, so updateAD gets ad_layout
        // only after the new bitmap has been set.
        Handler().postDelayed({
            manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read)
                .pageLoader.updateAD(manager.mTransfer.activity.findViewById<LinearLayout>(R.id.ad_layout))
        }, 300)
    }
}
