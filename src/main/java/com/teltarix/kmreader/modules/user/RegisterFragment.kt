/*
 * Runs a phone-number registration screen: it collects a phone number, an SMS code and a password,
 * checks them, and passes them to a LoginRegisterPresenter. onCreate sets up the title bar, the
 * protocol link and all listeners. Every edit or checkbox toggle re-runs checkCondition silently
 * to update the register button's selected state. A click re-runs it with toasts before calling
 * presenter.register. The send-SMS click calls the presenter, and startCoundDown then drives the
 * 60-second countdown helper built in initFragment, which must run first. loginSuccess stores a
 * flag, broadcasts an event and switches to MainActivity.
 */
package com.teltarix.kmreader.modules.user

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.UserInfo
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.LxcStringUtils
import com.teltarix.kmreader.util.SPUtils

import org.greenrobot.eventbus.EventBus

class RegisterFragment : MvpFragment<LoginRegisterPresenter>(), LoginRegisterContract.LoginRegisterView, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    override fun setVerify(bean: AssortedGroupBean?) {
    }

    /**
     * On success it stores "isYouke" as false and posts EXIT_LOGIN_LAYOUT on the default EventBus
     * for any subscribers. It then opens MainActivity and closes this screen. The "flag" extra is
     * true only when code_page equals 1, so a code_page of 0 or 2 gives false.
     */
    override fun loginSuccess(info: ObjectBean<UserInfo>) {

        SPUtils.save("isYouke", false)
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.EXIT_LOGIN_LAYOUT))
        var intent = Intent(context, MainActivity::class.java)
        intent.putExtra("flag", info.data.code_page == 1)
        startActivity(intent)
        finish()

    }

    override fun loginOauthSuccess(info: ObjectBean<UserInfo>?) {
    }

    override fun bindPresenter(): LoginRegisterPresenter {
        return LoginRegisterPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_register
    }

    override fun initFragment() {
        // The helper callbacks only restyle the send_sms label. onStart disables it and greys it.
        // onCount writes the remaining seconds into the register_auth_seconds format. onFinish
        // restores the original text and theme color and enables it again.
        countDowmHelper = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
            override fun onFinish() {

                (requireView().findViewById<TextView?>(R.id.send_sms)).setText(getString(R.string.register_auth_get))
                (requireView().findViewById<TextView?>(R.id.send_sms)).setTextColor(resources.getColor(R.color.base_text_theme_color))
                (requireView().findViewById<TextView?>(R.id.send_sms)).setEnabled(true)

            }

            override fun onCount(time: Long) {
                (requireView().findViewById<TextView>(R.id.send_sms)).setText(String.format(getString(R.string.register_auth_seconds), time))
            }

            override fun onStart() {
                (requireView().findViewById<TextView?>(R.id.send_sms)).setEnabled(false)
                (requireView().findViewById<TextView?>(R.id.send_sms)).setTextColor(resources.getColor(R.color.base_text_hint))
            }


        })
        // Each countdown lasts 60 seconds. This is set once here, and later starts reuse the same
        // helper.
        countDowmHelper.setTimeSeconds(60);

    }

    override fun onCreate() {
        this.mountActivity.setTitleBarEnable(true)
        this.mountActivity.setTitle(resources.getString(R.string.register_text))
        this.mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        this.mountActivity.titleBar.setLinesSize(0)
        this.mountActivity.setBgColorRes(R.color.base_white)
        // Characters 6..12 of the text are the clickable protocol link
        val spannable = SpannableString(getString(R.string.register_protocol))
        // The coloring span and the clickable span cover the same 6..12 range. The color comes
        // from this separate span because ClickableColorSpan does not apply the link color.
        spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.base_text_theme_color)), 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableColorSpan() {
            override fun onClick(widget: View?) {
                (widget as TextView).highlightColor = Color.TRANSPARENT
                val intent = Intent()
                intent.putExtra("link", URL.H5URL.USER_PROTOCOL)
                startFragment(intent, WebFragment::class.java)
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.register_protocol).text = spannable
        // Without LinkMovementMethod, the TextView does not send taps to the ClickableSpan and the
        // link does nothing.
        requireView().findViewById<TextView>(R.id.register_protocol).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.send_sms).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.register_btn).setOnClickListener(this)
        // All three inputs share this fragment as their TextWatcher, so an edit in any field
        // re-evaluates the whole form.
        requireView().findViewById<AppCompatEditText>(R.id.input_phone).addTextChangedListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).addTextChangedListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.input_pwd).addTextChangedListener(this)
        // Accepting the protocol is one of the checkCondition rules, so toggling the checkbox must
        // also refresh the button state.
        requireView().findViewById<CheckBox>(R.id.register_protocol_select).setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().findViewById<Button>(R.id.register_btn).isSelected = checkCondition(false)
        }
        requireView().findViewById<AppCompatEditText>(R.id.input_phone).onFocusChangeListener = this
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).onFocusChangeListener = this
        requireView().findViewById<AppCompatEditText>(R.id.input_pwd).onFocusChangeListener = this
    }

    override fun onClick(v: View) {
        // The clicked view is compared by identity with the looked-up views, because send_sms and
        // register_btn both use this same listener.
        if (v === requireView().findViewById<TextView>(R.id.send_sms)) {
            // The mobile-format check runs before any request, so a malformed number never reaches
            // presenter.sendSMS and only shows a hint toast.
            if (LxcStringUtils.isMobile(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString())) {
                presenter.sendSMS(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString(), "")
            } else {
                showToast(getString(R.string.register_auth_get_hint))
            }
        } else if (v === requireView().findViewById<Button>(R.id.register_btn)) {
            if (checkCondition(true)) {
                // The presenter receives phone, password and SMS code in that order, which differs
                // from the field order on screen.
                presenter.register(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString(), requireView().findViewById<AppCompatEditText>(R.id.input_pwd).text.toString(), requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString())
            }
        }
    }

    /**
     * Each input swaps the frame of its own container: frame_theme while focused, frame_gray
     * otherwise.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v === requireView().findViewById<AppCompatEditText>(R.id.input_phone)) {
            requireView().findViewById<LinearLayout>(R.id.phont_layout).setBackgroundResource(if (hasFocus) {
                R.drawable.frame_theme
            } else {
                R.drawable.frame_gray
            })
        } else if (v === requireView().findViewById<AppCompatEditText>(R.id.input_sign)) {
            requireView().findViewById<LinearLayout>(R.id.sign_layout).setBackgroundResource(if (hasFocus) {
                R.drawable.frame_theme
            } else {
                R.drawable.frame_gray
            })
        } else if (v === requireView().findViewById<AppCompatEditText>(R.id.input_pwd)) {
            requireView().findViewById<LinearLayout>(R.id.pwd_layout).setBackgroundResource(if (hasFocus) {
                R.drawable.frame_theme
            } else {
                R.drawable.frame_gray
            })
        }
    }

    /**
     * The rules are checked in a fixed order and the method returns at the first failure, so at
     * most one toast appears. For example, a valid phone with an empty code fails at the code
     * check even if the password is also empty. A password "12345" fails the 6-character minimum.
     * With showToast false the method only reports the result.
     */
    fun checkCondition(showToast: Boolean): Boolean {
        val phone = requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString()
        val sign = requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString()
        val pwd = requireView().findViewById<AppCompatEditText>(R.id.input_pwd).text.toString()
        val protocol = requireView().findViewById<CheckBox>(R.id.register_protocol_select).isChecked
        if (TextUtils.isEmpty(phone)) {
            if (showToast) {
                showToast(String.format(getString(R.string.not_empty), getString(R.string.register_num)))
            }
            return false
        } else if (!LxcStringUtils.isMobile(phone)) {
            if (showToast) {
                showToast(getString(R.string.phone_un))
            }
            return false
        } else if (TextUtils.isEmpty(sign)) {
            if (showToast) {
                showToast(String.format(getString(R.string.not_empty), getString(R.string.register_auth)))
            }
            return false
        } else if (TextUtils.isEmpty(pwd)) {
            if (showToast) {
                showToast(String.format(getString(R.string.not_empty), getString(R.string.login_pwd)))
            }
            return false
        } else if (pwd.length < 6) {
            if (showToast) {
                showToast(getString(R.string.pwd_min))
            }
            return false
        } else if (!protocol) {
            if (showToast) {
                showToast(getString(R.string.select_protocol))
            }
            return false
        }
        return true
    }

    override fun smsError() {
        showAlert(null, getString(R.string.sms_error))
    }

    /**
     * This relies on initFragment having already assigned countDowmHelper.
     */
    override fun startCoundDown() {
        countDowmHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the countdown so its callbacks stop updating send_sms once the fragment is
        // destroyed.
        countDowmHelper.stop();
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The selected state is recomputed on every keystroke, which keeps the button look in step
        // with checkCondition.
        requireView().findViewById<Button>(R.id.register_btn).isSelected = checkCondition(false)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * This is assigned in initFragment. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countDowmHelper: TimerCountDownHelper

    /**
     * The override does not call super, so the span draws neither the default underline nor the
     * link color. Only click handling remains, and the color comes from the ForegroundColorSpan.
     */
    abstract class ClickableColorSpan : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false;
        }

    }

}
