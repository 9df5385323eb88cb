/*
 * Shows a help screen that displays the configured support QQ number and lets the user copy it and
 * optionally open a QQ chat. onCreate sets the title bar and fills two text views with the number,
 * one as HTML with a highlighted question and steps. It then registers the fragment as the click
 * listener for both views. onClick sends either view to copyQQ, which copies the number and asks
 * in a dialog whether to launch QQ.
 */
package com.teltarix.kmreader.modules.game

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.TextView
import com.tencent.tauth.Tencent
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.util.ClipboardUtil
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.DialogUtils

class GameKFFragment : BaseFragment(), View.OnClickListener {


    /**
     * Supplies the layout whose kf_btn_text and kf_chat_msg views onCreate and onClick look up by
     * id.
     */
    public override fun bindLayout(): Int = R.layout.fragment_game_kf

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        mountActivity.setTitleBarEnable(true)
        mountActivity.setTitle("帮助中心")
        mountActivity.titleBar.setBackOnClickListener { this@GameKFFragment.finish() }

        view!!.findViewById<TextView>(R.id.kf_btn_text).text = "奖励领取请联系客服 QQ：" + AppConfig.getInstance().kf_qq_num

        // The orange resource colour is turned into a hex string so it can sit inside the font
        // tag, and Html.fromHtml renders the markup as styled text.
        view!!.findViewById<TextView>(R.id.kf_chat_msg).text = Html.fromHtml("快马猜你遇到下列问题：<br />" +
                "<font color='" + ColorUtils.getColorHexa(resources.getColor(R.color.base_orange)) + "'>完成任务后如何领取奖励？</font><br />1.添加客服QQ：" + AppConfig.getInstance().kf_qq_num + "，发送您已完成任务的游戏截图<br />2.经审核后奖励到账")

        view!!.findViewById<TextView>(R.id.kf_btn_text).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.kf_chat_msg).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each click looks the views up again and compares by reference; both views lead to the
        // same action.
        if (v == view!!.findViewById<TextView>(R.id.kf_btn_text)) {
            this.copyQQ()
        } else if (v == view!!.findViewById<TextView>(R.id.kf_chat_msg)) {
            this.copyQQ()
        }
    }

    fun copyQQ() {
        // The number is copied before the dialog appears, so it stays on the clipboard even if the
        // user cancels or QQ is absent.
        ClipboardUtil.put(context, AppConfig.getInstance().kf_qq_num)
        DialogUtils.getInstance(activity as Activity).showDialog("已复制到粘贴板", "是否打开QQ？", "好的", "取消", DialogInterface.OnClickListener { _, _ ->
            try {

                // An exception from the Tencent check gets the same toast as a missing QQ install.
                val isCanUse = Tencent.createInstance("YOUR_QQ_APP_ID", context).isQQInstalled(context)
                if (isCanUse) {
                    // This mqqwpa URI opens a chat with the support number in whichever app
                    // handles that scheme via ACTION_VIEW.
                    var url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().kf_qq_num
                    this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    showToast("抱歉，您设备还没安装QQ")
                }


            } catch (e1: java.lang.Exception) {
                showToast("抱歉，您设备还没安装QQ")
            }

        }, DialogInterface.OnClickListener { _, _ ->

        }, null)
    }
}
