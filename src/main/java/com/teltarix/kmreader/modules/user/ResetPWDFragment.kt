/*
 * Password reset screen that takes a phone number, an SMS code and a new password. initFragment
 * builds a countdown helper whose callbacks disable, relabel and re-enable the send_sms view.
 * onCreate wires clicks, text watching and focus listening on the three inputs to this fragment.
 * Tapping send_sms checks the phone and calls sendSMS, whose success starts the countdown. Tapping
 * ok_btn runs checkCondition(true) and then resetPWD, while each text change reruns
 * checkCondition(false) to update the button's selected state.
 */
package com.teltarix.kmreader.modules.user

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.LxcStringUtils

import rx.Observer

class ResetPWDFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    View.OnFocusChangeListener {

    /**
     * Set in initFragment and used by sendSMS (start) and onDestroy (stop); reading it before
     * initFragment runs throws, since it is lateinit.
     */
    lateinit var countDowmHelper: TimerCountDownHelper

    /**
     * 初始化
     */
    override fun initFragment() {
        super.initFragment()
        //countDowm helper
        countDowmHelper = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
            override fun onStart() {
                requireView().findViewById<TextView>(R.id.send_sms).isEnabled = false
                requireView().findViewById<TextView>(R.id.send_sms)
                    .setTextColor(resources.getColor(R.color.base_text_hint))
            }

            override fun onCount(time: Long) {
                // Each tick puts the remaining time into the register_auth_seconds format string;
                // with time 42 the label shows that template filled with 42.
                requireView().findViewById<TextView>(R.id.send_sms).text =
                    String.format(getString(R.string.register_auth_seconds), time)
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.send_sms)
                    .text = getString(R.string.register_auth_get)
                requireView().findViewById<TextView>(R.id.send_sms)
                    .setTextColor(resources.getColor(R.color.base_text_theme_color))
                requireView().findViewById<TextView>(R.id.send_sms).isEnabled = true
            }
        })
    }

    /**
     * 绑定标题栏与监听
     */
    override fun onCreate() {
        mountActivity.setTitle(getString(R.string.reset_pwd))
        // Back in the title bar simply closes this screen.
        mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mountActivity.titleBar.setLinesSize(0)

        requireView().findViewById<TextView>(R.id.send_sms).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.ok_btn).setOnClickListener(this)

        // All three inputs share this watcher, so an edit in any one re-evaluates the whole form.
        requireView().findViewById<AppCompatEditText>(R.id.input_phone).addTextChangedListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).addTextChangedListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.input_pwd).addTextChangedListener(this)

        // One focus listener serves all three inputs; onFocusChange tells them apart by comparing
        // the view.
        requireView().findViewById<AppCompatEditText>(R.id.input_phone).onFocusChangeListener = this
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).onFocusChangeListener = this
        requireView().findViewById<AppCompatEditText>(R.id.input_pwd).onFocusChangeListener = this
    }

    /**
     * 返回布局
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_reset_pwd
    }

    /**
     * 焦点变换
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // v is compared with each looked-up input using equality, so focus changes on any other
        // view fall through with no effect.
        when (v) {
            requireView().findViewById<AppCompatEditText>(R.id.input_phone) -> {
                requireView().findViewById<LinearLayout>(R.id.phont_layout)
                    .setBackgroundResource(if (hasFocus) R.drawable.frame_theme else R.drawable.frame_gray)
            }
            requireView().findViewById<AppCompatEditText>(R.id.input_sign) -> {
                requireView().findViewById<LinearLayout>(R.id.sign_layout)
                    .setBackgroundResource(if (hasFocus) R.drawable.frame_theme else R.drawable.frame_gray)
            }
            requireView().findViewById<AppCompatEditText>(R.id.input_pwd) -> {
                requireView().findViewById<LinearLayout>(R.id.pwd_layout)
                    .setBackgroundResource(if (hasFocus) R.drawable.frame_theme else R.drawable.frame_gray)
            }
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        when (v) {
            //send sms
            requireView().findViewById<TextView>(R.id.send_sms) -> {
                // Only the phone format is checked before sending; the code and password fields
                // may still be empty here.
                if (LxcStringUtils.isMobile(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString()))
                    sendSMS(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString())
                else
                    showToast(getString(R.string.register_auth_get_hint))
            }

            //Reset
            requireView().findViewById<Button>(R.id.ok_btn) -> {
                // With showToast true, the first rule that fails is reported to the user and the
                // request is not sent.
                if (checkCondition(true))
                    // resetPWD takes (phone, pwd, code), so the input_sign text is passed as the
                    // code.
                    resetPWD(
                        requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString(),
                        requireView().findViewById<AppCompatEditText>(R.id.input_pwd).text.toString(),
                        requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString()
                    )
            }
        }
    }

    /**
     * 判断重置条件
     */
    fun checkCondition(showToast: Boolean): Boolean {
        val phone = requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString()
        val sign = requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString()
        val pwd = requireView().findViewById<AppCompatEditText>(R.id.input_pwd).text.toString()

        // Rules run in a fixed order and the first failure wins: an empty phone with a short
        // password reports only the empty phone. For the password, "abc12" (5 chars) fails the
        // length rule and "abc123" passes.
        if (TextUtils.isEmpty(phone)) {
            if (showToast) showToast(String.format(getString(R.string.not_empty), getString(R.string.register_num)))
            return false
        } else if (!LxcStringUtils.isMobile(phone)) {
            if (showToast) showToast(getString(R.string.phone_un))
            return false
        } else if (TextUtils.isEmpty(sign)) {
            if (showToast) showToast(String.format(getString(R.string.not_empty), getString(R.string.register_auth)))
            return false
        } else if (TextUtils.isEmpty(pwd)) {
            if (showToast) showToast(String.format(getString(R.string.not_empty), getString(R.string.login_newpwd)))
            return false
        } else if (pwd.length < 6) {
            if (showToast) showToast(getString(R.string.pwd_min))
            return false
        }

        return true
    }

    /**
     * remove timer on destroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer keeps its callbacks from calling requireView, which throws once the
        // view is gone.
        countDowmHelper.stop()
    }

    /**
     * RESET PWD API
     */
    fun resetPWD(phone: String, pwd: String, code: String) {
        // The dialog is closed in onCompleted or onError, whichever ends the request.
        showLoadingDialog()
        HttpControl.getInstance().resetPWD(phone, pwd, code, object : Observer<ObjectBean<Any>> {
            override fun onCompleted() {
                closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                closeLoadingDialog()
            }

            override fun onNext(any: ObjectBean<Any>) {
                // If isActive() reports false, the response is ignored and the screen is left
                // untouched.
                if (!isActive()) return

                // Only a response accepted by isSuccessX shows the success alert and closes the
                // screen; otherwise nothing further happens here.
                if (ErrorFilter.isSuccessX(any.code, any.msg, activity, false)) {
                    showAlert(null, getString(R.string.reset_pwd_success))
                    finish()
                }
            }
        })
    }

    /**
     * 获取短信
     */
    fun sendSMS(phone: String) {
        showLoadingDialog()
        HttpControl.getInstance().sendSMS(phone, "", object : Observer<ObjectBean<Any>> {
            override fun onCompleted() {
                closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                closeLoadingDialog()
            }

            override fun onNext(any: ObjectBean<Any>) {
                if (!isActive()) return

                // Success is judged by the response code alone; the countdown starts only on
                // success, and any other code shows the sms_error alert.
                if (ErrorFilter.isSuccess(any.code))
                    countDowmHelper.start()
                else
                    showAlert(null, getString(R.string.sms_error))
            }
        })
    }

    /**
     * 检查重置条件
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // isSelected only changes the button's look; it stays clickable, and a click reruns
        // checkCondition(true) to show what is missing.
        requireView().findViewById<Button>(R.id.ok_btn).isSelected = checkCondition(false)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
