/*
 * Connects a web page in AgentWeb to native lottery dialogs and reward ads. The page calls
 * showLotteryDialog off the main thread, and the JSON is posted through a Handler so lotteryDialog
 * can parse it, store the bean and show the dialog. The dialog's button then acts on
 * lotteryBean.next_status: it runs the page's seemovie() script, fetches and shows a video ad, or
 * opens MainActivity. getSeeMovie checks with the server before running that same script.
 */
package com.teltarix.kmreader.modules.user.lottery

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.LotteryBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.widget.LotteryDialog
import com.teltarix.readxszj.R
import rx.Observer

class LotteryInterface(
    private val context: Context,
    private var agentWeb: AgentWeb
) {
    /**
     * Only lotteryDialog sets these two lateinit fields, and each new message replaces both; the
     * click listener relies on them already being set.
     */
    private lateinit var lotteryDialog: AlertDialog
    private lateinit var lotteryBean: LotteryBean.Bean

    /**
     * A next_status other than 1, 2 or 3 matches no branch, so the bottom button does nothing and
     * the dialog stays open.
     */
    private var onClickListener =
        View.OnClickListener { v ->
            when (v.id) {
                //关闭dialog
                R.id.iv_close -> run {
                    lotteryDialog.dismiss()
                    //重新加载页面获取后台数据
                    agentWeb.urlLoader.reload()
                }
                //对话框底部按钮点击事件
                R.id.tv_repeat_lottery -> when (lotteryBean.next_status) {
                   // 领取 ---------------------> 激励获取奖励
                    1 -> run {
                        // Reading reword runs its getter, and that getter is what injects the
                        // script; the value itself is only Unit.
                        reword
                        lotteryDialog.dismiss()
                    }
                   // 查看视频 -----------------> show激励帘
                    2 -> run {
                        rewardAd
                        lotteryDialog.dismiss()
                    }
                   // 明天再来 ----------------> 打开APP首页的书城
                    3 -> {
                        val intent = Intent(
                            context,
                            MainActivity::class.java
                        )
                        intent.putExtra("main_module", "book_store")
                        context.startActivity(intent)
                        lotteryDialog.dismiss()
                    }
                }
            }
        }

    //js回调不在主线程，需要通过handler切回主线程显示对话框
    @SuppressLint("HandlerLeak")
    private val handler: Handler = Handler(Handler.Callback { msg ->
        if (msg.arg1 == 1) {
            // Handler with no Looper argument binds to the looper of the thread that constructs
            // this object, so building it on the UI thread is what puts the dialog there; arg1 ==
            // 1 marks messages from showLotteryDialog.
            lotteryDialog(msg.obj.toString())
        }
        false
    })

    //激励获取奖励
    private val reword: Unit
        get() {
            // Every read of this property calls the page's seemovie() function once, provided a
            // loader exists.
            if (agentWeb.urlLoader != null) {
                agentWeb.urlLoader.loadUrl("javascript:seemovie()")
            }
        }

    //show激励帘
    private val rewardAd: Unit
        get() {
            // Only the first banner is shown, as a full-screen reward video; errors, failed codes
            // and empty lists are ignored silently.
            HttpControl.getInstance()
                .getBanners(31, "1", object : Observer<ArrayBean<BannerBean>> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {}
                    override fun onNext(bannerBeanArrayBean: ArrayBean<BannerBean>) {
                        if (ErrorFilter.isSuccess(
                                bannerBeanArrayBean.code
                            ) && bannerBeanArrayBean.data != null && bannerBeanArrayBean.data.size > 0
                        ) {
                            val bean = bannerBeanArrayBean.data[0]
                            //标记是激励广告
                            bean.flag = "TASK_SEEMOVIE"
                            ADdisposeHelper.showAd(
                                context, bean, null,
                                ADdisposeHelper.AdStyle.VIDEO,
                                ADdisposeHelper.AdIDs.MISSION_AWARD_VIDEO_FULL
                            )
                        }
                    }
                })
        }

    /**
     * 通过webview当中调用js，根据反馈信息来进行结合dialog进行相应操作
     *
     * @param json
     */
    @JavascriptInterface
    fun showLotteryDialog(json: String) {
        Logger.log("CSJ", "showLotteryDialog$json")
        // Message.obtain reuses a pooled message; arg1 = 1 is the marker the handler checks before
        // building the dialog.
        val message = Message.obtain()
        message.arg1 = 1
        message.obj = json
        handler.sendMessage(message)
    }

    /**
     * 构建对话框
     *
     * @param json
     */
    private fun lotteryDialog(json: String?) {
        // Only the data field of the parsed response is kept; malformed JSON makes Gson throw on
        // the handler's thread.
        lotteryBean = Gson().fromJson(json, LotteryBean::class.java).data
        val dialog = LotteryDialog()
        lotteryDialog = dialog.getLotteryDialog(context, lotteryBean, onClickListener)
        //还要设置窗口的布局并显示
        val window: Window = lotteryDialog.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        //清除拿到的 window上面自带的padding
        lotteryDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lotteryDialog.window!!.attributes = lp
        lotteryDialog.show()
    }

    /**
     * On a successful reply this reads reword, running the same script as status 1; a failed reply
     * shows the server's msg as a toast, and an error shows its text.
     */
    fun getSeeMovie() {
        HttpControl.getInstance().getSeeMovie(object : Observer<ArrayBean<AssortedGroupBean>> {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Toast.makeText(AppApplication.getInstance().applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onNext(assortedBean: ArrayBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedBean.code)) {
                    reword
                } else {
                    Toast.makeText(
                        AppApplication.getInstance().applicationContext,
                        assortedBean.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }


}
