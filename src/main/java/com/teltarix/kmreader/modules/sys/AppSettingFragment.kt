/*
 * Builds the settings screen: onCreate wires the click handlers, fills the version label, sets the
 * login/logout button text and the update and unread-message dots from AppConfig and the "isYouke"
 * preference, and starts a request for group info. Most row taps go through onClick, which matches
 * the tapped view against each row and then opens a fragment, clears the image cache, shows an
 * alert or launches the group-join intent. The array str is state shared between the two:
 * getQQGroupData fills it from the response, and the group row later reads str[1] as the join key.
 * Taps on the title and on the version label raise two counters that together open
 * RegulationFragment once.
 */
package com.teltarix.kmreader.modules.sys

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.QQGroupBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.modules.user.BindPhoneFragment
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import org.greenrobot.eventbus.EventBus
import rx.Observer

class AppSettingFragment : BaseFragment(), View.OnClickListener {


    /**
     * Set by jumpDebug so the hidden screen opens at most once for each fragment instance.
     */
    var ins: Boolean = false
    /**
     * Both counters start at 1 and each tap adds one, so jumpDebug's checks (above 3 and above 7)
     * need at least 3 title taps and 7 version taps, in any order.
     */
    var jumpTCount = 1
    var jumpVCount = 1
    /**
     * Filled from the "_"-separated des field: index 0 only decides whether the group row is
     * shown, and index 1 is the key passed to joinQQGroup; both stay empty until the request
     * returns.
     */
    val str = arrayOf("", "")

    override fun bindLayout(): Int {
        return R.layout.fragment_settings
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // The request is asynchronous, so the group row stays hidden until onNext reveals it.
        getQQGroupData()
        mountActivity.setTitleBarEnable(true)
        mountActivity.setTitle(resources.getString(R.string.mine_settings))
        mountActivity.titleBar.setBackOnClickListener { v -> finish() }
        // Every title tap re-checks both counters, so the last tap needed on either view opens the
        // screen.
        mountActivity.titleBar.setTitleTextOnClickListener(View.OnClickListener {
            v ->
            jumpTCount++
            jumpDebug(v)
        })

        findViewById<View>(R.id.loginout_btn).setOnClickListener(this)
        findViewById<View>(R.id.settings_clean).setOnClickListener(this)
        findViewById<View>(R.id.fl_bind_phone).setOnClickListener(this)
        findViewById<View>(R.id.fl_faq).setOnClickListener(this)
        findViewById<View>(R.id.tv_qq_group).setOnClickListener(this)
        findViewById<View>(R.id.settings_version).setOnClickListener(View.OnClickListener { v ->
            jumpVCount++
            jumpDebug(v)
        })
        val version = findViewById<TextView>(R.id.settings_version)
        val name = resources.getString(R.string.app_name)
        version.text = name + " : v " + AppConfig.getInstance().versionName
        //设置退出登录按钮的字
        if (SPUtils.get<Boolean>("isYouke", true)) {
            findViewById<TextView>(R.id.loginout_btn).text = getString(R.string.login_text)
        } else {
            findViewById<TextView>(R.id.loginout_btn).text = getString(R.string.logout_text)
        }

        if (AppConfig.getInstance().has_update) {
            findViewById<View>(R.id.update_point).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.update_point).visibility = View.GONE
        }


        findViewById<View>(R.id.settings_update).setOnClickListener {
            // onClickSynchronized gates repeated taps here and in onClick, so a suppressed tap
            // does nothing at all.
            if (AppUtil.onClickSynchronized()) {
                startFragment(Intent(), AboutUsFragment::class.java)
            }
        }

        // Only exactly zero hides the dot; any other count shows it.
        if(AppConfig.getInstance().userinfo.msg_unread == 0){
            findViewById<View>(R.id.iv_message_point).visibility = View.GONE
        }else{
            findViewById<View>(R.id.iv_message_point).visibility = View.VISIBLE
        }
        //消息盒子
        findViewById<View>(R.id.fl_mine_message).setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        if (AppUtil.onClickSynchronized()) {
            val intent = Intent()
            // Each branch looks its row up again by id and compares it with the tapped view, in
            // this order, until one matches.
            if (v == findViewById<View>(R.id.fl_bind_phone)) {
                if (SPUtils.get<Boolean>("isYouke", true)) {
                    showAlert(null, resources.getString(R.string.mine_loginHint))
                } else {
                    // phone stays null when AppConfig or userinfo is null, so isEmpty treats that
                    // like having no phone and opens binding; if a phone is already set, the tap
                    // does nothing.
                    var phone: String? = null
                    if (AppConfig.getInstance() != null &&
                            AppConfig.getInstance().userinfo != null) {
                        phone = AppConfig.getInstance().userinfo.phone
                    }
                    if (TextUtils.isEmpty(phone)) {
                        startFragment(intent, BindPhoneFragment::class.java)
                    }
                }
            } else if (v == findViewById<View>(R.id.fl_faq)) {
                intent.putExtra("link", URL.H5URL.FAQ_H5)
                startFragment(intent, WebFragment::class.java)
            } else if (v == findViewById<View>(R.id.settings_clean)) {
                GlideLoadHelper.cleanCache(context)
                val msg = resources.getString(R.string.mine_clean_cache_success)
                showToast(msg)
            } else if (v == findViewById<View>(R.id.loginout_btn)) {
                // Visitors go straight to login, while signed-in users must confirm in an alert;
                // its negative button does nothing.
                if (SPUtils.get<Boolean>("isYouke", true)) {
                    doLogin()
                } else {
                    showAlert(null, getString(R.string.logout_text_hint), DialogInterface.OnClickListener { dialogInterface, i -> logout() }, DialogInterface.OnClickListener { dialogInterface, i -> })

                }
            } else if (v == findViewById<View>(R.id.tv_qq_group)) {
                // The toast appears only when launching fails; before getQQGroupData returns,
                // str[1] is empty and the link carries an empty key.
                if (!joinQQGroup(str[1]) && context != null) {
                    Toast.makeText(context, getString(R.string.mine_exchange_qq_group_tip),
                            Toast.LENGTH_SHORT).show()
                }
            } else if(v == findViewById<View>(R.id.fl_mine_message)){
                intent.putExtra("link", URL.H5URL.USER_MESSAGE)
                startFragment(intent, WebFragment::class.java)
            }
        }
    }

    private fun doLogin() {
        // logout finishes the host activity before LoginFragment is started from this fragment.
        logout()
        val intent = Intent()
        startFragment(intent, LoginFragment::class.java)
    }

    fun logout() {

        // Marking the user as a visitor is what makes this screen show the login text next time.
        SPUtils.save("read_time", 0)
        SPUtils.save("isYouke", true)

        UmStatistic.getInstance().onLogout()
        // Fetches a new visitor token for the host activity; the nullable cast lets a null
        // activity through.
        AppConfig.getInstance().getVisitorToken(activity as BaseActivity?)
        // Both events go to the default EventBus, so any subscriber can reset its state and react
        // to the logout.
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.RESET_HONGTBAO))
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.LOGOUT))

        activity?.finish()//退出登录，把页面finish掉

    }

    private fun jumpDebug(v: View) {

        // ins is set before the tap gate, so even if onClickSynchronized rejects this tap, the
        // screen will not open later.
        if (!ins && jumpTCount > 3 && jumpVCount > 7) {

            ins = true
            if (AppUtil.onClickSynchronized()) {
                startFragment(Intent(), RegulationFragment::class.java, v)
            }
        }
    }
    private fun getQQGroupData() {
        // onError and onCompleted are empty, so a failed request leaves the row hidden and str
        // empty.
        HttpControl.getInstance().getQQGroupInfo(object: Observer<ObjectBean<QQGroupBean>> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: ObjectBean<QQGroupBean>?) {
                if (t != null) {
                    // For example, des "Group A_abc123" gives str[0] = "Group A" and str[1] =
                    // "abc123"; the row becomes visible only when the first part is non-empty.
                    str[0] = t.data.des.split("_")[0]
                    str[1] = t.data.des.split("_")[1]
                    if (!TextUtils.isEmpty(str[0])) {
                        findViewById<TextView>(R.id.tv_qq_group).visibility = View.VISIBLE
                    }
                }

            }

        })
    }

    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        // The key becomes the last query value of the encoded link inside this URI.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        // startActivity throws when no app handles the scheme; any exception becomes false so the
        // caller shows the tip.
        try {
            startActivity(intent)
            return true
        } catch (e: Exception) {
            return false
        }

    }
}
