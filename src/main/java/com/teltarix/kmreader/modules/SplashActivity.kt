/*
 * Drives the app's splash screen from first launch to handing off to the main screen. onCreate
 * starts background requests for the channel's jump page and the device id. onViewLoadFinish then
 * either shows a no-network page or requests permissions. Either permission outcome sends install
 * statistics and shows the privacy dialog or calls nextStep. nextStep starts a countdown and may
 * load a splash ad. Navigation goes through isSkinMainAct, gated by two shared flags: isContinue
 * lets the countdown end navigate directly, and loadFinish records a deferred navigation that
 * onResume carries out.
 */
package com.teltarix.kmreader.modules

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.NewFirstBean
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.ADs.ADHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.ChannelUtil
import com.teltarix.kmreader.util.DeviceUtil
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.thread.ThreadTool

import rx.Observer

class SplashActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays true only while nothing has claimed the hand-off; the ad click, onStop, onDestroy, a
     * non-skippable ad or a first run clear it, and the countdown's end then sets loadFinish
     * instead of navigating.
     */
    private var isContinue = true// 是否继续
    /**
     * Set when the countdown ends with isContinue false, so the next onResume navigates.
     */
    private var loadFinish = false // 是否可以跳转main页
    /**
     * When true, leaving the splash finishes this activity instead of opening the main screen.
     */
    private var isLockScreen: Boolean = false // 是否是锁屏页过来的
    var ad: BannerBean? = null
    /**
     * Filled from preferences in onCreate, or by getNewKid once its request succeeds.
     */
    private var kuaimaDeviceId: String? = null

    /**
     * Treats both null and an empty string as missing, which triggers a fresh getNewKid request.
     */
    private val isKuaimaDeviceIdEmpty: Boolean
        get() = kuaimaDeviceId == null || kuaimaDeviceId!!.isEmpty()

    public override fun onCreate() {
        setContentView(R.layout.activity_splash)
        kuaimaDeviceId = SPUtils.get<String>("kuaima_device_id")//快马设备Id
        findViewById<FrameLayout>(R.id.ad_layout).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.ad_btn).setOnClickListener(this)
        isLockScreen = intent.getBooleanExtra("_lockscreen", false)
        openEvenBus()

        // Runs only until the first-run flag in preferences is switched off.
        if (SPUtils.get("SPLASH_SHOWAPPFIRST", true)) {
            getJumpPageType()
        }
        if (isKuaimaDeviceIdEmpty) {
            getNewKid()
        }
        AppConfig.getInstance().getAdSwitch()
    }

    override fun onViewLoadFinish() {
        super.onViewLoadFinish()
        // 没有网络且首次启动时 展示无网络提示页面
        if (SPUtils.get("SPLASH_SHOWAPPFIRST", true) && !AppUtil.isNetworkAvailable(context)) {
            // 无网络提示布局
            if (null != findViewById<ViewStub>(R.id.vs_no_network)) {
                // Guarded by the null check, so a second pass after recreate does not inflate
                // twice.
                findViewById<ViewStub>(R.id.vs_no_network).inflate()
                val tvRetry = findViewById<TextView>(R.id.tv_retry)
                tvRetry.setOnClickListener {
                    if (AppUtil.isNetworkAvailable(applicationContext)) {
                        // Retry does nothing while still offline; once online it re-runs onCreate
                        // and this check.
                        recreate()// 重新跑生命周期
                    }
                }
            }
            // Skips the permission request, so no statistics, dialog or countdown happen while
            // offline on first run.
            return
        }

        // 启动时获取权限
        getPermission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
    }

    override fun onPermissionSuccess() {
        CpsHelper.getInstance().cpsByInstall()
        newInstallAppStatistics()
        if (SPUtils.get("SPLASH_PROTOCOL_DIALOG", true)) {
            showProtocolDialog()
        } else {
            nextStep()
        }
    }

    /**
     * Uses the same steps as onPermissionSuccess, so a denied permission does not stop start-up.
     */
    override fun onPermissionError() { // 权限申请失败也要提交cps参数
        CpsHelper.getInstance().cpsByInstall()
        newInstallAppStatistics()
        if (SPUtils.get("SPLASH_PROTOCOL_DIALOG", true)) {
            showProtocolDialog()
        } else {
            nextStep()
        }
    }

    private fun newInstallAppStatistics() {
        // Only the first run reports the install.
        if (!SPUtils.get<Boolean>("SPLASH_SHOWAPPFIRST", true)) {
            return
        }
        // The Android id is sent only if phone-state permission was granted, otherwise an empty
        // string. A null device id, for example while getNewKid has not answered, sends nothing.
        if (isPermissionSuccess(Manifest.permission.READ_PHONE_STATE)) {
            if (kuaimaDeviceId != null) {
                CpsHelper.getInstance().cpsByInstallNew(DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext), kuaimaDeviceId!!)
            }
        } else {
            if (kuaimaDeviceId != null) {
                CpsHelper.getInstance().cpsByInstallNew("", kuaimaDeviceId!!)
            }
        }
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if (even.code == EventBusMsg.CODE.SKIN_MAIN) {
            isSkinMainAct()
        }
    }

    private fun showProtocolDialog() {
        val dialog = showAlert("隐私政策提示", " ", "                   同意                  ", DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            // Saved before nextStep, so later launches skip the dialog and go straight to
            // nextStep.
            SPUtils.save("SPLASH_PROTOCOL_DIALOG", false)
            nextStep()
        }, "", null, DialogInterface.OnCancelListener { dialogInterface -> finish() })// 点击取消直接关闭app
        val showTxt = "欢迎使用小说之家免费小说，为了更好地" + "保护您的隐私和个人信息安全，小说之家根据国家相关法律规定拟定了 " + "《隐私政策》，《用户协议》" + "，"+ " 请您在使用前仔细阅读并同意。"
        val tv_subtitle = if (null != dialog) dialog.findViewById<TextView>(R.id.dialog_subtitle) else null
        val spannableString = SpannableString(showTxt)
        // The span bounds 50–56 and 57–63 are character offsets into showTxt and must be changed
        // with any edit to that text.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLACK
                ds.isUnderlineText = true
            }

            override fun onClick(view: View) {
                val it = Intent()
                it.putExtra("link", "file:///android_asset/html/service_agreement.html")
                it.putExtra("title", "")
                startFragment(it, WebFragment::class.java)
            }
        }, 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLACK
                ds.isUnderlineText = true
            }

            override fun onClick(view: View) {
                val it = Intent()
                it.putExtra("link", "file:///android_asset/html/user_protocol.html")
                it.putExtra("title", "")
                startFragment(it, WebFragment::class.java)
            }
        }, 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_subtitle?.setTextColor(resources.getColor(R.color.base_text_hint))
        tv_subtitle?.highlightColor = Color.TRANSPARENT
        tv_subtitle?.text = spannableString
        // LinkMovementMethod is required for the ClickableSpans to receive taps; the transparent
        // highlight hides the tap colour.
        tv_subtitle?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun nextStep() {
        // One second without a token; four seconds with one.
        var time = 1
        if (TextUtils.isEmpty(SPUtils.get<String>("token"))) {// 没有token
            val showAppFirst = SPUtils.get("SPLASH_SHOWAPPFIRST", true)// 标记安装启动后是否第一次启动
            if (showAppFirst) {
                AppConfig.getInstance().firstGetVisitorToken(this@SplashActivity)
            } else {
                AppConfig.getInstance().getVisitorToken(this@SplashActivity)
            }
            // After a one-second delay, run returns whether this is not the first run, and compale
            // loads the ad only in that case.
            ThreadTool<Boolean>().setDelay(1000).dispose(object : ThreadTool.RxRunable<Boolean>{
                override fun run(): Boolean  {
                    return !showAppFirst// 非首次启动时才加载广告
                }

                override fun compale(res: Boolean?) {
                    if (res!!) {
                        getAD()
                    }
                }
            })
        } else {
            // A user with a token gets the ad requested at once and a four-second countdown.
            time = 4
            getAD()
        }
        // 倒计时
        TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
            override fun onStart() {
            }

            @SuppressLint("SetTextI18n")
            override fun onCount(time: Long) {
                // 安装启动后第一次启动不需要倒计时和跳转按钮
                if (SPUtils.get("SPLASH_SHOWAPPFIRST", true)) {
                    // the guest sign-in opens the main screen on the first run, so the countdown does not
                    isContinue = false
                    return
                }
                // Only adType 256 shows the skip label with the seconds left (for example, the
                // skip text followed by 4, then 3), and it keeps isContinue true so onFinish
                // navigates. Any other ad, or none yet, hides the label and hands navigation to
                // onResume.
                if (null != ad && ad!!.adType == 256) {
                    findViewById<TextView>(R.id.skin_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.skin_tv).text = resources.getString(R.string.skin_btn) + " " + time
                } else {
                    findViewById<TextView>(R.id.skin_tv).visibility = View.GONE
                    isContinue = false
                }
            }

            override fun onFinish() {
                // Navigates now only if no click, stop or non-skippable ad cleared the flag;
                // otherwise navigation is deferred to onResume.
                if (isContinue) {
                    isSkinMainAct()
                } else {
                    loadFinish = true
                }
            }
        }).setTimeSeconds(time).start()
    }

    override fun onClick(v: View?) {
        // Branches by comparing v with each view looked up again by id.
        when (v) {
            findViewById<View>(R.id.ad_layout) -> {
                if (ad == null) {
                    return
                }
                // Repeated taps within the debounce are ignored. Clearing isContinue here means
                // the countdown defers navigation, which then happens in onResume when the user
                // returns.
                if (!AppUtil.onClickSynchronized()) {
                    return
                }
                isContinue = false
            }
            findViewById<View>(R.id.ad_btn) -> {
                // Hidden first so a second tap cannot trigger navigation again.
                findViewById<FrameLayout>(R.id.ad_btn).visibility = View.INVISIBLE
                isSkinMainAct()
            }
        }
    }

    fun getAD() {
        // Asks for banners with the arguments 9 and "1" and uses only the first result.
        HttpControl.getInstance().getBanners(9, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                // A failed or empty ad request navigates straight away rather than leaving the
                // splash waiting.
                isSkinMainAct()
            }

            override fun onNext(bannerBeanArrayBean: ArrayBean<BannerBean>) {
                if (bannerBeanArrayBean.data != null && bannerBeanArrayBean.data.size > 0) {// 广告有数据
                    ad = bannerBeanArrayBean.data[0]
                    ADHelper().loadSplashAD(this@SplashActivity, findViewById<FrameLayout>(R.id.ad_iv), ad!!)
                    findViewById<FrameLayout>(R.id.ad_layout).visibility = View.VISIBLE
                } else {
                    isSkinMainAct()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Carries out navigation that the countdown deferred, e.g. after the user returns from an
        // ad click.
        if (loadFinish && !isContinue) {
            isSkinMainAct()
        }
    }

    private fun isSkinMainAct() {
        if (!isLockScreen) {
            AppConfig.getInstance().skinMain(this)
        } else {
            finish()
        }
    }

    /**
     * While stopped, a countdown that ends sets loadFinish instead of navigating, and onResume
     * catches up later.
     */
    override fun onStop() {
        super.onStop()
        isContinue = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isContinue = false
    }


    private fun getJumpPageType() {
        // Falls back to the default channel when ChannelUtil has none for this build.
        var channelStr = CpsHelper.DEFAULE_CHANNEL
        channelStr = ChannelUtil.getChannel(this, channelStr)
        HttpControl.getInstance().getChannelToJumpPage(channelStr, object : Observer<ObjectBean<NewFirstBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            // Stores the jump-page data in AppConfig only for code 1; errors and other codes leave
            // it unset.
            override fun onNext(t: ObjectBean<NewFirstBean>) {
                Logger.log("onNext - >>>>>>${t.data}")
                if (t.code == 1) {
                    AppConfig.getInstance().mNewFirstBean = t.data
                }
            }

        })
    }

    private fun getNewKid() {
        HttpControl.getInstance().getKid(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(t: ObjectBean<AssortedGroupBean>?) {
                // A null response is dropped; the id is saved only if ErrorFilter confirms success
                // and the page is still active, under the same key onCreate reads.
                if (t == null) return
                if (ErrorFilter.isSuccessAndPageActive(t.code, this@SplashActivity)) {
                    kuaimaDeviceId = t.data.device
                    SPUtils.save("kuaima_device_id", kuaimaDeviceId)
                }
            }

        })
    }

}
