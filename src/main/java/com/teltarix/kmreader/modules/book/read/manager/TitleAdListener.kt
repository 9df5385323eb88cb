/*
 * Handles the callbacks of a native express ad in the reader's title bar; failures, shows and
 * clicks are only logged. On a successful render, the ad view goes into top_title_ad and that
 * container is handed to the page loader. Then its height is stored, the page is refreshed and the
 * container is made visible if the loader reports the title ad as showing.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.teltarix.kmreader.R
import com.teltarix.kmreader.util.Logger
import com.zchu.reader.PageView

/**
 * 穿山甲标题栏广告监听
 */
class TitleAdListener(private val manager: ReaderAdManager, private val ad: TTNativeExpressAd) :
    TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
        Logger.log("CSJ", "onRenderFail    p1$p1    p2 $p2")
    }

    override fun onAdClicked(p0: View?, p1: Int) {
        Logger.log("CSJ", "广告被点击     p1$p1")
    }

    override fun onAdShow(p0: View?, p1: Int) {
        Logger.log("CSJ", "广告展示    p1$p1")
    }

    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
        Logger.log("CSJ", "渲染成功    p2$p2   p1$p1 -- ${ad.imageMode}")
        // Clearing first leaves one ad view in the container across repeated renders; an exception
        // while clearing is ignored.
        try {
            manager.mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).removeAllViews()
        } catch (e: Exception) {
        }
        manager.mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).addView(p0)
        Handler().postDelayed({
            manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader.setTitleADView(
                manager.mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad))
            // Runs 1000 ms after setTitleADView, 2000 ms after render. A view reports 0 height
            // until it is laid out, and titleAdHight is set before refreshPage so that the refresh
            // uses it.
            Handler().postDelayed({
                val pageLoader = manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader
                pageLoader.adapter.titleAdHight =  manager.mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).height
                manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read).refreshPage()
                if (manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader.titleAdShowing) {
                    manager.mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).visibility = View.VISIBLE
                }
            }, 1000)
        }, 1000)
    }
}
