/*
 * Shows a web page through the WebFragment base, gives that page's JavaScript a LotteryInterface
 * object under the name "android", and swaps the title bar for a back button placed just below the
 * status bar. Events tagged TASK_SEEMOVIE are passed on to the interface.
 */
package com.teltarix.kmreader.modules.user

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.modules.user.lottery.LotteryInterface
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.widget.AppTitleBar

/*活动页*/
class LotteryFragment : WebFragment() {
    var lotteryInterface: LotteryInterface? = null

    override fun onCreate() {
        super.onCreate()
        context?.let {
            // The !! throws if mAgentWeb is still null at this point.
            lotteryInterface = LotteryInterface(it, mAgentWeb!!)
        }
        // Scripts in the page call the interface's exposed methods through the global name
        // "android".
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", lotteryInterface)
        setStatusBarColor(0)
        //隐藏标题栏 返回按钮下移到状态栏下方
        requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.GONE
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_lottery_back).layoutParams
        // Only width and height carry over, because the argument's static type is
        // ViewGroup.LayoutParams; the new top margin equals the status-bar height, so the button
        // sits just under the status bar.
        val layoutParams2= FrameLayout.LayoutParams(layoutParams)
        layoutParams2.setMargins(0, StatusbarUtils.getStatusBarHeight(context),0,0)
        requireView().findViewById<ImageView>(R.id.iv_lottery_back).layoutParams =layoutParams2
        requireView().findViewById<ImageView>(R.id.iv_lottery_back)
            .setOnClickListener { exit() }
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        when (even.code) {
            EventBusMsg.CODE.VIDEO_AWADER -> {
                // Other tags with the same code are ignored, and nothing happens if the interface
                // was never created.
                if (even.tag == "TASK_SEEMOVIE" && lotteryInterface != null) {
                    lotteryInterface!!.getSeeMovie()
                }
            }
            else -> {}
        }

    }

    override fun bindLayout() = R.layout.fragment_lottery_webview

    companion object {
        /**
         * Fragment arguments are kept when the fragment is recreated, and the URL is stored in
         * them under the key "link".
         */
        fun newInstance(url: String): LotteryFragment {
            val result = LotteryFragment()
            val bundle = Bundle()
            bundle.putString("link", url)
            result.arguments = bundle
            return result
        }
    }
}
