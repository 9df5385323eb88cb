/*
 * Hosts an AgentWeb WebView inside a fragment and configures it from the fragment arguments and
 * the host activity's intent extras. initFragment reads the link and builds the chrome client that
 * keeps the title bar in step with the page title. onCreate then applies the intent options,
 * builds the final URL from baseurl plus queryParameter, creates webAction and calls
 * onFirstVisible, which builds the AgentWeb, loads the URL and wires pull-to-refresh and touch
 * handling. onResume reloads the page when the stored token changes, and event bus messages either
 * refresh the page or record a payment. Back and close actions go through doBack and onExit, which
 * may run the page's showLayer script for recently registered users instead of leaving.
 */
package com.teltarix.kmreader.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebListenerManager
import com.just.agentweb.download.DefaultDownloadImpl
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.helper.WebInteractiveHelper
import com.teltarix.kmreader.modules.sys.SuperPrivilegeActivity
import com.teltarix.kmreader.modules.user.CoinRecordFragment
import com.teltarix.kmreader.modules.user.ConvertCenterFragment
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.UrlUtils
import com.teltarix.kmreader.widget.AppTitleBar

open class WebFragment:BaseFragment() {


    /**
     * Set only by the PAY_SUCCESS event and read by onExit to skip the SuperPrivilegeActivity
     * redirect.
     */
    var paySuccess = false


    var mAgentWeb: AgentWeb? = null
    /**
     * The link without the extra query parameters; page checks for stats, back handling and the
     * coin record button all compare against this, while url holds the loaded form.
     */
    var baseurl = ""
    var url = ""
    var webTitle = ""
    var openBack = true
    var showTitleBar = true
    var showTitleText = true
    var hasStatusBar = false
    var webrighttxt = ""
    var token = ""
    /**
     * Cleared whenever showLayer is called, so the vip close and back buttons show the layer at
     * most once per fragment.
     */
    var isOpenFirst = true
    /**
     * Entries are merged in by setQueryParameter and appended again on every getResultUrl call.
     */
    var queryParameter = HashMap<String,String>()

    /**
     * 0 means no color; setTitleBarBgColor skips applying it.
     */
    var titlebgcolor: Int = 0
    /**
     * The wanted pull-to-refresh state; the scroll listener restores it only while the page is at
     * the top.
     */
    var isEnabled = false
    var onTouchDisable = false
    var touch_y:Float = 0.toFloat()
    lateinit var mWebChromeClient: WebChromeClient
    private val mDownloadListenerAdapter = WebDownloadListenerAdapter()
    lateinit var webAction: WebInteractiveHelper


    /**
     * When true, onPause leaves the WebView running.
     */
    var isFromMain = false

    override fun bindLayout() = R.layout.fragment_webview

    fun setonTouchDisable(disable: Boolean) {
        onTouchDisable = disable
    }

    /**
     * Compares the cached token with the stored one; after a login or logout the page is reloaded
     * so it is served with the new session.
     */
    override fun onResume() {
        mAgentWeb?.webCreator?.webView?.onResume()
        val mToken = SPUtils.get("token")
        if(token!=mToken){
            token = mToken
            reLoad()
        }
        super.onResume()

    }

    override fun onPause() {
        if(!isFromMain){
            mAgentWeb?.webCreator?.webView?.onPause()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    override fun initFragment() {
        try {
            // If decoding throws, baseurl stays empty and onCreate falls back to the intent's
            // "link" extra.
            baseurl = UrlUtils.decode(arguments?.getString("link"))
            url = baseurl
        }catch (e:Exception){

        }
        mWebChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

            }

            override fun onReceivedTitle(view: WebView, title: String) {


                super.onReceivedTitle(view, title)
                val webTitle = view.title
			val titletxt:String

                // 页面标题为空或像网址/错误页时，改用 Intent 传入的标题
                titletxt =if(TextUtils.isEmpty(webTitle)||webTitle.startsWith("www") ||webTitle.startsWith("app") || webTitle.startsWith("http") || webTitle.startsWith("wap")
                                     || "网页无法打开" == webTitle  ||   "null" == webTitle || webTitle.startsWith("404 Not Found") || webTitle.startsWith("about:blank")){
                    val t = activity?.intent?.getStringExtra("title")
                    // Falls back to a single space, so the title bar is never given an empty
                    // string.
                    if(TextUtils.isEmpty(t)) " " else activity?.intent?.getStringExtra("title").toString()
                }else{
                   "$title"
                }

                // Stored even when the title text is hidden, so later code reads the latest title.
                this@WebFragment.webTitle = titletxt

                if(showTitleText){
                    val title = this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
                    title?.setTitleText(this@WebFragment.webTitle)
                }


            }
        }


    }

    override fun onCreate() {
        openEvenBus()

            showTitleText =  activity?.intent?.getBooleanExtra("_status", true)!!

            // A missing extra becomes the text "null" through toString, which is why the right
            // text check below compares with "null".
            webrighttxt =  activity?.intent?.getStringExtra("_web_right_txt").toString()
            if(null!= activity?.intent?.getSerializableExtra("query_parameters")){
                setQueryParameter( activity?.intent?.getSerializableExtra("query_parameters") as HashMap<String, String>)
            }


            if(showTitleText){
                val title = requireView().findViewById<View>(R.id.webTitlebar) as AppTitleBar
                title.titleTextView.visibility = View.GONE
            }

            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            openBackButton(true)
            setTitleBarVisibility(showTitleBar)
            if (showTitleBar) {
                // A missing or 0 "tag" extra selects the default title bar color resource; any
                // other value is used as the color int itself.
                titlebgcolor = if(0==activity?.intent?.getIntExtra("tag",0)){
                    resources.getColor(R.color.titlebar_bg_color)
                }else{
                    activity?.intent?.getIntExtra("tag",-1)!!
                }
                setStatusBarColor(titlebgcolor)
                // Passes false to setStatusbarTextColor when the title bar background is close to
                // white, and true otherwise.
                if(ColorUtils.isColorSimilar(Color.WHITE,requireView().findViewById<AppTitleBar>(R.id.webTitlebar).bgcolor)){
                    StatusbarUtils.setStatusbarTextColor(activity?.window, false)
                }else{
                    StatusbarUtils.setStatusbarTextColor(activity?.window, true)
                }

                if(!TextUtils.isEmpty(activity?.intent?.getStringExtra("title"))){
                    webTitle = activity?.intent?.getStringExtra("title")!!
                }

                if(showTitleText){
                    val title = this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
                    title?.setTitleText(webTitle)
                }
                if("null" != webrighttxt){
                    this.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setRightText(webrighttxt)
                    this.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setRightTextColor(resources.getColor(R.color.base_gary_dark))

                    this.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setRightTextOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startFragment(Intent(), ConvertCenterFragment::class.java)
                        }
                    })
                }
            } else {
                showStatusBar()

            }



        // Used only when initFragment found no "link" argument.
        if(TextUtils.isEmpty(baseurl)){
            baseurl =  activity?.intent?.getStringExtra("link").toString()
            url = baseurl
        }
        // Pull-to-refresh is turned on only when the "flag" extra is true; otherwise isEnabled
        // stays false.
        if( activity?.intent?.getBooleanExtra("flag",false)!!){
            setRefreshEnable( activity?.intent?.getBooleanExtra("flag",false)!!)
        }

        // Rebuilt from baseurl each time, so the query parameters are never appended twice.
        url = getResultUrl()
        token = SPUtils.get("token")
        Logger.log("web=$url")
        Logger.log("webbaseurl=$baseurl")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only for debuggable builds, tested through the
            // application flags.
            WebView.setWebContentsDebuggingEnabled(0 != (activity!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        }
        // Starts disabled; on API 23 and up the scroll listener turns it back on at the top of the
        // page.
        requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl).isEnabled = false
        setTitleBarBgColor(titlebgcolor)

        // Must be created before onFirstVisible, which calls webAction.getWebClient().
        webAction = WebInteractiveHelper(this)
        onFirstVisible()
        // On the book-coin pay page this replaces any "_web_right_txt" button with an entry to the
        // coin records.
        if(URL.H5URL.PAY_BOOKCOINS==baseurl){
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setRightText("记录")
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setRightTextOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startFragment(Intent(), CoinRecordFragment::class.java)
                }
            })
        }
    }

    override fun onFirstVisible() {

        // Needs mWebChromeClient, a lateinit set in initFragment, so initFragment must run before
        // this.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(requireView().findViewById<FrameLayout>(R.id.layoutContent), LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(resources.getColor(R.color.colorAccent))
                .setWebChromeClient(this.mWebChromeClient)
                .setAgentWebWebSettings(webSetting())

                .setWebViewClient(webAction.getWebClient())
                .createAgentWeb()
                .ready()
                .go(url)
        // Servers see the WebView's default user agent with "clientBook" added to the end.
        mAgentWeb!!.agentWebSettings.webSettings.userAgentString = mAgentWeb!!.agentWebSettings.webSettings!!.userAgentString + "clientBook"
        mAgentWeb!!.agentWebSettings.webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN// 适应内容大小
        mAgentWeb!!.agentWebSettings.webSettings.loadWithOverviewMode = true
        mAgentWeb!!.agentWebSettings.webSettings.useWideViewPort = true
        // Gives the helper the created AgentWeb.
        webAction.addAgenWeb(mAgentWeb)

        // View.setOnScrollChangeListener exists only from API 23, so below that pull-to-refresh
        // keeps whatever state setRefreshEnable gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    reLoad()
                    // The spinner is cleared at once and does not wait for the page to finish
                    // loading.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl).isRefreshing = false
                }
            })
            // When content height and view height differ by at least 15, refresh takes the
            // isEnabled value at scrollY 0 and is disabled anywhere else; a smaller difference
            // leaves the current state unchanged.
            mAgentWeb!!.webCreator.webView.setOnScrollChangeListener { view, i, i1, i2, i3 ->
                if (Math.abs((mAgentWeb?.webCreator?.webView?.contentHeight ?: (mAgentWeb?.webCreator?.webView?.scale)!!.toInt() * 0) - (mAgentWeb?.webCreator?.webView?.height
                                ?: (mAgentWeb?.webCreator?.webView?.scrollY)!! + 0)) >= 15) {
                    // 仅在页面顶部时允许下拉刷新
                    if (null!=mAgentWeb?.webCreator?.webView&&mAgentWeb?.webCreator?.webView?.scrollY == 0) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl).isEnabled = isEnabled
                    } else {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl).isEnabled = false
                    }
                }
            }
        }
        // Records y on ACTION_DOWN; when onTouchDisable is set, each move with a changed y is
        // consumed so the WebView does not get it, and every other event returns false for normal
        // handling.
        mAgentWeb?.webCreator?.webView?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
               when (event?.action){
                   MotionEvent.ACTION_DOWN->{
                       touch_y = event.y

                   }
                   MotionEvent.ACTION_UP->{}
                   MotionEvent.ACTION_MOVE->{
                       if (onTouchDisable && touch_y != event.y) {
                           touch_y = event.y
                           return true
                       }
                   }
               }

                return false
            }
        })

    }


    override fun onViewLoadFinish() {
        super.onViewLoadFinish()
        // Page statistics start here and end in onDestroy through UmEnd.
        UmStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        UmEnd()
    }
    private fun onExit() {

       // A user with isPayCurrency 0 who leaves the book-coin pay page without a PAY_SUCCESS event
       // is sent to SuperPrivilegeActivity with no transition; everyone else just finishes.
       if( AppConfig.getInstance()?.userinfo?.isPayCurrency==0&& !paySuccess&&baseurl==URL.H5URL.PAY_BOOKCOINS){
           startActivity(Intent(activity, SuperPrivilegeActivity::class.java))
           activity!!.overridePendingTransition(0, 0)
           exitUnAnim()
       }else{
           finish()

       }

    }

    /**
     * 该方法保证页面可以刷新
     */
    fun reLoad() {
        // Unlike refresh, this rebuilds url from baseurl, so it returns to the start page with the
        // current query parameters.
        mAgentWeb?.clearWebCache()
        url = getResultUrl()
        mAgentWeb?.urlLoader?.loadUrl(url)//刷新
        Logger.log("url=$url")
    }

    fun getResultUrl():String {
        return UrlUtils.addUrlQueryParameters(baseurl, queryParameter)
    }

    /**
     * Reloads the page now showing, including any in-page navigation, after clearing the cache.
     */
    fun refresh() {
        mAgentWeb?.clearWebCache()
        mAgentWeb?.urlLoader?.reload()

    }

    /**
     * Passing 0 stores it but leaves the bar's current color in place.
     */
    fun setTitleBarBgColor(@ColorInt color: Int) {
        titlebgcolor = color
        if (titlebgcolor != 0) {
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setBgColor(titlebgcolor)
        }
    }

    fun setQueryParameter(map: Map<String, String>) {
        // Existing keys are overwritten and other keys kept; the change takes effect at the next
        // getResultUrl.
        map.entries.forEach { (key, value) -> queryParameter[key] = value }
    }



    /**
     * Returns true when doBack handled the back press; otherwise the page is exited.
     */
    override fun onPreWeb(): Boolean {
        var state = doBack()
        if(!state){
            onExit()
        }
        return state
    }


    fun callJs(methodName: String, params: String?) {
        // Null or empty params call the function with no arguments.
        if (TextUtils.isEmpty(params)) {
            mAgentWeb?.jsAccessEntrace?.quickCallJs(methodName)
            Logger.log("callJs : $methodName()")
        } else {
            mAgentWeb?.jsAccessEntrace?.quickCallJs(methodName, params)
            Logger.log("callJs : $methodName($params)")
        }
    }


    private fun webSetting(): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {


            /**
             * Set by bindAgentWebSupport, which must run before setDownloader reads its
             * permissionInterceptor.
             */
            lateinit var mDownLoadAgentWeb: AgentWeb

            override fun bindAgentWebSupport(agentWeb: AgentWeb) {

                mDownLoadAgentWeb = agentWeb
            }

            /**
             * 用 DefaultDownloadImpl 接管下载，并交给 mDownloadListenerAdapter 配置下载参数
             *
             * @param webView
             * @param downloadListener
             * @return WebListenerManager
             */
            override fun setDownloader(webView: android.webkit.WebView, downloadListener: android.webkit.DownloadListener?): WebListenerManager {
                // The listener passed in is replaced by DefaultDownloadImpl, so downloads always
                // go through mDownloadListenerAdapter.
                return super.setDownloader(webView, DefaultDownloadImpl.create(webView.context as Activity, webView, mDownloadListenerAdapter, mDownloadListenerAdapter, mDownLoadAgentWeb.permissionInterceptor))
            }


        }
    }

    fun setTitleText(text: String) {
        webTitle = text
        if(showTitleText){
            val title = this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
            title?.setTitleText(webTitle)
        }



    }



    fun setRefreshEnable(enable: Boolean) {
        isEnabled = enable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this@WebFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.webSrl)?.isEnabled = isEnabled
        }
    }

    /**
     * Passing false only records the flag and leaves any existing buttons as they are.
     */
    fun openBackButton(open: Boolean) {
        openBack = open
        if (!openBack) {
            return
        }
        if(null!=this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)){
            this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setLeftImageOne(R.drawable.ic_titlebar_back_btn)
            this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setLeftImage(R.drawable.ic_titlebar_x)
            // The close button: on a first vip visit it tries a history step; if there is none and
            // the user registered less than 86400 seconds ago (e.g. 3600 seconds), showLayer is
            // called and the page stays. In every other case onExit runs, even after a successful
            // history step.
            this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setLeftImageOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {


                    if(isOpenFirst&&  baseurl.contains("vip")){
                        var isback = mAgentWeb?.back()!!
                        if(!isback && System.currentTimeMillis() / 1000 - AppConfig.getInstance().userRegister < 24 * 60 * 60){
                            isOpenFirst = false
                            callJs("showLayer", null)
                            return
                        }
                    }
                    onExit()

                }
            })

            // The back arrow: steps back in history and acts only when there is no history left,
            // then shows the layer once for a recent vip visit or exits.
            this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).setLeftImageOneOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val b = mAgentWeb?.back()!!
                    if(!b){

                        if(isOpenFirst&&  baseurl.contains("vip")&&System.currentTimeMillis() / 1000 - AppConfig.getInstance().userRegister < 24 * 60 * 60){
                            isOpenFirst = false
                            callJs("showLayer", null)
                        }else{
                            onExit()
                        }
                    }
                }
            })
        }



    }

    /**
     * Also called from onCreate with showTitleBar, so setting showTitleBar before that decides the
     * first state.
     */
    fun setTitleBarVisibility(isShow: Boolean) {
        showTitleBar = isShow
        if(null!=this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar)){
            if (showTitleBar) {
                this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.VISIBLE
            } else {
                this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.GONE
            }
        }

    }

    /**
     * Only stores the flag; showStatusBar reads it in onCreate when the title bar is hidden, so it
     * must be set before then.
     */
    fun setStatusBarVisibility(isShow: Boolean) {
        hasStatusBar = isShow
    }
    private fun showStatusBar() {
        if (!hasStatusBar) {
            return
        }
        this@WebFragment.requireView().findViewById<AppTitleBar>(R.id.webTitlebar).isTransparentBar(true)




    }

    /**
     * On the sign-task page, or on a first vip visit, history is never used; it returns true only
     * within one day of registration, after showing the layer. For example, 172800 seconds after
     * registering, 172800 is not below 86400, so it returns false and onPreWeb exits.
     */
    fun doBack():Boolean{
        return if(filterBack()){
            var isbacked = false
            if(System.currentTimeMillis() / 1000 - AppConfig.getInstance().userRegister < 24 * 60 * 60){
                isOpenFirst = false
                callJs("showLayer", null)
                isbacked = true
            }
            isbacked
        }else{
            mAgentWeb?.back() ?: false

        }
    }
    fun isFromMain_2() {
        this.isFromMain = true
    }

    private fun filterBack():Boolean{
        // The sign-task page matches without checking isOpenFirst, so the layer can be shown on
        // every back press there.
        return baseurl == URL.H5URL.USER_SIGN_TASK|| (isOpenFirst&& baseurl.contains("vip"))
    }


    private fun UmStart(){
        // Maps baseurl to a statistics page name, and the vip pages also send a vip_pay_page event
        // with the stored user_id; unmatched pages give null and no page tracking.
        var page_name = when{
            baseurl == URL.H5URL.USER_INVITE_FRIEND ->{
                //我的-邀请好友
                 "邀请好友页"
            }
            baseurl ==URL.H5URL.USER_INCOME ->{

                // 我的-现金
                "现金页"


            }
            baseurl ==URL.H5URL.USER_VIP ||baseurl ==AppConfig.getInstance().baseH5Url + "pay/vip" ||baseurl ==URL.H5URL.USER_VIP_DEFAULT_SELECT ->{

                var map = HashMap<String,Any>()
                val mUserId: String = SPUtils.get("user_id")
                map.put("user",mUserId)
                UmStatistic.getInstance().onEventObject(context, "vip_pay_page", map)
				//开通VIP页面   VIP购买页
                "VIP购买页"
            }
            else -> null
        }

        if(!TextUtils.isEmpty(page_name)){
            UmStatistic.getInstance().onPageStart(page_name)
        }
    }

    private fun UmEnd(){
        // Gives the same names as UmStart so each started page is ended under the same name, but
        // sends no vip event.
        var page_name = when{
            baseurl == URL.H5URL.USER_INVITE_FRIEND ->{
                //我的-邀请好友
                "邀请好友页"
            }
            baseurl ==URL.H5URL.USER_INCOME ->{

                // 我的-现金
                "现金页"


            }

            baseurl ==URL.H5URL.USER_VIP ->{

						//开通VIP页面   VIP购买页
                "VIP购买页"

            }
            baseurl ==AppConfig.getInstance().baseH5Url + "pay/vip" ||baseurl ==URL.H5URL.USER_VIP_DEFAULT_SELECT ->{

                "VIP购买页"

            }
            else -> null
        }

        if(!TextUtils.isEmpty(page_name)){
            UmStatistic.getInstance().onPageEnd(page_name)
        }
    }

    companion object {
        /**
         * Stores the raw URL under "link", which initFragment decodes.
         */
        fun newInstance(url: String): WebFragment {
            var fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString("link", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        // REFRESH_H5 reloads the current page; PAY_SUCCESS stops onExit from redirecting.
        when (even.code) {
            EventBusMsg.CODE.REFRESH_H5 -> {
                refresh()
            }
            EventBusMsg.CODE.PAY_SUCCESS ->{
                paySuccess = true
            }

            else -> {}
        }

    }
}
