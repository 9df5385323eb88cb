/*
 * Runs the reader screen's three ad areas: an in-page ad, a bottom banner and a title ad above the
 * text. It does this by switching views by id on the host ReaderPageActivity and filling them from
 * gdtPageHelper, gdtBottomHelper or TTNativeExpressAd loads. init must run first: it stores the
 * Transfer, builds both helpers, creates three TTAdNative loaders and preloads five ads per
 * helper. The activity's presenter supplies adPageBean and adBean. nextPageAD and nextBottomAD
 * pick a branch from each bean's adType, and while a bean is null they only ask the presenter to
 * fetch it. Helper events go back to the host through Transfer, and onResume and onDestroy pass
 * lifecycle events on to the helpers and held ads.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lxc.count.UmStatistic
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.helper.ADs.ReadBottomGDTAdHelper
import com.teltarix.kmreader.helper.ADs.ReadPageGDTAdHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.util.glide.ImageUtils
import com.teltarix.readxszj.R
import com.yxkj.toutiaoadlibrary.config.TouTiaoAdManagerHolder
import com.zchu.reader.PageView

/**
 * Every method that touches the screen looks its views up by id on mTransfer.activity at call
 * time, so that activity's layout must contain all the ids used here.
 */
class ReaderAdManager {

  /**
   * Set only in init; nextPageAD, nextBottomAD, loadTitleAD and removeTitleAd read it, so calling
   * them before init throws UninitializedPropertyAccessException.
   */
  lateinit var mTransfer: Transfer
  var adCount = 0
  var bannerADCount = 0
  /**
   * In-page ad bean; its adType picks the branch in nextPageAD, and its type, from_tag, id and
   * platform_id feed the cpsAdLog click and show calls.
   */
  var adPageBean: BannerBean? = null
  /**
   * Bottom banner bean; while it is null, nextBottomAD only calls the presenter's getBottomAd and
   * returns.
   */
  var adBean: BannerBean? = null

  /**
   * Both helpers are created in init and later dereferenced with !!, so initAD, nextPageAD and the
   * 1024 branch of nextBottomAD need init to have run.
   */
  var gdtPageHelper: ReadPageGDTAdHelper? = null
  var gdtBottomHelper: ReadBottomGDTAdHelper? = null


  /**
   * One loader per area, so page, title and bottom loads each go through their own TTAdNative.
   */
  lateinit var mPageTTAdNative: TTAdNative
  lateinit var mTitleTTAdNative: TTAdNative
  lateinit var mBottomTTAdNative: TTAdNative
  /**
   * Each slot is built on first use and then reused, so the accepted size computed the first time
   * stays for every later load of that area.
   */
  var adPageSlot: AdSlot? = null
  var adTitleSlot: AdSlot? = null
  var adBottomSlot: AdSlot? = null
  /**
   * Currently held express ads; each successful load destroys the previous one before storing the
   * new one.
   */
  var mPageTTAd: TTNativeExpressAd? = null
  var mTitleTTAd: TTNativeExpressAd? = null
  var mBottomTTAd: TTNativeExpressAd? = null

  /**
   * Stores the Transfer and casts its activity to BaseActivity for both helpers. It then creates
   * the three loaders and wires and preloads the helpers through initAD, which relies on
   * everything built before it.
   */
  fun init(trans: Transfer) {
    this.mTransfer = trans
    // Gives the page helper the ids of the in-page container and its child views, which nextPageAD
    // later makes visible for adType 1024.
    gdtPageHelper = ReadPageGDTAdHelper(mTransfer.activity as BaseActivity, R.id
        .adNativeAdContainer, R.id.page_feedad_view_btn, R.id.ad_page_img_btn,R.id
        .page_feedad_view_subtitle ,R.id
        .page_feedad_view_title)
    gdtBottomHelper = ReadBottomGDTAdHelper(mTransfer.activity as BaseActivity, R.id
        .bottom_ad_banner, com.teltarix.kmreader.R.id.bottom_ad_banner_feed_btn, R.id.bottom_ad_banner_feed_btnBg)
    mPageTTAdNative = TouTiaoAdManagerHolder.get().createAdNative(mTransfer.activity)
    mTitleTTAdNative = TouTiaoAdManagerHolder.get().createAdNative(mTransfer.activity)
    mBottomTTAdNative = TouTiaoAdManagerHolder.get().createAdNative(mTransfer.activity)
    initAD()


  }

  /**
   * Connects both helper listeners to Transfer, passing isPageAd true for page-helper events and
   * false for bottom-helper events, and only then calls loadADs on each.
   */
  private fun initAD() {

    gdtPageHelper!!.setADLoadListener(object : ReadPageGDTAdHelper.ADLoadListener {
      override fun onClick() {
        mTransfer.onADClick(true)
        // The page helper's click is logged against adPageBean; nothing is logged while the bean
        // is null.
        adPageBean?.let {
          CpsHelper.getInstance().cpsAdLog(it.type, it.from_tag, it.id, it.platform_id, "click")
        }
      }

      override fun onADLoaded() {
        mTransfer.onADLoaded(true)
      }

      override fun updateAD() {
        mTransfer.onADUpdate(true)
      }

      override fun onNoAD(data: AdError?) {
        mTransfer.onADError(true)
      }

      override fun onADExposed() {

      }
    })
    gdtBottomHelper!!.setADLoadListener(object : ReadBottomGDTAdHelper.ADLoadListener {
      override fun onClick() {
        mTransfer.onADClick(false)
        adPageBean?.let {
          CpsHelper.getInstance().cpsAdLog(it.type, it.from_tag, it.id, it.platform_id, "click")
        }
      }

      override fun onADLoaded() {
        // Reports loaded to Transfer only while the bottom helper's mAdData is still null, so a
        // load finishing after an ad has been bound does not notify again.
        if (gdtBottomHelper?.mAdData == null) {
          mTransfer.onADLoaded(false)
        }
      }

      override fun updateAD() {
        mTransfer.onADUpdate(false)
      }

      override fun onNoAD(data: AdError?) {
        mTransfer.onADError(false)
      }

      override fun onADExposed() {

      }
    })
    // Requests batches of five; later batches are requested by nextPageAD and nextBottomAD once
    // their rotation index passes the cached count.
    gdtPageHelper!!.loadADs(5)
    gdtBottomHelper!!.loadADs(5)


  }


  /**
   * Shows the next in-page ad for adPageBean. With no bean it calls getPageAd(false) and returns,
   * so a later call shows an ad once the presenter has set the bean. adType 1024 rotates the page
   * helper's cached ads, 256 and 1536 show the bean's own title, description and thumb, and 512
   * loads one express ad into rl_csj_layout. Any other value changes nothing.
   */
  fun nextPageAD() {

    if (adPageBean == null) {
      mTransfer.activity.presenter.getPageAd(false)
      return
    }

    when (adPageBean?.adType) {
      // 广点通广告
      1024 -> {

        // The other branches may have left the "2" views or rl_csj_layout visible, so they are
        // hidden before the helper-driven views are shown.
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_title2)
            .visibility = View.GONE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_btn2)
            .visibility = View.GONE
        mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_img2)
            .visibility = View.GONE
        mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout)
            .visibility = View.GONE
        mTransfer.activity.findViewById<LinearLayout>(R.id.page_feedad_view)
            .visibility = View.VISIBLE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_subtitle2)
            .visibility = View.GONE
        mTransfer.activity.findViewById<LinearLayout>(R.id.page_feedad_view).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_title).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_btn).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_img).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_tag).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_subtitle).visibility = View
            .VISIBLE
        mTransfer.activity.findViewById<Button>(R.id.ad_page_img_btn).visibility = View
            .VISIBLE

        // Helper ads always clear pageAdIsVideo here; only a render callback can set it true.
        pageAdIsVideo = false

        mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader
            .updateAD(mTransfer.activity.findViewById<LinearLayout>(R.id.ad_layout))
        // adSize stays 0 when the helper or its mDatas is null, which skips showAD.
        var adSize = 0
        if (gdtPageHelper != null && gdtPageHelper?.mDatas != null) {
          adSize = gdtPageHelper!!.mDatas?.size!!
        }
        if (adSize > 0) {
          // The page loader's adIndex picks the cached ad: absolute value, then modulo the list
          // size. For example, adIndex -7 with 5 cached ads gives 7 % 5 = 2, the third ad.
          var count = Math.abs(mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader
              .adIndex)
          count %= gdtPageHelper!!.mDatas!!.size
          gdtPageHelper!!.showAD(gdtPageHelper!!.mDatas!![count]!!)
        }
        // A new batch of five is requested when abs(adIndex) is larger than the cached count. For
        // example, adIndex 6 with 5 cached ads triggers it, while adIndex 5 does not.
        var count = Math.abs(mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader
            .adIndex)
        if (count > gdtPageHelper!!.mDatas!!.size) {
          gdtPageHelper!!.loadADs(5)
        }
        adPageBean?.let {
          CpsHelper.getInstance().cpsAdLog(it.type , it.from_tag , it
              .id, it.platform_id, "show")
        }


        // Analytics event read_ad_show carries ad_type "gdt" here and "diy" in the 256/1536
        // branch.
        var params = HashMap<String, Any>()
        params.put("ad_type", "gdt")
        UmStatistic.getInstance().onEventObject(mTransfer.activity, "read_ad_show", params)

      }

      // 自有广告
      256, 1536 -> {
        mTransfer.activity.findViewById<LinearLayout>(R.id
            .page_feedad_view).visibility = View.VISIBLE
        // Puts the bean's description and title into the "2" buttons. It then hides the
        // helper-driven views and rl_csj_layout and shows the "2" views, the reverse of the 1024
        // branch.
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_subtitle2).text = adPageBean?.description
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_title2).text = adPageBean?.title
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_title).visibility = View
            .GONE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_btn).visibility = View
            .GONE
        mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout)
            .visibility = View.GONE
        mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_img).visibility = View
            .GONE
        mTransfer.activity.findViewById<Button>(R.id.ad_page_img_btn).visibility = View
            .GONE
        mTransfer.activity.findViewById<ImageView>(R.id.page_feedad_view_tag).visibility = View.GONE
        mTransfer.activity.findViewById<Button>(R.id.page_feedad_view_subtitle).visibility = View.GONE

        mTransfer.activity.findViewById<LinearLayout>(R.id
            .page_feedad_view).visibility = View.VISIBLE
        mTransfer.activity.findViewById<Button>(R.id
            .page_feedad_view_title2).visibility = View.VISIBLE
        mTransfer.activity.findViewById<Button>(R.id
            .page_feedad_view_btn2).visibility = View.VISIBLE
        mTransfer.activity.findViewById<ImageView>(R.id
            .page_feedad_view_img2).visibility = View.VISIBLE
        mTransfer.activity.findViewById<Button>(R.id
            .page_feedad_view_subtitle2).visibility = View.VISIBLE

        // The thumb loads asynchronously with this manager passed to NextPageAdTarget. A null
        // thumb becomes the string "null" through Kotlin's nullable toString().
        ImageUtils.loadImage(mTransfer.activity, adPageBean?.thumb.toString(),
            NextPageAdTarget(this@ReaderAdManager))

        pageAdIsVideo = false
        adPageBean?.let {
          CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id,
              "show")
        }

        var params = HashMap<String, Any>()
        params.put("ad_type", "diy")
        UmStatistic.getInstance().onEventObject(mTransfer.activity, "read_ad_show", params)
      }
      // 穿山甲广告
      512 -> {
        // Shows the express-ad frame and hides the native feed layout before the load starts.
        mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout)
            .visibility = View.VISIBLE
        mTransfer.activity.findViewById<LinearLayout>(R.id
            .page_feedad_view).visibility = View.GONE




        val mWindowManager = mTransfer.activity.getSystemService(Context.WINDOW_SERVICE) as
            WindowManager
        // 横向屏幕宽度
        val dm = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(dm)
        val mDensity = dm.density
        val mScreenWidth = dm.widthPixels

        // Accepted width in dp: screen pixels divided by density, minus dip2px(34f) divided by
        // density. For example, 1080 px at density 3.0 gives 360 before that subtraction.
        val expressViewWidth = mScreenWidth / mDensity - ViewUtils.dip2px(mTransfer.activity,
            34f) / mDensity
        val expressViewHeight: Float = 0f

        val cid = "YOUR_PAGE_AD_CODE_ID"

        // Built only on the first 512 call, so the width computed then is used for all later page
        // loads.
        if (adPageSlot == null) {
          adPageSlot = AdSlot.Builder()
              .setCodeId(cid)
              .setSupportDeepLink(true)
              .setNativeAdType(2)
              .setAdCount(1)
              .setUserID(AppConfig.getInstance().userinfo?.uid)
              .setExpressViewAcceptedSize(expressViewWidth,
                  expressViewHeight)
              .setImageAcceptedSize(10, 10)
              .build()
        }

        // Every call starts a fresh load. On success the old mPageTTAd is destroyed, the first
        // returned ad is stored, and its listener is bound before render() so onRenderSuccess can
        // place the view. Errors are only logged, which leaves the current frame as it was.
        mPageTTAdNative.loadNativeExpressAd(adPageSlot, object : TTAdNative
        .NativeExpressAdListener {
          override fun onError(code: Int, message: String?) {
            Logger.log("onError  " + message)
          }

          override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads != null && ads.size != 0) {
              //绑定广告交互事件
              mPageTTAd?.destroy()
              mPageTTAd = ads[0]
              bindPageAdListener(mPageTTAd)
              mPageTTAd?.render()
            }
          }
        })


      }
    }
  }


  /**
   * Shows the bottom banner for adBean. A null bean triggers getBottomAd and returns. When
   * hasBottomAD is false the banner is hidden if it was visible, and nothing loads. adType 1024
   * rotates the bottom helper's ads, 1536 fills the feed views from the bean, and every other
   * value loads a banner express ad into view_bottom_ad.
   */
  fun nextBottomAD() {
    if (adBean == null) {
      mTransfer.activity.presenter.getBottomAd()
      return
    }

    var hasAD = hasBottomAD

    if (!hasAD) {
      if (mTransfer.activity.findViewById<NativeAdContainer>(R.id
              .bottom_ad_banner).visibility == View.VISIBLE){
        mTransfer.activity.findViewById<NativeAdContainer>(R.id.bottom_ad_banner).visibility = View
            .GONE
      }
      return
    } else {
      mTransfer.activity.findViewById<NativeAdContainer>(R.id.bottom_ad_banner).visibility = View
          .VISIBLE
    }

    when (adBean?.adType) {
      // 广点通广告
      1024 -> {

        mTransfer.activity.findViewById<FrameLayout>(R.id
            .view_bottom_ad).visibility =View.GONE
        mTransfer.activity.findViewById<ConstraintLayout>(R.id
            .bottom_ad_banner_feed).visibility = View.VISIBLE
        // Index from adShowCount: absolute value, then modulo the list size. For example,
        // adShowCount 12 with 5 ads shows index 2.
        if(gdtBottomHelper!!.mDatas!!.size>0&&hasAD) {
          var index = Math.abs(gdtBottomHelper!!.adShowCount)
          index %= gdtBottomHelper!!.mDatas!!.size
          gdtBottomHelper!!.showAD(gdtBottomHelper!!.mDatas!![index]!!)
        }
        var adSize = 0
           adSize = gdtBottomHelper!!.mDatas!!.size

        // A batch of five more is requested when abs(adShowCount) is larger than the cached count.
        var index = Math.abs(gdtBottomHelper!!.adShowCount)
        if(index>adSize){
          gdtBottomHelper!!.loadADs(5)
        }
        adPageBean?.let {
          CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id,
              "show")
        }
      }
      // 自有广告
      1536 -> {
        mTransfer.activity.findViewById<FrameLayout>(R.id
            .view_bottom_ad).visibility =View.GONE
        mTransfer.activity.findViewById<ConstraintLayout>(R.id
            .bottom_ad_banner_feed).visibility = View.VISIBLE
        // Loads the bean's thumb as a small rounded image into bottom_ad_banner_feed_im.
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mTransfer.activity,
            adBean?.thumb, mTransfer.activity
            .findViewById<ImageView>(R.id.bottom_ad_banner_feed_im), 3)
        mTransfer.activity.findViewById<TextView>(R.id
            .bottom_ad_banner_feed_subtitle).text = adBean?.description
        mTransfer.activity.findViewById<TextView>(R.id.bottom_ad_banner_feed_title).text =
            adBean?.title
        // The listener is replaced on each call and reads adBean only when clicked, so it opens
        // whatever bean is current at that time. An empty or null url does nothing.
        mTransfer.activity.findViewById<Button>(R.id.bottom_ad_banner_feed_btnBg)
            .setOnClickListener(object : View.OnClickListener {
              override fun onClick(view: View?) {
                if (!TextUtils.isEmpty(adBean?.url)) {
                  var intent = Intent()
                  intent.putExtra("title", adBean?.title)
                  intent.putExtra("link", adBean?.url)
                  mTransfer.activity.startFragment(intent, WebFragment::class.java)
                  adPageBean?.let {
                    CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id,"click")
                  }
                }
              }
            })
      }
      // 穿山甲广告
      else -> {
        // Clears view_bottom_ad before loading, so the previous banner is gone even if this load
        // fails.
        mTransfer.activity.findViewById<FrameLayout>(R.id
            .view_bottom_ad).visibility =View.VISIBLE
        mTransfer.activity.findViewById<FrameLayout>(R.id
            .view_bottom_ad).removeAllViews()
        mTransfer.activity.findViewById<ConstraintLayout>(R.id
            .bottom_ad_banner_feed).visibility = View.GONE

        adBean?.let {

          // Height keeps a 600:90 ratio to the screen width and then goes through px2dip. For
          // example, width 1080 px gives 1080 / 600 * 90 = 162 px before conversion.
          val width = StatusbarUtils.getScreenWidth(mTransfer.activity).toFloat()
          val height = ViewUtils.px2dip(mTransfer.activity, width / 600f * 90).toFloat()

          // Like adPageSlot, the size is fixed the first time this branch runs.
          if (adBottomSlot == null) {

            adBottomSlot = AdSlot.Builder()
                .setCodeId("YOUR_BOTTOM_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID(AppConfig.getInstance().userinfo?.uid)
                .setExpressViewAcceptedSize(ViewUtils.px2dip(mTransfer.activity, width),
                    height)
                .setImageAcceptedSize(10, 10)
                .build()

          }

          // On success the old mBottomTTAd is destroyed and replaced, and its listener is bound
          // before render(). Errors are only logged.
          mBottomTTAdNative.loadBannerExpressAd(adBottomSlot, object :
              TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
              Logger.log("onError  " + message)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
              if (ads != null && ads.size != 0) {
                //绑定广告交互事件
                mBottomTTAd?.destroy()
                mBottomTTAd = ads[0]
                bindButtomAdListener(mBottomTTAd)
                mBottomTTAd?.render()
              }
            }
          })


        }

      }
    }


  }

  /**
   * Logs clicks and shows against adPageBean and, once rendered, places the ad view in
   * rl_csj_layout; a null ad is ignored.
   */
  private fun bindPageAdListener(ad: TTNativeExpressAd?) {

    if (ad != null) {
      ad.setExpressInteractionListener(object : TTNativeExpressAd
      .ExpressAdInteractionListener {


        override fun onAdClicked(view: View?, type: Int) {
          Logger.log("CSJ", "广告被点击     p1" + type)
          adPageBean?.let {
            CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id, "click")
          }
        }

        override fun onAdShow(view: View?, type: Int) {
          Logger.log("CSJ", "广告展示    p1" + type)
          adPageBean?.let {
            CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id, "show")
          }
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
          Logger.log("CSJ", "渲染成功" + "    p2" + height + "   p1" + width + " -- " + ad.imageMode)
          // pageAdIsVideo becomes true only when the rendered ad's imageMode equals 5.
          pageAdIsVideo = ad.imageMode == 5
          // Any exception from clearing is swallowed so addView below still runs.
          try {
            mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout).removeAllViews()
          } catch (e: Exception) {
          }
          mTransfer.activity.findViewById<FrameLayout>(R.id.rl_csj_layout).addView(view)


          // Registers a dislike callback whose handlers do nothing, unlike the title ad, which
          // reloads when an option is selected.
          ad.setDislikeCallback(mTransfer.activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?) {

            }

            override fun onShow() {

            }

            override fun onCancel() {

            }

          })


        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
          Logger.log("CSJ", "onRenderFail    p1" + message + "    p2 " + code)
        }
      })
    }
  }

  /**
   * Same flow as bindPageAdListener, but it logs against adBean and places the view in
   * view_bottom_ad.
   */
  private fun bindButtomAdListener(ad: TTNativeExpressAd?) {

    if (ad != null) {
      ad.setExpressInteractionListener(object : TTNativeExpressAd
      .ExpressAdInteractionListener {


        override fun onAdClicked(view: View?, type: Int) {
          Logger.log("CSJ", "广告被点击     p1" + type)
          adBean?.let {
            CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id, "click")
          }
        }

        override fun onAdShow(view: View?, type: Int) {
          Logger.log("CSJ", "广告展示    p1" + type)
          adBean?.let {
            CpsHelper.getInstance().cpsAdLog(it.type,it.from_tag, it.id, it.platform_id, "show")
          }
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
          Logger.log("CSJ", "渲染成功" + "    p2" + height + "   p1" + width + " -- " + ad.imageMode)
          // The bottom render also writes pageAdIsVideo, so whichever page or bottom ad renders
          // last decides its value.
          pageAdIsVideo = ad.imageMode == 5

          try {
            mTransfer.activity.findViewById<FrameLayout>(R.id.view_bottom_ad).removeAllViews()
          } catch (e: Exception) {
          }
          mTransfer.activity.findViewById<FrameLayout>(R.id.view_bottom_ad).addView(view)


        }


        override fun onRenderFail(view: View?, message: String?, code: Int) {
          Logger.log("CSJ", "onRenderFail    p1" + message + "    p2 " + code)
        }
      })
    }
  }

  /**
   * Loads one express ad for top_title_ad. The slot is built once with the full screen width and 0
   * height. On success the previous title ad is destroyed and the new one is bound before
   * render(), and placement happens in bindTitleAdListener.
   */
  fun loadTitleAD(){

    if (adTitleSlot == null) {
      adTitleSlot = AdSlot.Builder()
          .setCodeId("YOUR_TITLE_AD_CODE_ID")
          .setSupportDeepLink(true)
          .setNativeAdType(2)
          .setAdCount(1)
          .setUserID(AppConfig.getInstance().userinfo?.uid)
          .setExpressViewAcceptedSize(StatusbarUtils.getScreenWidth(mTransfer.activity).toFloat(),
              0f)
          .setImageAcceptedSize(10, 10)
          .build()
    }

    mTitleTTAdNative.loadNativeExpressAd(adTitleSlot, object : TTAdNative
    .NativeExpressAdListener {
      override fun onError(code: Int, message: String?) {
        Logger.log("onError  " + message)
      }

      override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads != null && ads.size != 0) {
          //绑定广告交互事件
          mTitleTTAd?.destroy()
          mTitleTTAd = ads[0]
          bindTitleAdListener(mTitleTTAd)
          mTitleTTAd?.render()
        }
      }
    })

  }

  /**
   * On render, puts the ad view in top_title_ad, registers that container with the page loader and
   * refreshes the page. It also wires a dislike callback that swaps in a new ad.
   */
  private fun bindTitleAdListener(ad: TTNativeExpressAd?) {

    if (ad != null) {
      ad.setExpressInteractionListener(object : TTNativeExpressAd
      .ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
          // A click only empties the container; the page loader's title view and the container's
          // visibility stay as they were, unlike removeTitleAd.
          Logger.log("onAdClicked  " + type + "   p2 " + view)
          mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad)
              .removeAllViews()
        }

        override fun onAdShow(view: View?, type: Int) {

          Logger.log("onAdShow  " + type + "   p2 " + view)
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
          Logger.log("渲染成功" + "    p2" + height + "   p1" + width)

          // The view is added before setTitleADView and refreshPage, so the page loader receives a
          // container that already holds the ad when the page is refreshed.
          mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad)
              .removeAllViews()
          mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).addView(view, ViewGroup
              .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                  .WRAP_CONTENT))




          mTransfer.activity.findViewById<PageView>(R.id.pv_read)
              .pageLoader
              .setTitleADView(mTransfer.activity.findViewById<FrameLayout>(R.id
                  .top_title_ad))


          mTransfer.activity.findViewById<PageView>(R.id.pv_read)
              .refreshPage()
          mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).visibility = View.VISIBLE

          ad.setDislikeCallback(mTransfer.activity, object : TTAdDislike
          .DislikeInteractionCallback {
            // Selecting a dislike option resets the title area through removeTitleAd and then
            // requests a replacement at once.
            override fun onSelected(position: Int, value: String?) {
              removeTitleAd()
              loadTitleAD()
            }

            override fun onShow() {

            }

            override fun onCancel() {

            }

          })
        }


        override fun onRenderFail(view: View?, message: String?, code: Int) {
          Logger.log("onRenderFail    p1" + message + "    p2 " + code)


        }
      })
    }
  }

  /**
   * Undoes the render step: it empties top_title_ad, passes null to setTitleADView, refreshes the
   * page and hides the container. mTitleTTAd is left alone until the next title load or onDestroy.
   */
  fun removeTitleAd(){

    mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).removeAllViews()
    mTransfer.activity.findViewById<PageView>(R.id.pv_read).pageLoader.setTitleADView(null)
    mTransfer.activity.findViewById<PageView>(R.id.pv_read).refreshPage()
    mTransfer.activity.findViewById<FrameLayout>(R.id.top_title_ad).visibility = View.GONE
  }

  /**
   * Host callbacks: isPageAd is true for events from the page helper and false for the bottom
   * helper. activity supplies the views, the presenter and the Context used throughout.
   */
  interface Transfer {

    fun hasAd(isPageAd: Boolean)
    fun onADLoaded(isPageAd: Boolean)
    fun onADUpdate(isPageAd: Boolean)
    fun onADError(isPageAd: Boolean)
    fun onADClick(isPageAd: Boolean)
    val activity: ReaderPageActivity
  }

  /**
   * Cleared by the 1024 and 256/1536 page branches, and set from imageMode by both page and bottom
   * render callbacks.
   */
  var pageAdIsVideo = false

  /**
   * Starts true; when false, nextBottomAD hides bottom_ad_banner and returns without loading.
   */
  var hasBottomAD = true

  var mHasShiftyAD = false

  var rewardAdType = ""






  /**
   * Uses ?. so it does nothing for a helper that init has not yet created.
   */
  fun onResume() {
    gdtPageHelper?.onResume()
    gdtBottomHelper?.onResume()
  }

  /**
   * Destroys the held page and title express ads and both helpers, skipping any that are null.
   */
  fun onDestroy() {
    mPageTTAd?.destroy()
    mTitleTTAd?.destroy()
    gdtPageHelper?.onDestroy()
    gdtBottomHelper?.onDestroy()
  }

}
