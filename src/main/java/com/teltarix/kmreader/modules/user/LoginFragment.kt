/*
 * Runs the login screen, which signs users in either by phone number with a password or SMS code
 * plus an image captcha, or through WeChat, QQ or Weibo via the shared TPOSLogin helper. Typing in
 * the three inputs refreshes the cached num/code/verify fields and the login button's state.
 * onClick reads those caches and calls the presenter, and the presenter reports back through
 * loginSuccess or loginOauthSuccess, which persist user state, post EventBus messages and close
 * the screen. initFragment must run before onCreate, onClick, onActivityResult or onDestroy,
 * because it sets the lateinit countDownHelper and oauthLogin those methods use.
 */
package com.teltarix.kmreader.modules.user

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.lxc.count.UmStatistic
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.daldefen.project.TPOSHelper
import com.daldefen.project.TPOSLogin
import com.daldefen.project.lmp.WeChatLoginCallback
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.UserInfo
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.LxcStringUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.widget.verify.Captcha
import com.teltarix.kmreader.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.fragment_login.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginFragment : MvpFragment<LoginRegisterPresenter>(), LoginRegisterContract.LoginRegisterView,
        View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Registered on all three input fields in onCreate, but it does nothing, so focus changes have
     * no effect.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
    }

    /**
     * Set in initFragment, started through startCoundDown and stopped in onDestroy. Its listener
     * writes directly to send_sms.
     */
    lateinit var countDownHelper: TimerCountDownHelper

    /**
     * Copied from the intent extra "after_login_behavior". It is attached as the tag of the
     * LOGIN_SUCCESS message and passed on when switching to the phone login page. An empty string
     * means no tag is sent.
     */
    var afterLoginBehavior: String = ""
    lateinit var oauthLogin: TPOSLogin

    override fun bindPresenter(): LoginRegisterPresenter {
        return LoginRegisterPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_login
    }

    /**
     * While the countdown runs, send_sms stays disabled. Only the listener's onFinish enables it
     * again.
     */
    override fun startCoundDown() {
        countDownHelper.start()
    }

    override fun initFragment() {
        countDownHelper = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
            override fun onFinish() {
                send_sms.text = getString(R.string.register_auth_get)
                send_sms.setTextColor(resources.getColor(R.color.base_text_theme_color))
                send_sms.isEnabled = true
            }

            override fun onCount(time: Long) {
                // The remaining time fills the placeholder in register_auth_seconds; a tick with
                // time 42 shows that string formatted with 42.
                send_sms.text = String.format(getString(R.string.register_auth_seconds), time)
            }

            override fun onStart() {
                send_sms.isEnabled = false
                send_sms.setTextColor(resources.getColor(R.color.base_text_hint))
            }
        })
        // The countdown length is 60 seconds, so send_sms is locked for that long after each
        // start.
        countDownHelper.setTimeSeconds(60)

        // The login listener is set once here and serves all three providers; each provider's
        // success path ends in presenter.doOauthLogin, except Weibo.
        oauthLogin = TPOSHelper.getInstance().loginHelper
        oauthLogin.setLoginListener(object : WeChatLoginCallback() {

            // The WeChat profile is built in two chained requests: getWeChatUnion supplies
            // unionid, access_token and possibly openid, then getWeChatInfo uses openId and that
            // token to fetch nickname and avatar. The captured vars are filled inside the
            // callbacks before doOauthLogin reads them.
            override fun onWechatLoginSuccess(resp: BaseResp?, code: String?) {
                var openId = resp?.openId
                var unionId = ""
                var nickname = ""
                var headimgurl = ""
                var token = ""
                oauthLogin.getWeChatUnion(resp, object : IUiListener {
                    override fun onComplete(p0: Any?) {
                        val obj = p0 as JSONObject
                        unionId = obj.optString("unionid")
                        token = obj.optString("access_token")
                        // The openId from the SDK response takes priority; the union response's
                        // openid is used only when that one is null or empty.
                        if (TextUtils.isEmpty(openId))
                            openId = obj.optString("openid")
                        oauthLogin.getWeChatInfo(openId, token, object : IUiListener {
                            override fun onComplete(p0: Any?) {
                                val obj = p0 as JSONObject
                                nickname = obj.optString("nickname")
                                headimgurl = obj.optString("headimgurl")
                                // doOauthLogin is moved onto the main thread. If the fragment has
                                // no activity by then, the call is skipped with no error or toast.
                                activity?.runOnUiThread {
                                    presenter.doOauthLogin("weixin", openId, unionId, headimgurl, nickname)
                                    Logger.log("qqqqq : openId=$openId----unionId$unionId----nickname$nickname----headimgurl$headimgurl")
                                }
                            }

                            override fun onError(p0: UiError?) {
                                loginError()
                            }

                            override fun onCancel() {
                                loginCancel()
                            }
                        })
                    }

                    override fun onError(p0: UiError?) {
                        loginError()
                    }

                    override fun onCancel() {
                        loginCancel()
                    }
                })
            }

            override fun onWechatLoginError(resp: BaseResp?) {
                Logger.log("微信错误")
                loginError()
            }

            override fun onWechatLoginCancel(resp: BaseResp?) {
                Logger.log("微信取消")
                loginCancel()
            }


            // QQ starts from the profile in the login result. getQQUnion then supplies unionid and
            // fills openid, nickname or figureurl_2 only where the first result left them empty.
            // Finally doOauthLogin is called with provider "qq".
            override fun onQQLoginSuccess(o: Any?) {
                val obj = o as JSONObject
                var openId = obj.optString("openid")
                var unionId = ""
                var nickname = obj.optString("nickname")
                var figureurl2 = obj.optString("figureurl_2")
                val mTencent = oauthLogin.mTencent
                // The openid is written onto the helper's Tencent instance before getQQUnion is
                // requested.
                mTencent.openId = openId
                oauthLogin.getQQUnion(object : IUiListener {
                    override fun onComplete(p0: Any?) {
                        val json = p0 as JSONObject
                        unionId = json.optString("unionid")
                        if (TextUtils.isEmpty(openId))
                            openId = json.optString("openid")
                        if (TextUtils.isEmpty(nickname))
                            nickname = json.optString("nickname")
                        if (TextUtils.isEmpty(figureurl2))
                            figureurl2 = json.optString("figureurl_2")
                        presenter.doOauthLogin("qq", openId, unionId, figureurl2, nickname)
                        Logger.log("QQ : openId=$openId----unionId$unionId----nickname$nickname----figureurl_2$figureurl2")
                    }

                    override fun onError(p0: UiError?) {
                        Logger.log("QQ错误1")
                        loginError()
                    }

                    override fun onCancel() {
                        Logger.log("QQ取消1")
                        loginCancel()
                    }
                })
            }

            override fun onQQLoginError(uiError: UiError?) {
                Logger.log("QQ错误")
                loginError()
            }

            override fun onQQLoginCancel() {
                Logger.log("QQ取消")
                loginCancel()
            }

            // For Weibo, uid and token go to getWBopenID. On success the result is shown in a
            // toast, and on failure it is only logged; neither path calls doOauthLogin.
            override fun onSinaLoginSuccess(token: Oauth2AccessToken?) {
                val uid = token?.uid
                val accessToken = token?.token
                oauthLogin.getWBopenID(uid, accessToken, object : TPOSLogin.WbOpidCall {
                    override fun fail() {
                        Logger.log("微博错误1")
                    }

                    override fun success(resu: String?) {
                        showToast("resu=" + resu)
                    }

                })
            }


            // Error and cancel paths for every provider go through loginError or loginCancel,
            // which close the loading dialog that onClick opened for QQ and Weibo.
            override fun onSinaLoginError(wbConnectErrorMessage: WbConnectErrorMessage?) {
                Logger.log("微博错误")
                loginError()
            }

            override fun onSinaLoginCancel() {
                Logger.log("微博取消")
                loginCancel()
            }
        })
    }

    override fun onCreate() {
        // This defaults to true when the extra is missing or the activity is null. true means
        // start MainActivity after login; false means post REFRESH_TO_USERINFO instead.
        mFlag = activity?.intent?.getBooleanExtra("flag", true) ?: true
        // A missing "_loginDefault" extra means the default layout (true).
        isDefault = activity?.intent?.getBooleanExtra("_loginDefault", true)!!
        //获取用户登录后的行为
        val stringExtra = activity?.intent?.getStringExtra("after_login_behavior")
        if (stringExtra != null) {
            afterLoginBehavior = stringExtra
        }
        // The non-default layout is the phone login page: the default blocks are hidden and the
        // host's title bar is shown with a white background. Any exception thrown while setting up
        // the host title bar is swallowed, so the page still opens without it.
        if (!isDefault) {
            ll_login_top.visibility = View.VISIBLE
            ll_login_bottom.visibility = View.VISIBLE
            ll_login_default_top.visibility = View.GONE
            ll_login_default_bottom.visibility = View.GONE
            left_back.visibility = View.GONE
            rel_login_root.setBackgroundColor(resources.getColor(R.color.white))

            try {
                mountActivity.setTitleBarEnable(true)
                mountActivity.setTitle(resources.getString(R.string.login_text))
                mountActivity.titleBar.setBackOnClickListener {
                    finish()
                }
                mountActivity.setBgColorRes(R.color.base_white)
                mountActivity.titleBar.setLinesSize(0)
            }catch (e: Exception) {}
        } else {
            // The default layout draws under a transparent status bar with the status bar text
            // colour changed.
            setStatusBarColor(Color.TRANSPARENT)
            StatusbarUtils.setStatusbarTextColor(activity?.window, false)
        }
        // Every button routes to the single onClick dispatcher, which compares the clicked view.
        login_toRegister.setOnClickListener(this)
        login_wx.setOnClickListener(this)
        ll_wx_login.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        login_qq.setOnClickListener(this)
        login_wb.setOnClickListener(this)
        login_btn.setOnClickListener(this)
        send_sms.setOnClickListener(this)
        forget_pwd.setOnClickListener(this)
        login_re_verify.setOnClickListener(this)
        login_verify_img.setOnClickListener(this)
        left_back.setOnClickListener(this)
        // Each keystroke in any of the three fields re-runs onTextChanged, which recomputes all
        // three cached values and the button state.
        login_phone_input.addTextChangedListener(this)
        login_pwd_input.addTextChangedListener(this)
        login_verify_input.addTextChangedListener(this)

        openEvenBus()
        //文本链接处理
        initProtocolAndPrivacyPolicy()
        login_phone_input.onFocusChangeListener = this
        login_pwd_input.onFocusChangeListener = this
        login_verify_input.onFocusChangeListener = this
        // Long-press and text selection are turned off on the phone and password fields only.
        login_phone_input.isLongClickable = false
        login_phone_input.setTextIsSelectable(false)
        login_pwd_input.isLongClickable = false
        login_pwd_input.setTextIsSelectable(false)

        // This requests the first captcha image; the presenter delivers it through setVerify.
        presenter.verify()

    }

    /**
     * The span offsets are fixed: characters 8 to 11 (end index 12 is exclusive) link to the user
     * protocol, and 13 to the end link to the privacy policy. If the wording of
     * login_protocol_and_privacy_policy changes, these indices must change with it.
     */
    private fun initProtocolAndPrivacyPolicy() {
        //文本链接处理
        val spanString = SpannableString(getString(R.string.login_protocol_and_privacy_policy))
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.base_text_theme_color))
        spanString.setSpan(foregroundColorSpan, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.base_text_theme_color)), 13, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableColorSpan() {
            override fun onClick(widget: View?) {
                //点击事件的处理
                (widget as TextView).highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明，否则会一直出现高亮
                val intent = Intent()
                intent.putExtra("link", URL.H5URL.USER_PROTOCOL)
                startFragment(intent, WebFragment::class.java)
            }
        }

        spanString.setSpan(clickableSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2 = object : ClickableColorSpan() {
            override fun onClick(widget: View?) {
                //点击事件的处理
                (widget as TextView).highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明，否则会一直出现高亮
                val intent = Intent()
                intent.putExtra("link", URL.H5URL.USER_PRIVACY_POLICY)
                startFragment(intent, WebFragment::class.java)
            }
        }
        spanString.setSpan(clickableSpan2, 13, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        login_protocol.text = spanString
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither link would respond.
        login_protocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The captcha image at bean.url is loaded into login_verify_img. The text the user types for
     * it becomes verify.
     */
    override fun setVerify(bean: AssortedGroupBean) {
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, context, bean.url, login_verify_img)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity result is forwarded so the third-party login helper receives results from
        // the screens it launched.
        oauthLogin.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handles a successful phone login. user_sex (default 1), user_id and user_name are read back
     * from SPUtils, so they reflect whatever was stored before this callback. mFlag chooses
     * navigation, then the screen exits, the login is reported to statistics and a later timestamp
     * is saved.
     */
    override fun loginSuccess(info: ObjectBean<UserInfo>) {
        SPUtils.save("isYouke", false)
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.RESET_HONGTBAO))
        val sex: Int = SPUtils.get("user_sex", 1)
        val uid = SPUtils.get("user_id")
        val u_name = SPUtils.get("user_name")
        AppConfig.getInstance().userRegister = info.data.register_time.toLong()
        CpsHelper.getInstance().cpsUserSex(uid, u_name, sex)
        if (mFlag) {
            startActivity(Intent(context, MainActivity::class.java))
        } else {
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))
        }
        AppApplication.getInstance().resetPust()
        exit()
        UmStatistic.getInstance().onLogin("phone", uid)
        SPUtils.save("USER_PHONE", info.data.phone)
        // This stores a timestamp one day ahead, in seconds. With a clock reading of 1700000000000
        // ms it stores 1700000000 + 86400 = 1700086400.
        SPUtils.save("redpackahedowntimer", (System.currentTimeMillis() / 1000 + 24 * 60 * 60).toInt())
        var msg = EventBusMsg(EventBusMsg.CODE.LOGIN_SUCCESS)
        // The tag is set only when a behaviour was passed in; otherwise LOGIN_SUCCESS is posted
        // without one.
        if (!TextUtils.isEmpty(afterLoginBehavior)) {
            msg.tag = afterLoginBehavior
        }
        EventBus.getDefault().post(msg)

    }

    override fun loginOauthSuccess(info: ObjectBean<UserInfo>) {
        SPUtils.save("isYouke", false)
        // The top-level token is preferred, with info.data.token used when it is empty. Apart from
        // this step and the statistics label, the sequence matches loginSuccess.
        SPUtils.save("token",if (TextUtils.isEmpty(info.token)) info.data.token else info.token)
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.RESET_HONGTBAO))
        AppConfig.getInstance().userRegister = info.data.register_time.toLong()
        val sex: Int = SPUtils.get("user_sex", 1)
        val uid = SPUtils.get("user_id")
        val u_name = SPUtils.get("user_name")
        CpsHelper.getInstance().cpsUserSex(uid, u_name, sex)
        if (mFlag) {
            startActivity(Intent(context, MainActivity::class.java))
        } else {
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))
        }
        AppApplication.getInstance().resetPust()
        exit()
        UmStatistic.getInstance().onLogin("wx", uid)
        SPUtils.save("USER_PHONE", info.data.phone)
        SPUtils.save("redpackahedowntimer", (System.currentTimeMillis() / 1000 + 24 * 60 * 60).toInt())
        var msg = EventBusMsg(EventBusMsg.CODE.LOGIN_SUCCESS)
        if (!TextUtils.isEmpty(afterLoginBehavior)) {
            msg.tag = afterLoginBehavior
        }

        EventBus.getDefault().post(msg)


    }

    /**
     * Another screen can close this one by posting EXIT_LOGIN_LAYOUT; all other events are left to
     * the base class.
     */
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if (even.code == EventBusMsg.CODE.EXIT_LOGIN_LAYOUT) {
            exit()
        }
    }

    override fun onClick(v: View) {
        // Clicks that AppUtil.onClickSynchronized rejects are dropped before any branch runs.
        if (!AppUtil.onClickSynchronized()) {
            return
        }

        if (v == login_wx || v == ll_wx_login) {
            oauthLogin.login(activity, TPOSHelper.Type.WECHAT)

        } else if (v == tv_phone_login) {
            // The phone login page opens as a new LoginFragment with the non-default layout, flag
            // false and the same afterLoginBehavior, then this instance finishes. A login from
            // there therefore posts REFRESH_TO_USERINFO instead of starting MainActivity.
            val intent = Intent()
            intent.putExtra("_loginDefault", false)
            intent.putExtra("flag", false)
            intent.putExtra("after_login_behavior", afterLoginBehavior)
            startFragment(intent, LoginFragment::class.java)
            finish()
        } else if (v == left_back) {
            finish()
        } else if (v == login_verify_img) {//验证码
            presenter.verify()
        } else if (v == login_re_verify) {//刷新验证码
            presenter.verify()
        } else if (v == send_sms) {
            // An SMS is requested only when captcha text has been typed and the phone field passes
            // isMobile; the captcha text goes to the presenter with the number.
            if (TextUtils.isEmpty(verify)) {
                showToast(String.format(getString(R.string.not_empty), getString(R.string.register_verify_auth)))
                return
            }
            if (LxcStringUtils.isMobile(login_phone_input.text.toString())) {
                presenter.sendSMS(login_phone_input.text.toString(), verify)
            } else {
                showToast(getString(R.string.register_auth_get_hint))
            }
        } else if (v == login_qq) {
            // The loading dialog shown here is closed by loginError or loginCancel.
            showLoadingDialog()
            oauthLogin.login(activity, TPOSHelper.Type.QQ)
        } else if (v == login_wb) {
            showLoadingDialog()
            oauthLogin.login(activity, TPOSHelper.Type.WEIBO)
        } else if (v == login_toRegister) {
            startFragment(Intent(), RegisterFragment::class.java)

        } else if (v == forget_pwd) {
            startFragment(Intent(), ResetPWDFragment::class.java)

        } else if (v == login_btn) {
            // The button is selected only when onTextChanged found all fields valid; then num and
            // code go to doCodeLogin. Otherwise the checks below explain the first problem found,
            // or show input_empty_reminder if none applies.
            if (login_btn.isSelected) {
                presenter.doCodeLogin(num, code)
            } else {
                if (!LxcStringUtils.isMobile(num)) {
                    showToast(getString(R.string.phone_un))
                    return
                }
                if (TextUtils.isEmpty(verify)) {
                    showToast(String.format(getString(R.string.not_empty), getString(R.string.register_verify_auth)))
                    return
                }
                if (TextUtils.isEmpty(num)) {
                    showToast(String.format(getString(R.string.not_empty), getString(R.string.register_auth)))
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(String.format(getString(R.string.not_empty), getString(R.string.register_auth)))
                    return
                }

                showAlert(null, getString(R.string.input_empty_reminder))
            }
        }
    }

    /**
     * The countdown is stopped because its listener writes to send_sms. loginTag in AppConfig is
     * cleared when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownHelper.stop()
        AppConfig.getInstance().loginTag = false
    }

    var mFlag = true
    var isDefault = true
    /**
     * These hold the trimmed-free text of the phone, password and captcha fields as of the last
     * change, and onClick reads them instead of the views.
     */
    var num: String = ""
    var verify: String = ""
    var code: String = ""
    /**
     * The button is selected and enabled only when num is 11 characters and passes isMobile, code
     * is non-empty and verify is non-empty. For example, num "13800000000", code "1234" and verify
     * "ab" enable it, assuming isMobile accepts that number; clearing verify disables it again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        num = login_phone_input.text.toString()
        code = login_pwd_input.text.toString()
        verify = login_verify_input.text.toString()
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(code)) {
            login_btn.isSelected = false
            login_btn.isEnabled = false
            return
        }
        if (LxcStringUtils.strLength(num) == 11 && LxcStringUtils.isMobile(num) && !TextUtils.isEmpty(verify)) {
            login_btn.isSelected = true
            login_btn.isEnabled = true

        } else {
            login_btn.isSelected = false
            login_btn.isEnabled = false
        }

    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Shows a captcha dialog. When the user passes, it waits 1200 ms, dismisses the dialog and
     * requests an SMS for the current phone text. Hitting the maximum number of failures only
     * dismisses the dialog. Each callback returns null.
     */
    private fun showVerifyDialogToSms() {
        val dialog = VerifyDialog(context)
        dialog.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onAccess(time: Long): String? {
                Logger.log("onAccess")
                Handler().postDelayed({
                    dialog.dismiss()
                    presenter.sendSMS(login_phone_input.text.toString(), verify)
                }, 1200)
                return null
            }

            override fun onFailed(failCount: Int): String? {
                Logger.log("onFailed")
                return null
            }

            override fun onMaxFailed(): String? {
                Logger.log("onMaxFailed")
                dialog.dismiss()
                return null
            }
        })
        dialog.show()
    }

    /**
     * Works like the SMS variant, but on success it clears the saved "token", shows the loading
     * dialog and starts WeChat login.
     */
    private fun showVerifyDialogToWx() {
        val dialog = VerifyDialog(context)

        dialog.setCaptchaListener(object : Captcha.CaptchaListener {

            override fun onAccess(time: Long): String? {
                Logger.log("onAccess")
                Handler().postDelayed({
                    dialog.dismiss()
                    SPUtils.save("token", "")
                    showLoadingDialog()
                    oauthLogin.login(activity, TPOSHelper.Type.WECHAT)
                }, 1200)
                return null
            }

            override fun onFailed(failCount: Int): String? {
                Logger.log("onFailed")
                return null
            }

            override fun onMaxFailed(): String? {
                Logger.log("onMaxFailed")
                dialog.dismiss()
                return null
            }
        })
        dialog.show()
    }

    /**
     * This is the shared failure path for all providers: it closes the loading dialog and shows a
     * fixed toast.
     */
    fun loginError() {
        closeLoadingDialog()
        showToast("登录失败")
    }

    /**
     * This is the shared cancel path: it closes the loading dialog and shows a fixed toast.
     */
    fun loginCancel() {
        closeLoadingDialog()
        showToast("登录已取消")
    }

    /**
     * super.updateDrawState is not called, so the link keeps the ForegroundColorSpan colour and
     * gets no underline, instead of using the TextView's link colour.
     */
    abstract class ClickableColorSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * SMS errors reported by the presenter cause no UI change here; the countdown is not reset.
     */
    override fun smsError() {

    }


}
