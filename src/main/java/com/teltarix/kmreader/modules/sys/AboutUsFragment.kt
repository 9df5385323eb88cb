/*
 * Drives the "about us" screen shown inside a host activity. onCreate sets up the activity's title
 * bar with a back action and a right-hand update-check action, then initView fills the contact
 * rows from the AppConfig singleton and points all clickable rows at this fragment. onClick tells
 * rows apart by comparing the clicked view with each row found again by id, then opens a browser,
 * a mail chooser, the clipboard or a WebFragment. setBottomAd builds a Baidu banner ad sized to
 * the screen's shorter side and places it in the ad container.
 */
package com.teltarix.kmreader.modules.sys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.mobads.AdView
import com.baidu.mobads.AdViewListener
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.bean.UpdateBean
import com.teltarix.kmreader.helper.UpdateHelper
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.ClipboardUtil
import com.teltarix.kmreader.util.thread.ThreadTool

import org.json.JSONObject

class AboutUsFragment: BaseFragment(), View.OnClickListener {

    override fun bindLayout(): Int {
        return R.layout.fragment_aboutus
    }

    override fun onCreate() {
        // The title bar belongs to mountActivity, so this fragment turns it on and sets it up each
        // time it is created.
        mountActivity.setTitleBarEnable(true)
        mountActivity.titleBar.setBackOnClickListener { finish() }
        mountActivity.titleBar.setTitleText(getString(R.string.about_us))
        mountActivity.titleBar.setRightText(getString(R.string.check_update))
        mountActivity.titleBar.setRightTextOnClickListener(View.OnClickListener {
            // UpdateHelper receives a RxRunable whose run result is passed to compale, which hands
            // the UpdateBean to showUpdateDialog.
            UpdateHelper.getInstance(context).checkUpdate(
                object : ThreadTool.RxRunable<UpdateBean> {
                    override fun run(): UpdateBean {
                        showToast("当前已是最新版本")
                        return UpdateBean()
                    }

                    override fun compale(res: UpdateBean) {
                        UpdateHelper.getInstance(context).showUpdateDialog(res)
                    }
                })
        })
        initView()
    }

    /**
     * append adds text after whatever the layout's TextViews already hold, so calling initView a
     * second time would repeat the website, email and QQ values.
     */
    fun initView() {
        // The website is wrapped in an HTML anchor so Html.fromHtml renders it as link-styled
        // text; the tap itself is handled by onClick below.
        val qqText =
            "<a href='" + AppConfig.getInstance().web_obj_url + " '>" + AppConfig.getInstance().web_obj_url + "</a>"
        requireView().findViewById<TextView>(R.id.frag_aboutus_website)
            .append(Html.fromHtml(qqText))
        requireView().findViewById<TextView>(R.id.frag_aboutus_email)
            .append(AppConfig.getInstance().qq_email)
        requireView().findViewById<TextView>(R.id.frag_aboutus_qq)
            .append("QQ " + AppConfig.getInstance().kf_qq_num.toString() + " (点击复制)")

        requireView().findViewById<TextView>(R.id.frag_aboutus_website).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.frag_aboutus_email).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.frag_aboutus_qq).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.frag_about_us_service).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.privacy_policy).setOnClickListener(this)


    }

    /**
     * Computes the ad size from the device display: width is the shorter screen side and height
     * keeps the w:h ratio. For example, on a 1080×2340 screen with w=20 and h=3, width is 1080 and
     * height is 1080*3/20 = 162 (integer division). A w of 0 throws ArithmeticException.
     */
    private fun setBottomAd(w: Int, h: Int) {
        val adView = AdView(getActivity(), "YOUR_AD_PLACE_ID")

        val dm = DisplayMetrics()
        // The cast fails with an exception if the fragment is not attached, because getActivity()
        // then returns null.
        val windowManager = getActivity()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.getDefaultDisplay().getMetrics(dm)
        val width = Math.min(dm.widthPixels, dm.heightPixels)
        val height = width * h / w
        val rllAdPram: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height)
        adView.setListener(object : AdViewListener {
            override fun onAdSwitch() {
                Log.w("BaiDuBannerAD", "onAdSwitch")
            }

            override fun onAdShow(info: JSONObject) {
                Log.w("BaiDuBannerAD", "onAdShow " + info)
            }

            // When the ad is ready, the container is emptied and the ready view is added with the
            // same size, so the container holds just one ad view.
            override fun onAdReady(adView: AdView) {
                Log.w("BaiDuBannerAD", "onAdReady " + adView)
                requireView().findViewById<RelativeLayout>(R.id.ad_container).removeAllViews()
                requireView().findViewById<RelativeLayout>(R.id.ad_container).addView(adView, rllAdPram)
            }

            override fun onAdFailed(reason: String) {
                Log.w("BaiDuBannerAD", "onAdFailed " + reason)
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT)

            }

            override fun onAdClose(info: JSONObject) {
                Log.w("BaiDuBannerAD", "onAdClose")
            }

            override fun onAdClick(info: JSONObject) {

            }
        })

        //将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
        requireView().findViewById<RelativeLayout>(R.id.ad_container).removeAllViews()
        requireView().findViewById<RelativeLayout>(R.id.ad_container).addView(adView, rllAdPram)
    }

    override fun onClick(v: View?) {
        // Nothing happens unless AppUtil.onClickSynchronized() returns true.
        if (AppUtil.onClickSynchronized()) {
            val intent = Intent()
            // when(v) checks v for equality against each row view in turn; a view matching none of
            // them does nothing.
            when (v) {
                requireView().findViewById<TextView>(R.id.frag_aboutus_website) -> {
                    intent.data = Uri.parse(AppConfig.getInstance().web_obj_url)
                    intent.action = Intent.ACTION_VIEW
                    startActivity(intent)
                }

                requireView().findViewById<TextView>(R.id.frag_aboutus_email) -> {

                    // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme,
                    // and createChooser lets the user pick one instead of using a default.
                    val uri: Uri = Uri.parse("mailto:" + AppConfig.getInstance().qq_email)
                    val intent =
                        Intent(Intent.ACTION_SENDTO, uri)
                    // The subject line is built from the app_name string resource, so it follows
                    // the current locale's app name.
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "来自:" + getResources().getString(R.string.app_name) + "APP for Android"
                    )
                    startActivity(Intent.createChooser(intent, "请选择邮件应用"))
                }

                requireView().findViewById<TextView>(R.id.frag_aboutus_qq) -> {
                    // Copies the QQ number and then shows a confirmation toast.
                    ClipboardUtil.put(context, AppConfig.getInstance().kf_qq_num)
                    showToast("复制成功")
                }

                requireView().findViewById<TextView>(R.id.frag_about_us_service) -> {
                    val intent = Intent()
                    // WebFragment reads the page to load from the "link" extra; the service terms
                    // and privacy rows differ only in the URL they pass.
                    intent.putExtra("link", URL.H5URL.USER_PROTOCOL)
                    startFragment(intent, WebFragment::class.java)
                }

                requireView().findViewById<TextView>(R.id.privacy_policy) -> {
                    val intent = Intent()
                    intent.putExtra("link", URL.H5URL.USER_PRIVACY_POLICY)
                    startFragment(intent, WebFragment::class.java)
                }
            }
        }
    }


}
