/*
 * Builds the user "mine" page: onCreate wires every menu row to onClick, sets up pull-to-refresh
 * and a VIP banner, and shows or hides the exchange row from config. User data is not loaded
 * directly here. Refreshing posts a REFRESH_TO_USERINFO event, and getInfo, when called, reads
 * AppConfig's user info and the SPUtils "isYouke" guest flag to switch between the guest and
 * logged-in layouts, then fetches the coupon count. WeChat login runs three nested callbacks
 * (authorisation, union id and token, profile) before doOauthLogin calls the server;
 * loginOauthSuccess then stores the session and posts events. On the first visible of each day, a
 * user-info request may open a countdown dialog or an expired-VIP dialog.
 */
package com.teltarix.kmreader.modules.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lxc.count.UmStatistic
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.daldefen.project.TPOSHelper
import com.daldefen.project.TPOSLogin
import com.daldefen.project.lmp.WeChatLoginCallback
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.CouponBean
import com.teltarix.kmreader.data.bean.UserInfo
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.BannerFullImageLoadHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.modules.leisure.LeisureFragment
import com.teltarix.kmreader.modules.sys.AppSettingFragment
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.CryptAES
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.util.sp.leisuregame.RemindSharedPreference
import com.teltarix.kmreader.widget.LxcScripView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.Observer

/**
 * 我的页面
 */

class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Log tag used only by the error path of showVipRemind.
     */
    private val TAG = "MineFragment"

    /**
     * Backing list for the VIP banner. The same instance is given to the Banner in onCreate and
     * refilled in place by getMineVipBanner, so a clicked position indexes into what is shown.
     */
    var mVipADList = java.util.ArrayList<BannerBean>()

    /**
     * Follow-WeChat dialog. onClick dismisses any previous one and then replaces this reference
     * with a new dialog on each click.
     */
    var dialog: Dialog? = null
    /**
     * Cached reminder dialogs. Null means the dialog was never built or was closed through its
     * close method, so the next show call inflates a fresh one.
     */
    private var outOfDateDialog: Dialog? = null
    private var countDownDialog: Dialog? = null


    /**
     * 登录失败
     */
    fun loginError() {
        closeLoadingDialog()
        showToast("登录失败")

    }

    /**
     * 登录取消
     */
    fun loginCancel() {
        closeLoadingDialog()
        showToast("登录已取消")
    }


    /**
     * Assigned only when the WeChat login icon is clicked. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oauthLogin: TPOSLogin//第三方授权登录帮助

    /**
     * 首次可见 每天显示一次vip到期提醒
     */
    override fun onFirstVisible() {
        // The stored last-visit time decides the reminder. For example, a time stored yesterday at
        // 23:50 is not today, so the reminder runs at 08:00. The time is overwritten in every
        // case, so a later first visit on the same day skips the reminder.
        val preference = RemindSharedPreference()
        if (!DateUtils.isToday(preference.lastStartMinePageTime())) {
            showVipRemind()//提醒
        }
        preference.setStartMinePageTime(System.currentTimeMillis())
    }

    /**
     * 到期时间提醒
     */
    private fun showVipRemind() {
        // The response's data.info is an encrypted string. It is decrypted and then parsed with
        // Gson into UserInfo before vip_tc can be read.
        HttpControl.getInstance().getUserInfo(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                Logger.log(TAG, e?.message)
            }

            override fun onNext(t: ObjectBean<AssortedGroupBean>) {
                //对接口返回的数据进行解析
                val VECTOR = "VMR12vu10908702463694337n:dv827tlag1a1sjxz:1VMR19102539872vsjx:tla1108028055g1a";
                // Splits the constant on ':' and drops trailing empty pieces. The second piece
                // (index 1) is the key passed to CryptAES.AES_Decrypt.
                val strings = VECTOR.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val keyStr = strings[1]
                val result = CryptAES.AES_Decrypt(keyStr, t.data.info)
                Logger.log(result)
                // Decryption and parsing run before the success check, so they also run on a
                // failed response code.
                val userInfo = Gson().fromJson(result, UserInfo::class.java)
                if (ErrorFilter.isSuccess(t.code)) {
                    // Only a successful code with vip_tc 1 or 2 opens a dialog. Any other value
                    // shows nothing.
                    if (1 == userInfo.vip_tc) {
                        //当前VIP还在到期时间内，即将到期
                        showCountDownDialog(userInfo);
                    } else if (2 == userInfo.vip_tc) {
                        //VIP会员时间已经过期
                        showOutOfDateDialog()
                    }

                }
            }
        })

    }

    /**
     * 已经过期时间
     */
    private fun showOutOfDateDialog() {
        // The first call inflates the dialog, wires it and shows it. Later calls reuse the cached
        // instance and show it only if it is hidden.
        if (outOfDateDialog == null) {
            val mView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_remind_due, null, false) as View
            outOfDateDialog = DialogUtils.getInstance(activity).createDiyDialog(mView, null)


            // Renew opens the VIP web page with a fresh Intent and then closes the dialog, which
            // clears the cache.
            outOfDateDialog!!.findViewById<TextView>(R.id.tv_renew).setOnClickListener {
                renewVip(Intent())
                closeOutOfDateDialog()
            }
            // The close button id comes from com.teltarix.readxszj.R, not from the R that supplies
            // the layout.
            outOfDateDialog!!.findViewById<ImageView>(com.teltarix.readxszj.R.id.iv_close).setOnClickListener {
                closeOutOfDateDialog()
            }
            outOfDateDialog!!.show()
        } else {
            if (!outOfDateDialog!!.isShowing) {
                outOfDateDialog!!.show()
            }
        }
    }

    /**
     * 快要过期的提醒
     */
    private fun showCountDownDialog(userInfo: UserInfo) {
        // Built lazily like showOutOfDateDialog. The day count is rewritten on every call, so a
        // reused dialog shows the latest vip_day.
        if (countDownDialog == null) {
            val mView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_remind_renew, null, false) as View
            countDownDialog = DialogUtils.getInstance(activity).createDiyDialog(mView, null)

            // vip_day is passed as a string into the resource's placeholder. For example, 3
            // becomes "3".
            val tvDays = countDownDialog!!.findViewById<TextView>(R.id.tv_out_of_date)
            // 动态设置字符串带入占位符
            tvDays.text = requireContext().resources.getString(R.string.mine_vip_will_out_of_date, userInfo.vip_day.toString())

            countDownDialog!!.findViewById<TextView>(R.id.tv_renew).setOnClickListener {
                renewVip(Intent())
                closeCountDownDialog()
            }

            countDownDialog!!.findViewById<ImageView>(com.teltarix.readxszj.R.id.iv_close).setOnClickListener {
                closeCountDownDialog()
            }
            countDownDialog!!.show()
        } else {
            val tvDays = countDownDialog!!.findViewById<TextView>(R.id.tv_out_of_date)
            // 动态设置字符串带入占位符
            tvDays.text = requireContext().resources.getString(R.string.mine_vip_will_out_of_date, userInfo.vip_day.toString())
            if (!countDownDialog!!.isShowing) {
                countDownDialog!!.show()
            }
        }
    }

    /**
     * Dismisses and drops the cached dialog only when it is showing. A hidden dialog keeps its
     * reference for reuse. The !! means it must have been created first.
     */
    private fun closeOutOfDateDialog() {
        if (outOfDateDialog!!.isShowing) {
            outOfDateDialog!!.dismiss()
            outOfDateDialog = null
        }
    }

    /**
     * Same rule as closeOutOfDateDialog, for the countdown dialog.
     */
    private fun closeCountDownDialog() {
        if (countDownDialog!!.isShowing) {
            countDownDialog!!.dismiss()
            countDownDialog = null
        }
    }

    /**
     * Runs after the view exists. Order: status bar spacing, click listeners, refresh setup, guest
     * defaults, banner, then the exchange row.
     */
    override fun onCreate() {
        setBaseLayoutRetainStatusBar()

        // Each of these views routes to onClick, which finds the source by comparing v with each
        // view looked up again.
        requireView().findViewById<LxcScripView>(R.id.mine_wallet).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.my_level).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_bindPhone).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_hobby).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_exchange).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.follow_wx).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_readlog).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_settings).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.withdraw_logs).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.my_withdraw).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mine_heat_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_heat_phone_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_heat_wx_login).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.leisure_game).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.vip_tip).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_faq).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_coupon).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_taste).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.mine_coins).setOnClickListener(this)
        // The guest flag is read once here. The refresh listener captures this value, so a later
        // login does not change how onRefresh ends.
        val isYouke = SPUtils.get("isYouke", true)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Refresh does not load data itself; it posts an event. For guests the spinner
                // ends at once. For logged-in users it keeps spinning until getInfo calls
                // finishRefresh.
                EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))
                if (isYouke) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }
        })


        //游客
        if (isYouke) {
            // Guest defaults: stock avatar, login prompt shown, user block hidden, coupon text and
            // dot cleared.
            requireView().findViewById<ImageView>(R.id.mine_head_image).setImageResource(R.drawable.user_icon)
            requireView().findViewById<LinearLayout>(R.id.ll_not_login).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_user_info).visibility = View.GONE
            requireView().findViewById<LxcScripView>(R.id.mine_coupon).setRightText("")
            requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(context))

        // The banner starts with the list as it is, possibly empty. getMineVipBanner refills it
        // and restarts the banner when the response arrives.
        requireView().findViewById<Banner>(R.id.banner_mine_vip).setImages(mVipADList)
        requireView().findViewById<Banner>(R.id.banner_mine_vip).setImageLoader(BannerFullImageLoadHelper())
        requireView().findViewById<Banner>(R.id.banner_mine_vip).start()
        requireView().findViewById<Banner>(R.id.banner_mine_vip).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // Clicks on a position at or beyond the list size are ignored, for example after
                // the list was cleared.
                if (mVipADList.size > position) {
                    ADdisposeHelper.skinAD(activity as BaseActivity?, mVipADList[position], ADdisposeHelper.AdStyle.DIY)
                }
            }
        })
        getMineVipBanner()

        initExchangeCenter()
    }

    /**
     * 兑换中心
     */
    private fun initExchangeCenter() {
        // exchangeCenter 0 hides the exchange row and its divider together. Any other value shows
        // both.
        if (AppConfig.getInstance().exchangeCenter == 0) {
            requireView().findViewById<LxcScripView>(R.id.mine_exchange).visibility = View.GONE
            requireView().findViewById<View>(R.id.v_mine_exchange_divider).visibility = View.GONE
        } else {
            requireView().findViewById<LxcScripView>(R.id.mine_exchange).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_mine_exchange_divider).visibility = View.VISIBLE
        }
    }

    override fun setBaseLayoutRetainStatusBar() {
        // On API 19 and up, the statusflag frame is shown with bottom padding equal to the status
        // bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            requireView().findViewById<FrameLayout>(R.id.statusflag).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.statusflag).setPadding(0, 0, 0, StatusbarUtils.getStatusBarHeight(context))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_mine
    }

    fun onFocus() {

        // Each call posts a user-info refresh event, whether or not the fragment is active.
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))

        if (!isActive()) return

    }


    override fun onClick(v: View) {
        // When AppUtil.onClickSynchronized returns false, the click is dropped before any branch
        // runs.
        if (!AppUtil.onClickSynchronized()) return
        // One Intent is shared by whichever branch matches. Login redirects build their own empty
        // Intent, so no extras reach the login page.
        val intent = Intent()


        if (v == requireView().findViewById<LxcScripView>(R.id.mine_wallet)) {//钱包
            // Wallet and coupon redirect to login only when userinfo exists and the guest flag is
            // set. With no userinfo they open the target page. Other branches check only the guest
            // flag.
            if (AppConfig.getInstance().userinfo != null && SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                intent.putExtra("link", URL.H5URL.USER_PAY)
                startFragment(intent, WebFragment::class.java)//进入内嵌充值模块
            }
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_settings)) {//设置模块
            startFragment(intent, AppSettingFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.my_level)) {//用户等级模块
            intent.putExtra("link", URL.H5URL.USER_LEVEL)
            startFragment(intent, WebFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.my_withdraw)) {//申请提现
            if (SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                intent.putExtra("link", URL.H5URL.USER_WITHDRAW)
                startFragment(intent, WebFragment::class.java)//进入webView详情
            }
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_hobby)) {//我的喜好
            intent.putExtra("link", URL.H5URL.USER_HOBBY)
            startFragment(intent, WebFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_exchange)) {//兑换中心
            //兑换码兑换
            if (SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                intent.putExtra("link", URL.H5URL.USER_EXCHANGE_CODE)
                intent.putExtra("_web_right_txt", "记录")
                startFragment(intent, WebFragment::class.java)
            }
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.mine_vip)) {//vip
            renewVip(intent)
        } else if (v == requireView().findViewById<ImageView>(R.id.vip_tip)) {//vip
            renewVip(intent)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.leisure_game)) {//边看边赚
            intent.putExtra("flag", true);
            startFragment(intent, LeisureFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.withdraw_logs)) {//提现记录
            if (SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                intent.putExtra("link", URL.H5URL.USER_WITHDRAW_LOG)
                startFragment(intent, WebFragment::class.java)//进入webView详情
            }
        } else if (v == requireView().findViewById<TextView>(R.id.mine_heat_login)) {//未登录状态
            startFragment(intent, LoginFragment::class.java)//进入基础登录页
        } else if (v == requireView().findViewById<ImageView>(R.id.mine_heat_phone_login)) {//未登录状态-phone
            // The phone icon passes "_loginDefault" false. The plain login link opens the same
            // page without that extra.
            intent.putExtra("_loginDefault", false)
            startFragment(intent, LoginFragment::class.java)//进入基础登录页
        } else if (v == requireView().findViewById<ImageView>(R.id.mine_heat_wx_login)) {//未登录状态-wx
            // The login listener is set before oauthLogin.login starts the WeChat flow, so every
            // result reaches this callback.
            oauthLogin = TPOSHelper.getInstance().loginHelper
            oauthLogin.setLoginListener(object : WeChatLoginCallback() {
                override fun onWechatLoginSuccess(
                    resp: BaseResp?,
                    code: String?
                ) {
                    Logger.log("微信onWechatLoginSuccess")
                    // openId from the auth response may be empty. In that case the union-info JSON
                    // supplies it.
                    var openId: String? = resp?.openId
                    var unionId = ""
                    var access_token = ""
                    var nickname = ""
                    var headimgurl = ""
                    // Second step: exchanges the auth response for union id and access token.
                    // optString turns a missing key into "".
                    oauthLogin.getWeChatUnion(resp, object : IUiListener {
                        override fun onComplete(response: Any?) {
                            val json = response as JSONObject
                            unionId = json.optString("unionid")
                            access_token = json.optString("access_token")
                            if (TextUtils.isEmpty(openId)) {
                                openId = json.optString("openid")
                            }
                            // Third step uses openId and the access token to fetch nickname and
                            // avatar URL.
                            oauthLogin.getWeChatInfo(openId, access_token, object : IUiListener {
                                override fun onComplete(response: Any?) {
                                    Logger.log("getWeChatUnion")

                                    val json = response as JSONObject
                                    nickname = json.optString("nickname")
                                    headimgurl = json.optString("headimgurl")

                                    // doOauthLogin shows a loading dialog, so it runs through
                                    // runOnUiThread. If the activity is null, nothing runs.
                                    activity?.runOnUiThread {
                                        // openId!! requires that one of the two sources supplied
                                        // it. A null throws here.
                                        doOauthLogin("weixin", openId!!, unionId, headimgurl, nickname)
                                        Logger.log("11111111 : openId=$openId----unionId$unionId----nickname$nickname----headimgurl$headimgurl")
                                    }
                                }

                                // Cancel or error at any of the three steps ends with the same
                                // toast and loading-dialog close.
                                override fun onCancel() {

                                    loginCancel()
                                }

                                override fun onError(e: UiError?) {

                                    loginError()


                                }
                            })
                        }

                        override fun onCancel() {

                            loginCancel()
                        }

                        override fun onError(e: UiError?) {

                            loginError()
                        }
                    })
                }

                override fun onWechatLoginCancel(resp: BaseResp?) {

                    Logger.log("微信取消")
                    loginCancel()
                }

                override fun onWechatLoginError(resp: BaseResp?) {

                    Logger.log("微信错误")
                    loginError()
                }
            })
            oauthLogin.login(activity, TPOSHelper.Type.WECHAT)

        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_readlog)) {//阅读记录
            startFragment(intent, ReadRecordFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_bindPhone)) {//绑定手机
            // Guests get an alert instead of the bind page. Logged-in users who already have a
            // phone on record get no action.
            if (SPUtils.get("isYouke", true)) {
                showAlert(null, resources.getString(R.string.mine_loginHint))
                return
            }
            var phoneNumber: String? = ""
            if (AppConfig.getInstance() != null) {
                if (AppConfig.getInstance().userinfo != null) {
                    phoneNumber = AppConfig.getInstance().userinfo.phone
                }
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                startFragment(intent, BindPhoneFragment::class.java)//绑定手机
            }
        } else if (v == requireView().findViewById<LxcScripView>(R.id.follow_wx)) {//关注微信
            // Dismisses any previous follow dialog. Then the WeChat account name is copied to the
            // clipboard; a failure there is swallowed so the dialog still opens.
            dialog?.dismiss()
            try {
                val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                cmb!!.text = resources.getString(R.string.mine_wx_name) //内容
            } catch (e: java.lang.Exception) {
            }
            val followWxView = View.inflate(requireContext(), R.layout.dialog_followwx, null)
            followWxView.findViewById<TextView>(R.id.btn).setOnClickListener {

                dialog?.dismiss()
            }
            followWxView.findViewById<TextView>(R.id.to_wx_btn).setOnClickListener {
                // Opens the WeChat app through createWXAPI, then closes the dialog.
                WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", true)
                    .openWXApp()
                dialog?.dismiss()
            }
            // The resource string is a format string with one placeholder. It is filled with the
            // account name inside a font tag coloured with the theme text colour, then parsed by
            // Html.fromHtml.
            val followText = resources.getString(R.string.mine_follow_wx)
            followWxView.findViewById<TextView>(R.id.text).text = Html.fromHtml(
                String.format(
                    followText,
                    "<font color='" + ColorUtils.getColorHexaRes(R.color.base_text_theme_color) + "'> " + resources.getString(
                        R.string.mine_wx_name
                    ) + "</font>"
                )
            )
            dialog = DialogUtils.getInstance(activity).createDiyDialog(followWxView, null)
            dialog?.show()


        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_faq)) {//常见问题
            intent.putExtra("link", URL.H5URL.FAQ_H5)
            startFragment(intent, WebFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_coupon)) {//优惠券
            // Opening coupons saves today's formatted date under COUPON_POINT and hides the dot at
            // once, before CouponFragment starts.
            if (AppConfig.getInstance().userinfo != null && SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                SPUtils.save("COUPON_POINT", com.teltarix.kmreader.util.DateUtils.formatDate(System.currentTimeMillis()));
                requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.visibility = View.GONE
                startFragment(Intent(), CouponFragment::class.java)
            }


        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_taste)) {//口味选择
            startFragment(Intent(), TasteChooseFragment::class.java)
        } else if (v == requireView().findViewById<LxcScripView>(R.id.mine_coins)) {//书币充值
            if (SPUtils.get("isYouke", true)) {
                startFragment(Intent(), LoginFragment::class.java)//进入基础登录模块
            } else {
                intent.putExtra("link", URL.H5URL.PAY_BOOKCOINS)
                intent.putExtra("title", "书币充值")
                startFragment(intent, WebFragment::class.java)
            }
        }
    }

    //点击续费
    private fun renewVip(intent: Intent) {
        intent.putExtra("link", URL.H5URL.USER_VIP_DEFAULT_SELECT)
        startFragment(intent, WebFragment::class.java)//进入vip页面
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        // Besides the base handling, only REFRESH_TO_MINE_SEX is acted on here.
        if (even.code == EventBusMsg.CODE.REFRESH_TO_MINE_SEX) {
            setSex()
        }

    }

    fun setSex() {
        if (!isActive()) return
        // user_sex 2 shows the female tag. The default 1, or any other value, shows the male tag.
        if (SPUtils.get("user_sex", 1) == 2) {
            requireView().findViewById<ImageView>(R.id.tag_sex).setImageResource(R.drawable.tag_famale)
        } else {
            requireView().findViewById<ImageView>(R.id.tag_sex).setImageResource(R.drawable.tag_male)
        }
    }

    /**
     * Fills the page from AppConfig's shared user info and ends the refresh spinner. setSex runs
     * before the isActive check, but it repeats that check itself.
     */
    @SuppressLint("SetTextI18n")
    fun getInfo() {
        Logger.log("chb", AppConfig.getInstance().userinfo.toString())
        val isYouke = SPUtils.get("isYouke", true)
        setSex()
        if (!isActive()) return


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        //加载用户信息
        if (AppConfig.getInstance().userinfo != null) {
            val userinfo = AppConfig.getInstance().userinfo
            // The level is prefixed, for example level 5 shows "LV5".
            requireView().findViewById<LxcScripView>(R.id.my_level).rightTextView.setText("LV" + userinfo!!.level)

            // is_vip "0" shows the not-VIP icon. Any other string shows the VIP icon.
            requireView().findViewById<ImageView>(R.id.vip_tip).setImageResource(if (userinfo.is_vip == "0") R.drawable.ic_novip else R.drawable.ic_vip)//续费or开通

            // Skipped when vip_end_time is null or the literal "null". "0" shows the join prompt;
            // any other value is treated as a Unix time and put into the expiry sentence.
            if (userinfo.vip_end_time != null && userinfo.vip_end_time != "null") {//vip
                requireView().findViewById<TextView>(R.id.vipcenter).setText(if (userinfo.vip_end_time == "0") "开通VIP会员看书免广告" else "会员将在" + com.teltarix.kmreader.util.DateUtils.Unix2Date(userinfo.vip_end_time) + "到期")
            }
            // The guest flag, not the presence of userinfo, picks the layout. Guests with userinfo
            // still see the login prompt, and their balance line and image are hidden.
            if (isYouke) {//游客
                requireView().findViewById<ImageView>(R.id.mine_head_image).setImageResource(R.drawable.user_icon)
                requireView().findViewById<LxcScripView>(R.id.mine_bindPhone).setRightText(" ")
                requireView().findViewById<LinearLayout>(R.id.ll_not_login).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.ll_user_info).setVisibility(View.GONE)
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setLeftBottomTextVisable(false)
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setRightImageVisable(false)

            } else {//非游客
                // An empty avatar uses the default drawable. Otherwise Glide loads it as a small
                // circular image.
                if (TextUtils.isEmpty(userinfo!!.avatar)) {
                    requireView().findViewById<ImageView>(R.id.mine_head_image).setImageResource(R.drawable.ic_mine_avatar)
                } else {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_CIRCLE_IMAGE, context, userinfo?.avatar!!, requireView().findViewById<ImageView>(R.id.mine_head_image))
                }
                requireView().findViewById<LxcScripView>(R.id.mine_bindPhone).setRightText(AppConfig.getInstance().userinfo.phone)
                requireView().findViewById<TextView>(R.id.mine_head_name).setText(userinfo.show_name)
                requireView().findViewById<TextView>(R.id.mine_head_uid).setText("ID:" + userinfo.uid)

                requireView().findViewById<LinearLayout>(R.id.ll_not_login).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.ll_user_info).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.mine_head_ids).setText(resources.getString(R.string.mine_hint_sign))
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setLeftBottomTextVisable(true)
                // Balance text, for example book_currency 120 shows "余额：120".
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setLeftBottomText("余额：" + AppConfig.getInstance().userinfo.book_currency)
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setRightImageVisable(false)
                requireView().findViewById<LxcScripView>(R.id.mine_coins).setRightImage(R.drawable.mine_my_income)

            }

            // The dot image is set on every call; only its visibility is decided below.
            requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.setImageResource(R.drawable.ic_msg_point)

            //判断是否有新的优惠券
            if (isYouke) {
                requireView().findViewById<LxcScripView>(R.id.mine_coupon).setRightText("")
                requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.visibility = View.GONE
            } else if (!TextUtils.isEmpty(userinfo?.couponStr)) {
                userinfo?.couponStr?.let { requireView().findViewById<LxcScripView>(R.id.mine_coupon).setRightText(it) }

                // The dot shows only when the formatted current time equals the stored
                // COUPON_POINT. If couponStr is empty, the coupon row keeps its earlier text and
                // dot.
                if (com.teltarix.kmreader.util.DateUtils.formatDataTime(System.currentTimeMillis()) == SPUtils.get("COUPON_POINT")) {
                    Log.d("mine", "有优惠券")
                    requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LxcScripView>(R.id.mine_coupon).text_right_img.visibility = View.GONE
                }
            }
        }

        // has_update shows a dot on the settings row. Otherwise a transparent drawable replaces
        // it.
        if (AppConfig.getInstance().has_update) {
            requireView().findViewById<LxcScripView>(R.id.mine_settings).setTextRightImage(R.drawable.ic_msg_point)
        } else {
            requireView().findViewById<LxcScripView>(R.id.mine_settings).setTextRightImage(R.drawable.ic_transparency)
        }
        // The coupon count is requested last. A positive result replaces the coupon text set
        // above.
        getCouponList()
    }

    /*获取我的页面VIP Banner*/
    private fun getMineVipBanner() {
        // Fixed position and type values passed to getBanners to pick the banners for this page.
        val positionId: Int = 25        /**坑位ID*/
        val typeId: String = "10"
        HttpControl.getInstance().getBanners(positionId, typeId, object : Observer<ArrayBean<BannerBean>> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: ArrayBean<BannerBean>) {
                // On success the list is cleared and refilled, so null data leaves it empty. An
                // error or a non-success code leaves it unchanged.
                if (ErrorFilter.isSuccess(t.code)) {
                    //请求banner
                    mVipADList.clear()
                    if (t.data != null) {
                        mVipADList.addAll(t.data)
                    }

                    requireView().findViewById<Banner>(R.id.banner_mine_vip)?.setImages(mVipADList)
                    requireView().findViewById<Banner>(R.id.banner_mine_vip)?.start()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Autoplay runs only between resume and pause, and only while the fragment is active.
        if (!isActive()) return

        requireView().findViewById<Banner>(R.id.banner_mine_vip).startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        if (!isActive()) return

        requireView().findViewById<Banner>(R.id.banner_mine_vip).stopAutoPlay()
    }

    fun doOauthLogin(type: String, openid: String, unionid: String, avatar: String, nickname: String) {
        // Shows the loading dialog, which is closed on completion or on error.
        showLoadingDialog()
        HttpControl.getInstance().oauthLogin(type, openid, unionid, avatar, nickname, object : Observer<ObjectBean<UserInfo>> {
            override fun onCompleted() {
                closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                closeLoadingDialog()
            }

            override fun onNext(userInfoObjectBean: ObjectBean<UserInfo>) {
                // uid and username are saved and reported to CpsHelper before the code check. Only
                // code 1 continues to loginOauthSuccess.
                SPUtils.save("user_id", userInfoObjectBean.data.uid)
                SPUtils.save("user_name", userInfoObjectBean.data.username)
                CpsHelper.getInstance().cpsByLogin(userInfoObjectBean.data.uid, userInfoObjectBean.data.username)
                if (userInfoObjectBean.code == 1) {
                    loginOauthSuccess(userInfoObjectBean)
                }
            }
        })
    }

    /**
     * 登录微信回调
     */
    fun loginOauthSuccess(info: ObjectBean<UserInfo>) {
        // The guest flag and token are saved before any event is posted, so subscribers that read
        // SPUtils on delivery see the logged-in state.
        SPUtils.save("isYouke", false)
        // The top-level token is preferred. An empty one falls back to data.token.
        SPUtils.save("token", if (TextUtils.isEmpty(info.token)) info.data.token else info.token)
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.RESET_HONGTBAO))
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.LOGIN_SUCCESS))
        AppConfig.getInstance().userRegister = info.data.register_time.toLong()
        // Sex, uid and name are read back from SPUtils. uid and name were saved by doOauthLogin
        // just before this call.
        val sex: Int = SPUtils.get("user_sex", 1)
        val uid: String = SPUtils.get("user_id")
        val userName: String = SPUtils.get("user_name")
        //CPS上报用户sex
        CpsHelper.getInstance().cpsUserSex(uid, userName, sex)
        //重置推送
        AppApplication.getInstance().resetPust()
        //友盟自定义字段
        UmStatistic.getInstance().onLogin("wx", uid)
        //保存手机号
        SPUtils.save("USER_PHONE", info.data.phone)

        //登录成功，重置红包雨领取
        SPUtils.save("redpackahedowntimer", (System.currentTimeMillis() / 1000 + 24 * 3600).toInt())
        // The red-packet timer before this line is the current time in seconds plus 86400; for
        // example, 1,700,000,000 becomes 1,700,086,400, stored as an Int. This final event then
        // triggers the user-info reload.
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))
    }

    fun getCouponList() {
        // Guests skip the request. On code 1 with canUse above 0 (for example 2, giving "2张优惠券")
        // the coupon text is replaced; with 0 it is left as is.
        if (SPUtils.get("isYouke", true)) return
        HttpControl.getInstance().getCouponList(object : Observer<ObjectBean<CouponBean>> {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            override fun onNext(couponBeanObjectBean: ObjectBean<CouponBean>) {
                if (couponBeanObjectBean.code == 1) {
                    if (couponBeanObjectBean.data.canUse > 0) {
                        val s = "${couponBeanObjectBean.data.canUse}张优惠券"
                        requireView().findViewById<LxcScripView>(R.id.mine_coupon).setRightText(s)
                    }
                }
            }
        })
    }

}
