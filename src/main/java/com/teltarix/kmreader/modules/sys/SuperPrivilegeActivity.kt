/*
 * Shows a pay dialog whose layout scales and fades in, lets the user pick WeChat or Alipay, and
 * sends the outcome to a pay result screen. Clicks on the pay icons ask
 * SuperPrivilegePresenter.doPay to create an order. doWxPay and doAliPay read
 * presenter.mPayOrderBean.payInfo to hand that order to the TPOSHelper pay helper, so the bean
 * must be filled before either runs. The pay listener set in onCreate funnels every callback into
 * payComplete. On success payComplete posts EventBus messages and reports the purchase, and in
 * every case it opens PayResultFragment and finishes this activity.
 */
package com.teltarix.kmreader.modules.sys

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.applog.GameReportHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.daldefen.project.TPOSHelper
import com.daldefen.project.TPOSPay
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpActivity
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.StatusbarUtils

import org.greenrobot.eventbus.EventBus

class SuperPrivilegeActivity : MvpActivity<SuperPrivilegePresenter>(), View.OnClickListener {
    override fun bindPresenter(): SuperPrivilegePresenter {
        return SuperPrivilegePresenter()
    }

    override fun onCreate() {
        setContentView(R.layout.activity_super_privilege)
        StatusbarUtils.hideSystemNavigationBar(this, true)
        StatusbarUtils.setStatusBarColor(
            window,
            Color.TRANSPARENT
        )

        initClick()
        // Each of the five callbacks maps to payComplete. Only the two success callbacks pass
        // true; WeChat error, WeChat cancel and Alipay error all pass false, so a cancel takes the
        // same path as a failure.
        TPOSHelper.getInstance().payHelper.setPayListener(object : TPOSPay.PayCallBack {
            override fun onWechatSuccess(resp: BaseResp) {
                payComplete(true)
            }

            override fun onWechatError(resp: BaseResp) {
                payComplete(false)
            }

            override fun onWechatCancel(resp: BaseResp) {
                payComplete(false)
            }

            override fun onAlipaySuccess(resu: String) {
                payComplete(true)
            }

            override fun onAlipayError(resu: String) {
                payComplete(false)
            }
        })
    }

    /**
     * Runs after the view has loaded so dialog_layout can be found. It animates the layout with
     * duration 300, taking X scale, Y scale and alpha each from 0.8 up to 1.0.
     */
    override fun onViewLoadFinish() {
        super.onViewLoadFinish()

        val helper = LxcAnimationUtil(findViewById<FrameLayout>(R.id.dialog_layout))
        helper.setDuration(300)
        helper.addAnimation(LxcAnimationUtil.AnimaType.SCALE_X, 0.8f, 1.0f)
        helper.addAnimation(LxcAnimationUtil.AnimaType.SCALE_Y, 0.8f, 1.0f)
        helper.addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0.8f, 1.0f)
        helper.setInterpolator(LxcAnimationUtil.InterpolatorType.超越, 1.0f)
        helper.start()
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_wechat_pay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_alipay).setOnClickListener(this)
    }

    /**
     * Finds the clicked view by comparing it with each looked-up view. The two pay icons call
     * doPay with the same arguments except the second, which selects the pay channel.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_close)) {
            exitDialog()
        } else if (v == findViewById<ImageView>(R.id.iv_wechat_pay)) {
            presenter.doPay("30", "wxpaynative", "30_coin2", "")
        } else if (v == findViewById<ImageView>(R.id.iv_alipay)) {
            presenter.doPay("30", "alipaynative", "30_coin2", "")
        }
    }

    fun doWxPay() {
        TPOSHelper.getInstance().payHelper.payToWechat(
            presenter.mPayOrderBean.payInfo.appid,
            presenter.mPayOrderBean.payInfo.partnerid,
            presenter.mPayOrderBean.payInfo.prepayid,
            presenter.mPayOrderBean.payInfo.noncestr,
            presenter.mPayOrderBean.payInfo.timestamp,
            presenter.mPayOrderBean.payInfo.sign
        )
    }

    fun doAliPay() {
        TPOSHelper.getInstance().payHelper.payToAliPay(
            this,
            presenter.mPayOrderBean.payInfo.alipayInfo
        )
    }

    private fun exitDialog() {
        exitUnAnim()
    }

    /**
     * The back key closes the dialog the same way the close icon does. Returning true keeps the
     * default back handling from also running.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reads the order fields with safe calls, so a missing payInfo gives null ids rather than a
     * crash at this point.
     */
    private fun payComplete(isSuccess: Boolean) {
        val orderid = presenter.mPayOrderBean.payInfo?.orderid
        val _id2 = presenter.mPayOrderBean.payInfo?.prepayid
        val pay_money = presenter.mPayOrderBean.payInfo?.pay_money

        if (isSuccess) {
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO))
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.PAY_SUCCESS))

            // String templates turn a null orderid or pay_money into the text "null".
            CpsHelper.getInstance().cpsByPay(
                AppConfig.getInstance().userinfo.uid,
                AppConfig.getInstance().userinfo.username, "$orderid", "$pay_money"
            )

            // Calling toString on a nullable value yields "null" when orderid is null.
            val id1 = orderid.toString()
            GameReportHelper.onEventPurchase(
                "kmzs",
                "goods",
                id1,
                1,
                "android",
                "¥",
                true,
                pay_money!!.toInt()
            )
        }

        // The intent carries the outcome as "tag", the order id as "_id1" and the prepay id as
        // "_id2". finish closes this activity once the result screen has been started.
        var intent = Intent()
        intent.putExtra("tag", isSuccess)
        intent.putExtra("_id1", orderid)
        intent.putExtra("_id2", _id2)
        startFragment(intent, PayResultFragment::class.java)
        finish()
    }

}
