/*
 * Runs a web game full screen inside an AgentWeb view, with a title bar offering an add-to-desktop
 * shortcut and a close button. onCreate builds the web view once, then initLoad reads the link,
 * title, icon and _id1 extras. onNewIntent calls initLoad again, so a new launch into this
 * instance switches game only when the link differs. startTime is reset on load and resume and
 * read by putTime on pause and close to log seconds played. createShortcutBelow loads the icon
 * with Glide and builds an intent with the same extras aimed back at this activity, so the
 * shortcut reopens the current game.
 */
package com.teltarix.kmreader.modules.game

import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.just.agentweb.AgentWeb
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.LxcShortcutBelowUtil
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.StatusbarUtils

class WebGameActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built once in onCreate; lifecycle forwarding uses safe calls, so it does nothing while this
     * is null.
     */
    var mAgentWeb: AgentWeb? = null
    /**
     * Millisecond timestamp set by initLoad and onResume; putTime measures elapsed time from it.
     */
    var startTime: Long = 0

    /**
     * The link currently shown; initLoad compares each incoming link against it to decide whether
     * to reload.
     */
    var url: String = ""
    var gameTitle: String = ""
    var icon: String = ""
    var gameId: String? = null

    override fun onCreate() {
        setContentView(R.layout.activity_h5game)
        if (this.mAgentWeb == null) {

            // go(url) runs before initLoad has read the intent, so the game page itself is loaded
            // by initLoad's loadUrl call.
            this.mAgentWeb = AgentWeb.with(this)
                    //传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                    .setAgentWebParent(findViewById<FrameLayout>(R.id.web_layout), LinearLayout.LayoutParams(-1, -1))
                    //使用默认进度条
                    .useDefaultIndicator(0)
                    .setWebViewClient(WebViewClient())
                    .createAgentWeb()
                    .ready()
                    .go(url)
            // Single-column layout, overview mode and a wide viewport together scale the game page
            // to the screen width.
            mAgentWeb?.agentWebSettings?.webSettings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mAgentWeb?.agentWebSettings?.webSettings?.loadWithOverviewMode = true;
            mAgentWeb?.agentWebSettings?.webSettings?.useWideViewPort = true;

        }

        var intent = getIntent()
        initLoad(intent)
        StatusbarUtils.hideSystemNavigationBar(this, true)

        this.findViewById<ImageView>(R.id.bookrack_more).setColorFilter(resources.getColor(R.color.base_gary))
        this.findViewById<ImageView>(R.id.bookrack_finsh).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.bookrack_more).setOnClickListener(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // On KitKat and below the shortcut button and its divider are hidden, and the close button
        // finishes the activity instead of backgrounding it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.findViewById<ImageView>(R.id.bookrack_more).visibility = View.GONE
            this.findViewById<View>(R.id.game_line).visibility = View.GONE
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.initLoad(intent)
    }

    private fun initLoad(intent: Intent) {

        var link = intent.getStringExtra("link")
        Logger.log("GAME_URL", link + "---icon=" + icon)
        // If the link matches the current url, as when a shortcut for the game already on screen
        // is tapped, the page is not reloaded; only the title and timer are refreshed.
        if (url != link) {
            //设置 Url
            url = link
            gameTitle = intent.getStringExtra("title")
            gameId = intent.getStringExtra("_id1")
            icon = intent.getStringExtra("icon")
            mAgentWeb?.urlLoader?.loadUrl(url)
            try {

                // setTaskDescription needs API 21; the icon is scaled to 100x100 to label the
                // recents entry, and any exception from starting the load is ignored so the page
                // still shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Glide.with(this).load(icon).asBitmap().override(100, 100).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            this@WebGameActivity.setTaskDescription(ActivityManager.TaskDescription(gameTitle, bitmap))
                        }
                    })
                }
            } catch (e: Exception) {
            }
        }
        this.findViewById<TextView>(R.id.game_title).text = gameTitle
        startTime = System.currentTimeMillis()

    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.bookrack_more)) {
            showAlert(null, "是否把" + gameTitle + "添加到桌面？",
                    DialogInterface.OnClickListener { arg0, arg1 ->
                        getPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
                        createShortcutBelow()
                    }, DialogInterface.OnClickListener { arg0, arg1 ->

            })
        } else if (v == findViewById<ImageView>(R.id.bookrack_finsh)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                super.finish()
            } else {
                // Play time is logged before the whole task moves to the back, which keeps the
                // game alive in recents.
                putTime()
                moveTaskToBack(true)
            }
        }
    }

    /**
     * The web view is paused before super.onPause, then the session time since the last start is
     * logged.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause();
        super.onPause()
        putTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb?.webLifeCycle?.onDestroy();
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume();
        super.onResume()
        // Restarting the timer here means time spent in the background is not counted by the next
        // putTime.
        startTime = System.currentTimeMillis()
    }

    private fun createShortcutBelow() {
        Glide.with(this).load(icon).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {

                var intent = Intent()

                // The shortcut intent carries the same four extras initLoad reads, so launching it
                // restores this game.
                intent!!.setClass(this@WebGameActivity, WebGameActivity::class.java)
                intent!!.putExtra("title", gameTitle)
                intent!!.putExtra("link", url)
                intent!!.putExtra("icon", icon)
                intent!!.putExtra("_id1", gameId)


                if (LxcShortcutBelowUtil.create(this@WebGameActivity, intent, gameTitle, resource)) {
                    showAlert("添加成功", "如果手机桌面看不见图标，请在手机设置中检查是否开启快捷方式权限")
                } else {
                    // The image callback arrives asynchronously, so the failure dialog is shown
                    // only while isActive() returns true.
                    if (isActive()) {
                        DialogUtils.getInstance(this@WebGameActivity).showDialog("添加失败", "需要授权桌面快捷方式权限。\n请点击 设置 > 权限 创建快捷方式", "取消", "去设置", null, DialogInterface.OnClickListener { _, _ ->
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            intent.data = Uri.parse("package:" + this@WebGameActivity.getPackageName())
                            this@WebGameActivity.startActivity(intent)
                        }, null)
                    }
                }


            }
        })
    }

    private fun putTime() {
        // Integer division drops the remainder, e.g. 2999 ms elapsed logs 2 seconds.
        var time = (System.currentTimeMillis() - startTime) / 1000
        Logger.log(time.toString())
    }

}
