/*
 * Builds the result dialog for a lottery draw and fills a slot in it with a template ad from the
 * Toutiao ad SDK. getLotteryDialog stores the context, inflates and fills the layout through
 * setValue, then starts an asynchronous ad load and returns the dialog at once. When an ad
 * arrives, bindAdListener adds its rendered view to flAd and shows flAdBg, so the ad can appear
 * after the dialog is already on screen. The context, the ad slot and the current ad are kept on
 * the instance, so reusing one instance carries them over to later calls.
 */
package com.teltarix.kmreader.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.data.bean.LotteryBean
import com.teltarix.kmreader.util.Density
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.yxkj.toutiaoadlibrary.config.TouTiaoAdManagerHolder

class LotteryDialog {
    lateinit var context: Context
    private lateinit var dialog: AlertDialog
    var mTTAd: TTNativeExpressAd? = null
    private var flAd: FrameLayout? = null
    private var flAdBg: FrameLayout? = null
    var adSlot: AdSlot? = null
    lateinit var mTTAdNative: TTAdNative

    fun getLotteryDialog(context: Context, bean: LotteryBean.Bean, onClickListener: View.OnClickListener): AlertDialog {
        // The context must be stored before setValue, because setValue inflates its views through
        // this field.
        this.context = context
        val builder = AlertDialog.Builder(context, R.style.otherDialog)
        val view = setValue(bean, onClickListener)
        mTTAdNative = TouTiaoAdManagerHolder.get().createAdNative(context)


        flAd = view.findViewById(R.id.fl_ad)
        flAdBg = view.findViewById(R.id.fl_ad_bg)

        // Builds a new SpannableString from the text that setValue just set. toString drops any
        // spans, so the red colour is applied again to the character at index 4.
        val textView = view.findViewById<TextView>(R.id.tv_lottery_number)!!
        val textStr = textView.text.toString()
        val spanStr = SpannableString(textStr)
        val color = Color.parseColor("#FF3939")
        spanStr.setSpan(ForegroundColorSpan(color), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tv_lottery_number).setText(spanStr)

        // Gives the ad width in dp: screen width in pixels divided by density, minus 130. For
        // example, 1080 px at density 3 gives 360 dp, so the width is 230 dp.
        var adViewWidth = (Density.getAppDisplayMetrics().widthPixels / Density.getAppDisplayMetrics().density) - 130

        // The slot is built only once per instance, so a later call keeps the first width and user
        // id. A height of 0 leaves the ad's height free.
        if (adSlot == null) {
            val userinfo = AppConfig.getInstance().userinfo

            adSlot = AdSlot.Builder()
                    .setCodeId("945098265") //广告位id
                    .setSupportDeepLink(true)
                    .setNativeAdType(2)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adViewWidth, 0f) //期望模板广告view的size,单位dp
                    .setUserID(userinfo?.uid)
                    .setImageAcceptedSize(10, 10)
                    .build()
        }

        // The load is asynchronous, and the dialog is created and returned without waiting. On
        // error only a log line is written, and the ad area stays as the layout defines it.
        mTTAdNative?.loadNativeExpressAd(adSlot,
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Logger.log("onError  " + message)
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        // If no ad came back, nothing changes and any earlier ad stays in place.
                        if (ads == null || ads.size == 0) {
                            return
                        }

                        // The ad from an earlier load is destroyed before its reference is
                        // replaced, so only one ad is kept per instance.
                        if (mTTAd != null) {
                            mTTAd?.destroy()
                        }

                        mTTAd = ads[0]
                        bindAdListener(mTTAd)
                        mTTAd?.render()
                    }
                })


        builder.setView(view)

        dialog = builder.create()
        return dialog
    }


    private fun bindAdListener(ad: TTNativeExpressAd?) {
        ad?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Logger.log("CSJ", "广告被点击     p1" + type)
            }

            override fun onAdShow(view: View?, type: Int) {
                Logger.log("CSJ", "广告展示    p1" + type)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                //返回view的宽高 单位 dp
                Logger.log("CSJ", "渲染成功    p2" + height + "   p1" + width + " -- " + ad.imageMode)


                // The rendered size comes in dp. Each side gets 20 dp more, then is converted to
                // pixels. For example, 230 × 150 dp at density 3 gives 750 × 510 px. These are
                // LinearLayout params, which matches a LinearLayout parent for flAdBg.
                var layoutParams = LinearLayout.LayoutParams(ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width + 20f, Density.getAppDisplayMetrics()).toInt(),
                        ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height + 20f, Density.getAppDisplayMetrics()).toInt())
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL

                flAdBg!!.layoutParams = layoutParams
                // Old views are cleared first, so a render after a reload replaces the ad instead
                // of stacking a second one.
                flAd?.removeAllViews()
                flAd!!.addView(view)
                flAdBg!!.visibility = View.VISIBLE
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Logger.log("CSJ", "onRenderFail    p1" + msg + "    p2 " + code)
            }
        })
    }

    private fun setValue(bean: LotteryBean.Bean, listener: View.OnClickListener): View {
        val view = View.inflate(context, R.layout.dialog_lottery_result, null)

        view.findViewById<TextView>(R.id.tv_gift_content).setText(bean.award_name)

        // Picks one of three layouts. With no chip count and no image, only the prize name is
        // shown, pushed down by 20 dp. With an image but no chip count, the image is shown without
        // the path area. With a chip count, the patch image, the prize image and the progress text
        // are all shown.
        if (bean.chip_num.isEmpty() && bean.award_img.isEmpty()) {
            view.findViewById<TextView>(R.id.tv_gift_tips).apply {
                setTextSize(12f)
            }
            view.findViewById<FrameLayout>(R.id.fl_chip_bg).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_lottery_path).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_gift_content).setPadding(0, ViewUtils.dip2px(context, 20f).toInt(), 0, 0)
        } else if (bean.chip_num.isEmpty()) {
            view.findViewById<FrameLayout>(R.id.fl_chip_bg).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.fl_lottery_path).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_gift_content).setPadding(0, 0, 0, 0)
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, context, bean.award_img, view.findViewById(R.id.iv_gift))

        } else {
            view.findViewById<TextView>(R.id.tv_gift_tips).apply {
                setTextSize(10f)
            }
            view.findViewById<FrameLayout>(R.id.fl_chip_bg).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.fl_lottery_path).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_gift_content).setPadding(0, 0, 0, 0)


            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, context, bean.award_patch_img, view.findViewById(R.id.iv_gift))
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, context, bean.award_img, view.findViewById(R.id.iv_gift_content))

            view.findViewById<TextView>(R.id.tv_lottery_progress).text = bean.chip_num
        }


        // Here the text is set in every branch; the branches above only change its size.
        view.findViewById<TextView>(R.id.tv_gift_tips).text = bean.draw_msg
        // The fixed prefix is four characters long, so index 4 is the first character of draw_num.
        // For example, a draw_num of 3 gives "抽奖剩余3次", and the span colours the "3".
        val textStr = "抽奖剩余" + bean.draw_num + "次"
        val spanStr = SpannableString(textStr)
        val color = Color.parseColor("#FF3939")
        spanStr.setSpan(ForegroundColorSpan(color), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tv_lottery_number).setText(spanStr)


        // Status 4 shows the other button style and adds 10 dp of padding above the count. No
        // click listener is attached in this branch.
        if (bean.next_status == 4) {
            view.findViewById<TextView>(R.id.tv_repeat_lottery).background = context.resources.getDrawable(R.drawable.img_lottery_out_btn)
            view.findViewById<TextView>(R.id.tv_repeat_lottery).setTextColor(Color.parseColor("#F23A3A"))
            view.findViewById<TextView>(R.id.tv_lottery_number).setPadding(0, ViewUtils.dip2px(context, 10f).toInt(), 0, 0)
        } else {
            if (bean.next_status == 2) {
                val drawable = context.resources.getDrawable(R.drawable.ic_lottery_play)
                // Bounds are set by hand because setCompoundDrawables uses the drawable's own
                // bounds instead of computing them.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.findViewById<TextView>(R.id.tv_repeat_lottery).setCompoundDrawables(drawable, null, null, null)
                view.findViewById<TextView>(R.id.tv_repeat_lottery).setCompoundDrawablePadding(4)
            }
            // The same listener is attached to this button and to the close icon, so the caller
            // tells the two clicks apart by the view it receives.
            view.findViewById<TextView>(R.id.tv_repeat_lottery).setOnClickListener(listener)
            view.findViewById<TextView>(R.id.tv_repeat_lottery).background = context.resources.getDrawable(R.drawable.img_lottery_btn)
            view.findViewById<TextView>(R.id.tv_repeat_lottery).setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tv_lottery_number).setPadding(0, 0, 0, 0)
        }

        view.findViewById<TextView>(R.id.tv_repeat_lottery).text = bean.next_content
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(listener)

        return view
    }
}
