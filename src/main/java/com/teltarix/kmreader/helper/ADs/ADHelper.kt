/*
 * Routes each ad placement in the reader to an ADloaderManager call chosen from the numeric adType
 * carried by a BannerBean. Each public method serves one placement: it pairs a fixed tag string
 * with an AdIds.ADKey and resolves the placement id through the inherited getADid from that key
 * and the bean's adType. It then passes the id along with the activity, the bean and, except for
 * the video placements, the ViewGroup the ad renders into. Every method shares the single adLoader
 * built with the helper, and onDestroy hands teardown to that loader, so it belongs after the last
 * load for a screen.
 */
package com.teltarix.kmreader.helper.ADs

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.ViewUtils

/**
 * Extends AdIds so getADid and the ADKey constants resolve without a qualifier; the only state it
 * holds is the loader below.
 */
class ADHelper : AdIds() {
    /** 广告加载管理类  */
    private var adLoader: ADloaderManager? = ADloaderManager()

    /**销毁广告加载器*/
    fun onDestroy() {
        // Only forwards teardown to the loader; the field keeps its reference afterwards.
        if (adLoader != null)
            adLoader!!.onDestroy()
    }

    /*
    * 视频播放广告
    * */

    /**加载阅读解锁VIP视频广告*/
    // adType：256/1536 自定义，512 穿山甲，768 微信，1024 广点通，1280 百度
    fun loadReadUnlockVipVideo(context: BaseActivity, adBean: BannerBean?) {
        // A missing bean ends the call silently, with no toast, unlike an unsupported adType
        // below.
        if (adBean == null) return
        // Types 512, 1024 and 1280 each go to a different reward-video loader, all with the
        // READ_UNLOCK_VIP_VIDEO tag and the BOOK_READ_VIP_VIDEO_FULL key. Any other value,
        // including 256, 1536 and 768, reaches the toast, so adType 768 shows the failure message
        // and loads nothing.
        when (adBean.adType) {
            512 -> if (adLoader != null)
                adLoader!!.loadCSJAwardVideo(
                    "READ_UNLOCK_VIP_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIP_VIDEO_FULL, adBean.adType),
                    adBean
                )
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTAwardVideo(
                    "READ_UNLOCK_VIP_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIP_VIDEO_FULL, adBean.adType),
                    adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduAwardVideo(
                    "READ_UNLOCK_VIP_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIP_VIDEO_FULL, adBean.adType),
                    adBean
                )
            else -> Toast.makeText(context, "播放失败，无该类型广告", Toast.LENGTH_SHORT).show()
        }
    }
    /**阅读页免广告视频广告*/
    fun loadReadFreeADVideo(context: BaseActivity, adBean: BannerBean?) {
        // As above, a null bean returns before any loader call or toast.
        if (adBean == null) return
        // Mirrors loadReadUnlockVipVideo branch for branch. Only the READ_FREE_AD_VIDEO tag and
        // the BOOK_READ_VIDEO_FULL key differ, so the two video placements can resolve to separate
        // ids for the same adType.
        when (adBean.adType) {
            512 -> if (adLoader != null)
                adLoader!!.loadCSJAwardVideo(
                    "READ_FREE_AD_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIDEO_FULL, adBean.adType),
                    adBean
                )
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTAwardVideo(
                    "READ_FREE_AD_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIDEO_FULL, adBean.adType),
                    adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduAwardVideo(
                    "READ_FREE_AD_VIDEO",
                    context,
                    getADid(AdIds.ADKey.BOOK_READ_VIDEO_FULL, adBean.adType),
                    adBean
                )
            else -> Toast.makeText(context, "播放失败，无该类型广告", Toast.LENGTH_SHORT).show()
        }
    }


    /*
    * 闪屏广告
    * */
    /**开屏广告加载*/
    fun loadSplashAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        // A null bean leaves adView as it is.
        if (adBean == null) return
        // There is no else branch here. An adType of 768, or any value outside 256, 512, 1024,
        // 1280 and 1536, leaves adView untouched without a message.
        when (adBean.adType) {
            512 -> if (adLoader != null)
                adLoader!!.loadCSJSplashAD(
                    "SPLASH",
                    context, getADid(
                        AdIds.ADKey.SPLASH_AD_ID, adBean.adType
                    ), adView, adBean
                )
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTSplashAD(
                    "SPLASH",
                    context, getADid(
                        AdIds.ADKey.SPLASH_AD_ID, adBean.adType
                    ), adView, adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduSplashAD(
                    "SPLASH",
                    context, getADid(
                        AdIds.ADKey.SPLASH_AD_ID, adBean.adType
                    ), adView, adBean
                )
            // The custom types skip both getADid and the SPLASH tag, because showDIYSplashAD takes
            // only the activity, the container and the bean.
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYSplashAD(context, adView, adBean)
        }
    }

    /**输出书籍信息页BANNER广告*/
    fun loadBookInfoBannerAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        if (adBean == null) return
        // Sizing differs by loader. Type 512 gets the screen width passed through px2dip as the
        // width and 0f as the height, while type 1280 gets the raw screen width and a 50f value
        // run through dip2px. The 256/1536, 768 and 1024 branches pass no size at all, and
        // unmatched types do nothing.
        when (adBean.adType) {
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYAD(context, adView, adBean, false)
            // The trailing false matches the argument given to showDIYAD for the custom types on
            // this placement.
            768 -> if (adLoader != null) adLoader!!.showWXAD(
                context,
                adView,
                adBean,
                false
            )
            512 -> if (adLoader != null)
                adLoader!!.loadCSJNativeBanner(
                    "BOOKINFO_BANNER",
                    context,
                    getADid(AdIds.ADKey.BOOK_INFO_AD_ID, adBean.adType),
                    adView,
                    adBean,
                    ViewUtils.px2dip(context, StatusbarUtils.getScreenWidth(context).toFloat())
                        .toFloat(),
                    0f
                )
            // For this placement, type 1024 uses loadGDTBanner2, the same call as the catalog
            // banner. The classify and wanben placements use loadGDTNativeFeedAD instead.
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTBanner2(
                    "BOOKINFO_BANNER",
                    context,
                    getADid(AdIds.ADKey.BOOK_INFO_AD_ID, adBean.adType),
                    adView,
                    adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduBanner(
                    "BOOKINFO_BANNER",
                    context,
                    getADid(AdIds.ADKey.BOOK_INFO_AD_ID, adBean.adType),
                    adView,
                    adBean,
                    StatusbarUtils.getScreenWidth(context),
                    ViewUtils.dip2px(context, 50f).toInt()
                )
        }
    }

    /**分类列表top 广告*/
    fun loadClassifyTopBannerAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        if (adBean == null) return
        // Same routing and sizing as loadBookInfoBannerAD, except that type 1024 goes to the
        // native feed loader rather than loadGDTBanner2.
        when (adBean.adType) {
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYAD(context, adView, adBean, false)
            768 -> if (adLoader != null) adLoader!!.showWXAD(
                context,
                adView,
                adBean,
                false
            )
            512 -> if (adLoader != null)
                adLoader!!.loadCSJNativeBanner(
                    "CLASSIFY_TOP_BANNER",
                    context, getADid(
                        AdIds.ADKey.BOOK_CLASSIFY_TOP_AD_ID, adBean.adType
                    ), adView, adBean,
                    ViewUtils.px2dip(context, StatusbarUtils.getScreenWidth(context).toFloat())
                        .toFloat(), 0f
                )
            // The native feed call takes no width or height, unlike the 512 and 1280 branches
            // beside it.
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTNativeFeedAD(
                    "CLASSIFY_TOP_BANNER",
                    context, getADid(
                        AdIds.ADKey.BOOK_CLASSIFY_TOP_AD_ID, adBean.adType
                    ), adView, adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduBanner(
                    "CLASSIFY_TOP_BANNER",
                    context,
                    getADid(AdIds.ADKey.BOOK_CLASSIFY_TOP_AD_ID, adBean.adType),
                    adView,
                    adBean,
                    StatusbarUtils.getScreenWidth(context),
                    ViewUtils.dip2px(context, 50f).toInt()
                )
        }
    }

    /**分类列表 feed 广告*/
    fun loadClassIfyListFeedAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        if (adBean == null) return
        // Identical in shape to loadClassifyTopBannerAD, differing only in the CLASSIFY_LIST_FEED
        // tag and the BOOK_CLASSIFY_LIST_AD_ID key. For example, adType 1024 resolves the list id,
        // not the top id.
        when (adBean.adType) {
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYAD(context, adView, adBean, false)
            768 -> if (adLoader != null) adLoader!!.showWXAD(
                context,
                adView,
                adBean,
                false
            )
            512 -> if (adLoader != null)
                adLoader!!.loadCSJNativeBanner(
                    "CLASSIFY_LIST_FEED",
                    context, getADid(
                        AdIds.ADKey.BOOK_CLASSIFY_LIST_AD_ID, adBean.adType
                    ), adView, adBean,
                    ViewUtils.px2dip(context, StatusbarUtils.getScreenWidth(context).toFloat())
                        .toFloat(), 0f
                )
            // The braces only group the same null-checked call used by the other branches and do
            // not change the result.
            1024 -> {
                if (adLoader != null)
                    adLoader!!.loadGDTNativeFeedAD(
                        "CLASSIFY_LIST_FEED", context,
                        getADid(AdIds.ADKey.BOOK_CLASSIFY_LIST_AD_ID, adBean.adType), adView, adBean
                    )
            }
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduBanner(
                    "CLASSIFY_LIST_FEED", context, getADid(
                        AdIds.ADKey.BOOK_CLASSIFY_LIST_AD_ID, adBean.adType
                    ), adView, adBean, StatusbarUtils.getScreenWidth(
                        context
                    ), ViewUtils.dip2px(context, 50f).toInt()
                )
        }
    }

    /**加载目录页BANNER广告
     * @param context 上下文
     * @param adView 广告容器
     * @param adBean 广告实体
     */
    fun loadBookCatalogBannerAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        if (adBean == null) return

        // Follows loadBookInfoBannerAD branch for branch, including loadGDTBanner2 for type 1024,
        // but with the BOOKCATALOG_BANNER tag and the BOOK_CATELOG_TOP_AD_ID key.
        when (adBean.adType) {
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYAD(context, adView, adBean, false)
            768 -> if (adLoader != null) adLoader!!.showWXAD(
                context,
                adView,
                adBean,
                false
            )
            512 -> if (adLoader != null)
                adLoader!!.loadCSJNativeBanner(
                    "BOOKCATALOG_BANNER",
                    context, getADid(
                        AdIds.ADKey.BOOK_CATELOG_TOP_AD_ID, adBean.adType
                    ), adView, adBean,
                    ViewUtils.px2dip(context, StatusbarUtils.getScreenWidth(context).toFloat())
                        .toFloat(), 0f
                )
            1024 -> if (adLoader != null)
                adLoader!!.loadGDTBanner2(
                    "BOOKCATALOG_BANNER", context,
                    getADid(AdIds.ADKey.BOOK_CATELOG_TOP_AD_ID, adBean.adType), adView, adBean
                )
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduBanner(
                    "BOOKCATALOG_BANNER", context,
                    getADid(AdIds.ADKey.BOOK_CATELOG_TOP_AD_ID, adBean.adType), adView, adBean,
                    StatusbarUtils.getScreenWidth(context),
                    ViewUtils.dip2px(context, 50f).toInt()
                )
        }
    }

    /**加载完本页面广告列表feed
     * @param context 上下文
     * @param adView 广告容器
     * @param adBean 广告实体
     */
    fun loadWanbenListFeedAD(context: BaseActivity, adView: ViewGroup, adBean: BannerBean?) {
        if (adBean == null) return
        // The custom, 768, 1024 and 1280 branches match loadClassifyTopBannerAD apart from the
        // WANBEN_LIST_FEED tag and the BOOK_WANBEN_LIST_AD_ID key.
        when (adBean.adType) {
            256, 1536 -> if (adLoader != null)
                adLoader!!.showDIYAD(context, adView, adBean, false)
            768 -> if (adLoader != null) adLoader!!.showWXAD(
                context,
                adView,
                adBean,
                false
            )
            // This is the only placement whose type 512 branch calls loadCSJNativeFeedAD instead
            // of loadCSJNativeBanner. It still passes the converted screen width and a 0f height.
            512 ->
                if (adLoader != null) adLoader!!.loadCSJNativeFeedAD(
                    "WANBEN_LIST_FEED",
                    context, getADid(
                        AdIds.ADKey.BOOK_WANBEN_LIST_AD_ID, adBean.adType
                    ), adView, adBean,
                    ViewUtils.px2dip(context, StatusbarUtils.getScreenWidth(context).toFloat())
                        .toFloat(), 0f
                )
            // As on the classify placements, type 1024 uses the native feed loader with no size
            // arguments.
            1024 ->
                if (adLoader != null) adLoader!!.loadGDTNativeFeedAD(
                    "WANBEN_LIST_FEED",
                    context, getADid(
                        AdIds.ADKey.BOOK_WANBEN_LIST_AD_ID, adBean.adType
                    ), adView, adBean
                )
            // Type 1280 keeps the banner loader and the same screen-width and 50f-through-dip2px
            // sizing as every other banner placement, even though this slot is a list feed.
            1280 -> if (adLoader != null)
                adLoader!!.loadBaiduBanner(
                    "WANBEN_LIST_FEED",
                    context,
                    getADid(AdIds.ADKey.BOOK_WANBEN_LIST_AD_ID, adBean.adType),
                    adView,
                    adBean,
                    StatusbarUtils.getScreenWidth(context),
                    ViewUtils.dip2px(context, 50f).toInt()
                )
        }
    }
}
