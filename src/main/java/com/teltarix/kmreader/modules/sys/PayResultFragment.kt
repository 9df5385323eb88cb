/*
 * Shows the outcome of a payment: onCreate reads the order id, a second id and a success flag from
 * the host activity's intent, shows a success or failure status, and shows an amount of 0 until
 * the order-info response replaces it. getData's response fills in the amount, goods name, order
 * id and pay time, and records a "pay" analytics event with those fields. When the request
 * completes, a "pay_success" or "pay_error" event is recorded based on the intent flag, not on the
 * response. Page tracking starts in onCreate and ends in onDestroy.
 */
package com.teltarix.kmreader.modules.sys

import android.widget.ImageView
import android.widget.TextView
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.bean.PayInfo
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.SPUtils
import rx.Observer
import java.util.HashMap

class PayResultFragment: BaseFragment() {
    
    /**
     * Both defaults are replaced in onCreate with the "_id1" and "_id2" intent extras.
     */
    internal var orderid = "0"
    internal var prepayid = "0"
    var isSuccess: Boolean = false
    
    override fun bindLayout(): Int {
        return R.layout.fragment_pay_result
    }
    
    override fun onCreate() {
        mountActivity.setTitle(getString(R.string.book_pay))
        mountActivity.titleBar.setRightText(getString(R.string.book_complete))
        mountActivity.titleBar.setRightTextOnClickListener { v -> finish() }
        orderid = activity!!.intent.getStringExtra("_id1")
        prepayid = activity!!.intent.getStringExtra("_id2")
        // The "tag" extra decides the status shown; it is false when the extra is absent.
        isSuccess = activity?.intent?.getBooleanExtra("tag", false)!!


        if (isSuccess) {
            findViewById<TextView>(R.id.pay_status).text = resources.getString(R.string.book_pay_result_success)
            findViewById<TextView>(R.id.pay_status).setTextColor(resources.getColor(R.color.base_green))
            findViewById<ImageView>(R.id.logo).setImageResource(R.drawable.ic_checked)
        } else {
            findViewById<TextView>(R.id.pay_status).text = resources.getString(R.string.book_pay_result_fail)
            findViewById<TextView>(R.id.pay_status).setTextColor(resources.getColor(R.color.base_red))
            findViewById<ImageView>(R.id.logo).setImageResource(R.drawable.ic_x)
            findViewById<ImageView>(R.id.logo).setColorFilter(resources.getColor(R.color.base_red))
        }

        findViewById<TextView>(R.id.pay_orderid).text = orderid
        // The amount starts at 0 and stays there if the request fails.
        findViewById<TextView>(R.id.pay_num).text = String.format(resources.getString(R.string.book_pay_money), 0)
        getData()

        UmStatistic.getInstance().onPageStart("支付页")
    }
    
    
    override fun onDestroy() {
        UmStatistic.getInstance().onPageEnd("支付页")
        super.onDestroy()
    }
    
    private fun getData() {
        // The request is keyed by the order id taken from the intent.
        HttpControl.getInstance().payInfo(orderid, object : Observer<ObjectBean<PayInfo>> {


            override fun onNext(t: ObjectBean<PayInfo>) {

                findViewById<TextView>(R.id.pay_num).text = String.format(resources.getString(R.string.book_pay_money), t.data.pay_money)
                findViewById<TextView>(R.id.pay_name).text = t.data.goods_name
                findViewById<TextView>(R.id.pay_orderid).text = t.data.orderid
                // pay_time is converted to Long and formatted by DateUtils for display.
                findViewById<TextView>(R.id.pay_time).text = DateUtils.Unix2SimpleDateTime(t.data.pay_time.toLong())
                // Each value is joined to "", so a null field is sent as the text "null".
                val map = HashMap<String, String>()
                map.put("pay_num", "" + t.data.pay_money)
                map.put("goods_name", "" + t.data.goods_name)
                map.put("pay_tag", "" + t.data.pay_tag)
                map.put("remark", "" + t.data.remark)
                map.put("user", SPUtils.get("user_id"))
                UmStatistic.getInstance().onEventValue(context, "pay", map, 1)

            }

            override fun onCompleted() {
                // With an rx Observer, onCompleted is not called after onError, so a failed
                // request records neither event; otherwise the intent flag picks the event.
                if (isSuccess) {
                    val map = HashMap<String, Any>()
                    map.put("user", SPUtils.get("user_id"))
                    UmStatistic.getInstance().onEventObject(context, "pay_success", map)
                } else {
                    val map = HashMap<String, Any>()
                    map.put("user", SPUtils.get("user_id"))
                    UmStatistic.getInstance().onEventObject(context, "pay_error", map)
                }
            }

            // Errors are ignored, so the screen keeps the values set in onCreate.
            override fun onError(e: Throwable?) {

            }
        })

    }
}
