/*
 * Handles the callbacks of one native express ad on the reading page. A successful render puts the
 * ad view into the csj container, sets the manager's video flag and schedules page-loader ad
 * updates. Both render outcomes are sent as read_ad_load events. Shows and clicks go to CpsHelper
 * with the manager's current adPageBean.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.util.Logger
import com.zchu.reader.PageView

/**
 * 穿山甲页面广告监听
 */
class PageAdListener(private val manager: ReaderAdManager, private val ad: TTNativeExpressAd) :
    TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(p0: View?, p1: Int) {
        Logger.log("CSJ", "广告被点击     p1$p1")
        val adBean = manager.adPageBean
        // When the manager holds no adPageBean, no cps click log is written, though the message
        // above is still logged.
        if (adBean != null)
            CpsHelper.getInstance().cpsAdLog(
                adBean.type,
                adBean.from_tag,
                adBean.id,
                adBean.platform_id,
                "click"
            )
    }

    override fun onAdShow(p0: View?, p1: Int) {
        Logger.log("CSJ", "广告展示    p1$p1")
        // read_ad_show is sent on every show, even when the cps log below is skipped.
        val map = HashMap<String, Any>()
        map["ad_type"] = "csj"
        UmStatistic.getInstance()
            .onEventObject(manager.mTransfer.activity, "read_ad_show", map)
        val adBean = manager.adPageBean
        if (adBean != null)
            CpsHelper.getInstance().cpsAdLog(
                adBean.type,
                adBean.from_tag,
                adBean.id,
                adBean.platform_id,
                "show"
            )
    }

    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
        Logger.log(
            "CSJ",
            "渲染成功    p2$p2   p1$p1 -- ${ad.imageMode}"
        )
        // True only when imageMode equals 5; it is overwritten on each successful render.
        manager.pageAdIsVideo = ad.imageMode == 5
        // Clearing first keeps a single ad view in the container when renders repeat. An exception
        // while clearing is ignored, and the add still runs.
        try {
            manager.mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout).removeAllViews()
        } catch (e: Exception) {
        }
        manager.mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout).addView(p0)
        manager.mTransfer.activity.findViewById<LinearLayout>(R.id.ad_layout).invalidate()
        // updateAD runs twice, at 500 ms and again 600 ms later (about 1100 ms after render). The
        // load event below is sent at once, before either call.
        Handler().postDelayed({
            manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read)
                .pageLoader.updateAD(manager.mTransfer.activity.findViewById<LinearLayout>(R.id.ad_layout))
            Handler().postDelayed({
                manager.mTransfer.activity.findViewById<PageView>(R.id.pv_read)
                    .pageLoader.updateAD(manager.mTransfer.activity.findViewById<LinearLayout>(R.id.ad_layout))
            }, 600)
        }, 500)
        val map = HashMap<String, Any>()
        map["ad_type"] = "csj"
        map["type"] = "RenderSuccess"
        UmStatistic.getInstance()
            .onEventObject(manager.mTransfer.activity, "read_ad_load", map)
    }

    /**
     * A failed render only logs and reports, so the container and any ad already in it stay as
     * they were.
     */
    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
        Logger.log("CSJ", "onRenderFail    p1$p1    p2 $p2")
        val map = HashMap<String, Any>()
        map["ad_type"] = "csj"
        map["type"] = "RenderFail"
        UmStatistic.getInstance()
            .onEventObject(manager.mTransfer.activity, "read_ad_load", map)
    }

}
