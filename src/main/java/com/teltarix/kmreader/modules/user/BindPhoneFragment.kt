/*
 * Lets a user bind a phone number by entering the number, an image verification code and an SMS
 * code, with BindPhonePresenter handling the image code, the SMS send and the binding. setVerify,
 * startCoundDown, smsError and bindPhoneSuccess are public methods that update this screen with
 * those results. initFragment sets isFromLogin and countDowmHelper, onCreate reads isFromLogin,
 * and startCoundDown and onDestroy use the helper, so initFragment has to run first. One
 * TextWatcher and one focus listener serve all three inputs, and each tells the fields apart by
 * comparing the view. When opened from login, a successful bind also stores the token and opens
 * MainActivity.
 */
package com.teltarix.kmreader.modules.user

import android.content.Intent
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.util.LxcStringUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper

class BindPhoneFragment : MvpFragment<BindPhonePresenter>(), TextWatcher,
    View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set only when the host intent carries a "data" extra. saveToken checks isInitialized before
     * reading it, because otherwise it stays unset.
     */
    lateinit var token : String

    lateinit var countDowmHelper: TimerCountDownHelper //验证码倒计时
    var isFromLogin = false // 是否从登陆页面进入

    override fun bindPresenter(): BindPhonePresenter {
        return BindPhonePresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_bindphone
    }

    override fun initFragment() {
        super.initFragment()
        // Reads "flag" from the host activity's intent and defaults to false when the extra is
        // absent.
        isFromLogin = activity?.intent?.getBooleanExtra("flag", false)!!

        if(activity?.intent?.getSerializableExtra("data")!=null){
            token = activity?.intent?.getStringExtra("data")!!
        }


        // The listener drives the send_sms button. onStart disables it and greys its text, onCount
        // shows the remaining time through the register_auth_seconds format, and onFinish restores
        // the text, colour and theme frame and enables the button again.
        countDowmHelper = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.send_sms).text =
                    getString(R.string.register_auth_get)
                requireView().findViewById<TextView>(R.id.send_sms)
                    .setTextColor(resources.getColor(R.color.base_text_theme_color))
                requireView().findViewById<TextView>(R.id.send_sms).isEnabled = true
                requireView().findViewById<TextView>(R.id.send_sms)
                    .setBackgroundResource(R.drawable.frame_theme)
            }

            override fun onCount(time: Long) {
                requireView().findViewById<TextView>(R.id.send_sms).text = String.format(
                    getString(R.string.register_auth_seconds), time
                )
            }

            override fun onStart() {
                requireView().findViewById<TextView>(R.id.send_sms).isEnabled = false
                requireView().findViewById<TextView>(R.id.send_sms).setTextColor(
                    resources.getColor(R.color.base_text_hint)
                )
            }
        })
        // Sets the countdown length before any start, so every SMS send locks the button for 60
        // seconds.
        countDowmHelper.setTimeSeconds(60)

    }

    override fun onCreate() {
        // Sets the title and removes the title bar's bottom line for this screen.
        mountActivity.setTitle(getString(R.string.mine_bind))
        mountActivity.titleBar.setLinesSize(0)

        // 用户尝试返回时
        if (!isFromLogin)
            // When opened from login, no back listener is set here. Otherwise the title bar's back
            // button just finishes this fragment.
            mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@BindPhoneFragment.finish()
                }
            })

        requireView().findViewById<TextView>(R.id.send_sms).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bind_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.login_verify_img).setOnClickListener(this)

        // All three inputs share this fragment as TextWatcher, so any edit re-evaluates the bind
        // button through onTextChanged.
        requireView().findViewById<AppCompatEditText>(R.id.input_phone).addTextChangedListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.login_verify_input).addTextChangedListener(this)

        requireView().findViewById<AppCompatEditText>(R.id.input_phone).onFocusChangeListener =
            this
        requireView().findViewById<AppCompatEditText>(R.id.input_sign).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.login_verify_input).onFocusChangeListener = this

        // Requests the first image verification code as soon as the screen is set up.
        presenter.verify()

    }

    /**
     * Switches a field's frame between the gray and theme drawables as focus changes. For the
     * phone and SMS fields the frame sits on the surrounding layout, but for the image-code input
     * it is set on the input itself.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v == requireView().findViewById<AppCompatEditText>(R.id.input_phone)) {
            requireView().findViewById<LinearLayout>(R.id.phont_layout).setBackgroundResource(
                if (!hasFocus) R.drawable.frame_gray else R.drawable.frame_theme
            )
        } else if (v == requireView().findViewById<AppCompatEditText>(R.id.input_sign)) {
            requireView().findViewById<LinearLayout>(R.id.sign_layout).setBackgroundResource(
                if (!hasFocus) R.drawable.frame_gray else R.drawable.frame_theme
            )
        } else if (v == requireView().findViewById<EditText>(R.id.login_verify_input)) {
            requireView().findViewById<EditText>(R.id.login_verify_input).setBackgroundResource(
                if (!hasFocus) R.drawable.frame_gray else R.drawable.frame_theme
            )
        }
    }

    /**
     * Tapping the verification image fetches a new one through presenter.verify.
     */
    override fun onClick(v: View) {
        if (v == requireView().findViewById<ImageView>(R.id.login_verify_img)) {
            presenter.verify()
        } else if (v == requireView().findViewById<TextView>(R.id.send_sms)) {

            // Sending an SMS first needs a non-empty image code and then a number that
            // LxcStringUtils.isMobile accepts. Either failure shows a toast and sends nothing. The
            // image code is passed along with the number.
            if (TextUtils.isEmpty(
                    requireView().findViewById<EditText>(
                        R.id.login_verify_input
                    ).text.toString()
                )
            ) {
                showToast(
                    String.format(
                        getString(R.string.not_empty),
                        getString(R.string.register_verify_auth)
                    )
                )
                return
            }

            if (LxcStringUtils.isMobile(requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString())) {
                presenter.sendSMS(
                    requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString(),
                    requireView().findViewById<EditText>(R.id.login_verify_input).text.toString()
                )
            } else {
                showToast(getString(R.string.register_auth_get_hint))
            }

        } else if (v == requireView().findViewById<TextView>(R.id.bind_btn)) {
            // Binding passes only the phone and the SMS code, yet checkCondition still requires
            // the image-code field to be non-empty.
            if (checkCondition(true)) {
                presenter.bindPhone(
                    requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString()
                )
            }
        }
    }

    /**
     * Loads bean.url into the verification image view as a big image.
     */
    fun setVerify(bean: AssortedGroupBean) {
        GlideLoadHelper.loadImage(
            GlideLoadHelper.loadType.BIG_IMAGE,
            context,
            bean.url,
            requireView().findViewById<ImageView>(R.id.login_verify_img)
        )
    }

    /**
     * Checks the phone, then the SMS code, then the image code, and stops at the first empty one,
     * so at most one toast shows. Fields are tested only for emptiness, not format. For example, a
     * filled phone and an empty SMS code toast register_auth and return false. With showToast
     * false it is the silent check used by onTextChanged.
     */
    fun checkCondition(showToast: Boolean): Boolean {
        val mobile = requireView().findViewById<AppCompatEditText>(R.id.input_phone).text.toString()
        val sign = requireView().findViewById<AppCompatEditText>(R.id.input_sign).text.toString()
        val authCode = requireView().findViewById<EditText>(R.id.login_verify_input).text.toString()

        if (TextUtils.isEmpty(mobile)) {
            if (showToast)
                showToast(String.format(getString(R.string.not_empty), getString(R.string.register_num)))
            return false
        } else {
            if (TextUtils.isEmpty(sign)) {
                if (showToast)
                    showToast(String.format(getString(R.string.not_empty), getString(R.string.register_auth)))
                return false
            } else {
                if (TextUtils.isEmpty(authCode)) {
                    if (showToast)
                        showToast(
                            String.format(
                                getString(R.string.not_empty),
                                getString(R.string.register_verify_auth)
                            )
                        )
                    return false
                }
            }
        }
        return true
    }

    /**
     * When opened from login, the token is saved and MainActivity is opened before this fragment
     * finishes; otherwise it only finishes.
     */
    fun bindPhoneSuccess() {
        if (isFromLogin) {
            saveToken()
            startActivity(Intent(context, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Writes nothing when token was never set or is empty.
     */
    fun saveToken() {
        if (::token.isInitialized && !TextUtils.isEmpty(token)) {
            SPUtils.save("token", token)
        }
    }

    fun smsError() {
        showToast(getString(R.string.sms_error))
    }

    //开始倒计时
    fun startCoundDown() {
        // Called only through startCoundDown; the button stays locked until the helper's onFinish.
        countDowmHelper.start()
    }

    /**
     * Stops the countdown when the fragment is destroyed. Its callbacks use requireView, which
     * throws once the fragment has no view.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDowmHelper.stop()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The bind button is both selected and enabled only while all three fields are non-empty,
        // so each keystroke runs the silent check.
        requireView().findViewById<TextView>(R.id.bind_btn).isSelected = checkCondition(false)
        requireView().findViewById<TextView>(R.id.bind_btn).isEnabled = checkCondition(false)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
