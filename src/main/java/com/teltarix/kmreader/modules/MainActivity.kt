/*
 * Hosts the app's six-tab home screen. A non-swipeable pager holds the bookrack, bookstore, game,
 * discover, task web page and mine fragments, and the parallel lists fragments and mainMenu map
 * each bottom-bar layout id to a pager index. Tab clicks, push intents and EventBus messages all
 * end in selectTab, which resets every tab's look, records page-end and page-start analytics,
 * moves the pager and then asks the red-packet helper to re-evaluate. The presenter reports back
 * through setInfo, the three ad setters, setRecommentList and addBookRackSuccess. Foreground time
 * runs from startTime and is reported by pushAppTime on home-key events, on periodic timer ticks
 * and on destroy, while isStop marks whether the screen is currently in the background.
 */
package com.teltarix.kmreader.modules

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lxc.count.UmStatistic
import com.lxc.umpush.PushManager
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.MvpActivity
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.modules.discover.DiscoverFragment
import com.teltarix.kmreader.modules.game.GameFragment
import com.teltarix.kmreader.modules.user.MineFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.UserInfo
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.MainHongbaoHelper
import com.teltarix.kmreader.helper.TimerEventManager
import com.teltarix.kmreader.helper.UpdateHelper
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.bookrack.BookrackFragment
import com.teltarix.kmreader.modules.book.bookstore.BookStoreFragment
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.receiver.AppInstallReceiver
import com.teltarix.kmreader.service.LingeringService
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.NotificationUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.sp.leisuregame.RemindSharedPreference
import com.teltarix.kmreader.util.thread.ThreadTool
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import com.yxkj.toutiaoadlibrary.config.TouTiaoAdManagerHolder

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener, so onClick receives every bottom-bar layout and both red-packet
 * views registered in onCreate.
 */
class MainActivity : MvpActivity<MainPresenter>() ,View.OnClickListener{

    override fun bindPresenter(): MainPresenter {
        return MainPresenter()
    }

    /**
     * Layout id of the selected tab. It starts at -1, which getTips maps to an empty string, so
     * the first selectTab only starts a page and ends none.
     */
    var currentModuleId = -1

    /**
     * Bottom-bar layout ids in the same order as fragments, so index i of one matches index i of
     * the other. getModuleIndex relies on this pairing, so any reordering must be applied to both
     * lists together.
     */
    var mainMenu: ArrayList<Int> = ArrayList()
    /**
     * Per-tab ads filled in by the setter methods near the end. Clicking hongbao_small picks the
     * ad that belongs to the current tab, and floatAD follows the ad of the last bookrack,
     * bookstore or mine click.
     */
    var bookrackAD: BannerBean? = null
    var bookStoreAD: BannerBean? = null
    var mineAD: BannerBean? = null
    var floatAD: BannerBean? = null
    private lateinit var bookrackFragment: BookrackFragment
    private lateinit var bookStoreFragment: BookStoreFragment
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    lateinit var adapter:ControlViewPagerFragmentAdapter
    /**
     * True while the screen counts as backgrounded. It starts true so that the first onResume
     * opens a fresh timing interval, and the timer observer reports only while it is false.
     */
    var isStop: Boolean = true
    /**
     * Millisecond timestamp at which the current unreported foreground interval began. pushAppTime
     * moves it forward after each successful report.
     */
    var startTime:Long = 0
    var onlineTimeObserver: TimerEventManager.TimerObserver?= null
    private lateinit var hongbaoHelper: MainHongbaoHelper
    private lateinit var appInstallReceiver: AppInstallReceiver
    /**
     * Saved under "DAY_RECOMMENT" whenever the recommendation dialog is closed, whichever button
     * or item closes it.
     */
    private var NOW_RECOMMENT: String = ""
    /**
     * Current recommendation dialog. It is kept so that a new list or a successful add can dismiss
     * the dialog before anything else happens.
     */
    var dialog: Dialog?= null
    /**
     * Order matters here: setContentView must run before any synthetic view is touched,
     * hongbaoHelper must exist before selectTab because selectTab calls judgeStatus on it, and
     * both fragments and mainMenu must be filled before the adapter is built and the first tab is
     * selected.
     */
    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // The window draws its own system bar backgrounds only with this flag set, which is
            // needed for a custom status bar colour to show on Lollipop and later.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        setContentView(R.layout.activity_main)
        openEvenBus()
        setStatusBarColor(0)
        // Binds the shared red-packet helper to the small floating red-packet views; every later
        // red-packet call in this class goes through this instance.
        hongbaoHelper = MainHongbaoHelper.getInstance().setHongbaoHelper(this, findViewById(R.id.hongbao_small_layout), findViewById(R.id.hongbao_small))

        mainViewpager.setScrollable(false)
        bookrackFragment = BookrackFragment()
        bookStoreFragment = BookStoreFragment()
        // Insertion order fixes the pager positions 0 to 5, so MineFragment sits at index 5, the
        // index that setInfo and the mine branch of selectTab cast to.
        fragments.add(bookrackFragment)
        fragments.add(bookStoreFragment)
        fragments.add(GameFragment())
        fragments.add(DiscoverFragment())
        fragments.add(WebFragment.newInstance(URL.H5URL.USER_TASK).apply { isFromMain = true })
        fragments.add(MineFragment())
        mainMenu.add(bookrack_layout.id)
        mainMenu.add(bookstore_layout.id)
        mainMenu.add(game_layout.id)
        mainMenu.add(discover_layout.id)
        mainMenu.add(task_layout.id)
        mainMenu.add(mine_layout.id)
        // Built after all six fragments are added, so the adapter sees the complete list.
        adapter = ControlViewPagerFragmentAdapter(supportFragmentManager,fragments,baseContext)
        mainViewpager.adapter = adapter

        // With six pages, an offscreen limit of 5 keeps every fragment alive whichever page is
        // current, so switching tabs does not rebuild them.
        mainViewpager.setOffscreenPageLimit(5)
        mainViewpager.setScrollable(false)
        // currentModuleId is still -1 here, so umP only starts the bookrack page.
        selectTab(mainMenu[0])

        // The answer arrives in onPermissionSuccess or onPermissionError, and both initialise the
        // ad manager, so it is initialised whether or not the user grants the permissions.
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)

        bookrack_layout.setOnClickListener(this)
        bookstore_layout.setOnClickListener(this)
        task_layout.setOnClickListener(this)
        mine_layout.setOnClickListener(this)
        game_layout.setOnClickListener(this)
        hongbao_small.setOnClickListener(this)
        hongbao_small_btn.setOnClickListener(this)
        discover_layout.setOnClickListener(this)
        checkInvite()
        CpsHelper.getInstance().cpsByLogin(SPUtils.get("user_id"), SPUtils.get("user_name"))
        AppConfig.getInstance().pushReadTime()

    UpdateHelper.getInstance(this).checkUpdate() //检查更新

        presenter.getAd(29)

        presenter.getAd(17)

        presenter.getAd(30)

        // All three key events mark the screen as stopped and flush the time gathered so far, so
        // time spent outside the app is not counted. Listening starts in onResume and stops in
        // onPause.
        mHomeListen = HomeListener(this)
        mHomeListen?.setInterface(object : HomeListener.KeyFun{
            override fun recent() {
                isStop=true
                pushAppTime()
                Logger.log("HomeListen---recent")
            }

            override fun longHome() {
                isStop=true
                pushAppTime()
                Logger.log("HomeListen---longHome")
            }

            override fun home() {
                isStop=true
                pushAppTime()
                Logger.log("HomeListen---home")
            }

        })
        // Reports only when the tick count is a multiple of 600 and the screen is in the
        // foreground. At 600 and again at 1200, for example, pushAppTime sends the time since
        // startTime and then resets it, so successive reports never overlap.
        onlineTimeObserver = object : TimerEventManager.TimerObserver{
            override fun onNotice(mSecond: Int) {
                if (mSecond%600==0 ){
                    if (!isStop) {
                        pushAppTime()
                    }
                }
            }
        }
        // Removed again in onDestroy through removeOnserver.
        TimerEventManager.getInstance().addObserver(this,onlineTimeObserver)
        startTime = System.currentTimeMillis()
        // A book that was open when the process was killed is reopened right away, while the page
        // requested by jumpPage opens only after its 1500 ms delay.
        openReadPage()
        jumpPage(intent)
        // Unregistered in onDestroy; the two calls must stay paired.
        registerInstallAppBroadcastReceiver()
        // From Android O on, a notification is shown only if its channel exists, so the group and
        // channels are created before the service or any push can post one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationUtils.createNotifycationGroup(context, NotificationUtils.groups.MSG) //创建消息通知组
                NotificationUtils.createNotificationChannel(context, NotificationUtils.channels.USER, 1)//创建通知渠道
                NotificationUtils.createNotificationChannel(context, NotificationUtils.channels.MASSAGE, 1)//创建通知渠道
                NotificationUtils.createNotificationChannel(context, NotificationUtils.channels.BOOK_REC, 1)//创建通知渠道
                NotificationUtils.createNotificationChannel(context, NotificationUtils.channels.UPDATE, 1)//创建通知渠道
                NotificationUtils.createNotificationChannel(context, NotificationUtils.channels.LINGERING, 1)//创建通知渠道
        }
        startService(Intent(this, LingeringService::class.java))

    }

    /**
     * The PACKAGE_ADDED broadcast carries a package: data URI, so the filter needs the "package"
     * scheme to match it at all.
     */
    private fun registerInstallAppBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addDataScheme("package")
        appInstallReceiver = AppInstallReceiver()
        this.registerReceiver(appInstallReceiver, filter)
    }

    private fun setRemindRedDot(){
        val isToday = DateUtils.isToday(RemindSharedPreference().lastReadTime())
        if(isToday){
            iv_point_game.visibility = View.GONE
        }else {
            val preference = RemindSharedPreference()
            preference.setFeatureGameReadStatus(false)
            preference.setLeisureGameReadStatus(false)

            iv_point_game.visibility = View.VISIBLE
        }
    }

    /**
     * Handles an intent delivered to the running instance. jumpPage reads the new intent from its
     * parameter, because getIntent still returns the original one here.
     */
    override fun onNewIntent(intent: Intent?) {
        Log.i(PushManager.TAG,"onNewIntent")
        jumpPage(intent)
        super.onNewIntent(intent)
    }

    // Reopens the book that was being read when the process was killed
    private fun openReadPage(){
        // The flag defaults to false when it was never saved, so a normal start opens nothing.
        // When it is true, the KILL_* keys provide the book, chapter, channel, third-party id and
        // title for the reader.
        val isProcessKill = SPUtils.get("PROCESS_KILL",false)
        Log.i("openReadPage","isProcessKill="+isProcessKill)
        if(isProcessKill){
            val intent = Intent(this,ReaderPageActivity::class.java)
            intent.putExtra("_id1",SPUtils.get("KILL_BOOK_ID"))
            intent.putExtra("_id2",SPUtils.get("KILL_CHAPTER_ID"))
            intent.putExtra("channel",SPUtils.get("KILL_BOOK_CHANNEL"))
            intent.putExtra("third_book_id",SPUtils.get("KILL_BOOK_THIRD_BOOK_ID"))
            intent.putExtra("title",SPUtils.get("KILL_BOOK_TITLE"))
            startActivity(intent)
        }
    }

    // Opens the page named in the intent's "page" extra after a short delay, then switches to the requested main tab
    private fun jumpPage(inte:Intent?){
        // ThreadTool is used here only for its 1500 ms delay: run's result is never read by
        // compale. The tab switch further down happens at once, before the delayed page opens.
        ThreadTool<Boolean>().setDelay(1500).dispose(object :ThreadTool.RxRunable<Boolean> {
            override fun run(): Boolean{
                return false
            }
            override fun compale(res: Boolean?) {
                val intent = Intent()
                // "open_H5" opens a web page, "open_Book" opens book details, and "open_Book_Read"
                // opens the reader. A missing intent, a missing extra or any other value does
                // nothing.
                when(inte?.getStringExtra("page")){
                    "open_H5" ->{
                        val url = inte?.getStringExtra("url")
                        Log.i(PushManager.TAG,"LINK="+url)
                        intent.putExtra("link",url)
                        startFragment(intent, WebFragment::class.java)
                    }
                    "open_App" ->{
                    }
                    "open_Book" ->{
                        val id = inte?.getStringExtra("id")
                        intent.putExtra("_id1",id)
                        intent.putExtra("channel", inte?.getStringExtra("channel"))
                        intent.putExtra("third_book_id", inte?.getStringExtra("third_book_id"))

                        Log.i(PushManager.TAG,"ID="+id)
                        startFragment(intent, BookInfoFragment::class.java)
                    }
                    "open_Book_Read" ->{
                        val id = inte?.getStringExtra("id")
                        val chapter_id = inte?.getStringExtra("chapter_id")
                        val title = inte?.getStringExtra("book_name")
                        // This branch copies the extras onto this activity's own intent and
                        // retargets that intent at ReaderPageActivity instead of using the local
                        // intent built above.
                        this@MainActivity.intent.putExtra("_id1",id)
                        this@MainActivity.intent.putExtra("_id2",chapter_id)
                        this@MainActivity.intent.putExtra("title",title)
                        this@MainActivity.intent.putExtra("channel", inte?.getStringExtra("channel"))
                        this@MainActivity.intent.putExtra("third_book_id", inte?.getStringExtra("third_book_id"))

                        this@MainActivity.intent.setClass(context, ReaderPageActivity::class.java)
                        startActivity(this@MainActivity.intent)
                    }
                }
            }
        })

        // Only "book_rack" and "book_store" switch tabs; any other value or a null intent leaves
        // the current tab as it is.
        if (inte?.getStringExtra("main_module") == "book_rack"){
            selectTab(bookrack_layout.id)
        }else{
            if (inte?.getStringExtra("main_module") == "book_store"){
                selectTab(bookstore_layout.id)
            }
        }
    }

    /**
     * Sends whole seconds of foreground time. For example, 125400 ms since startTime becomes 125
     * after the integer division. If isActive() is false, startTime is left unchanged, so that
     * time carries over into the next report.
     */
    fun pushAppTime(){
        if (isActive()) {
            val readtime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            AppConfig.getInstance().pushAppTime(readtime)

            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Runs when the permission request fails and initialises the ad manager exactly as the success
     * path does.
     */
    override fun onPermissionError() {
        super.onPermissionError()
        TouTiaoAdManagerHolder.init(AppApplication.getInstance(),"YOUR_TOUTIAO_APP_ID",applicationContext.resources.getString(R.string.app_name))
    }

    override fun onPermissionSuccess() {
        super.onPermissionSuccess()
        TouTiaoAdManagerHolder.init(AppApplication.getInstance(),"YOUR_TOUTIAO_APP_ID",applicationContext.resources.getString(R.string.app_name))
    }

    /**
     * Matches the clicked view by identity against the synthetic view properties.
     */
    override fun onClick(v: View){
        when(v){
            // Sends the ad that belongs to the current tab. On the game, discover and task tabs no
            // branch matches, so the click is ignored.
            hongbao_small -> {
                when(currentModuleId){
                    bookrack_layout.id ->{
                        hongbaoHelper.onClick(MainHongbaoHelper.ClickType.HONGBAO_LAYOUT,bookrackAD)
                    }
                    bookstore_layout.id ->{
                        hongbaoHelper.onClick(MainHongbaoHelper.ClickType.HONGBAO_LAYOUT,bookStoreAD)
                    }
                    mine_layout.id ->{
                        hongbaoHelper.onClick(MainHongbaoHelper.ClickType.HONGBAO_LAYOUT,mineAD)
                    }
                }
            }
            // The close button carries no ad, so null is passed.
            hongbao_small_btn -> {
                hongbaoHelper.onClick(MainHongbaoHelper.ClickType.HONGBAO_X,null)
            }
            bookrack_layout -> {
                selectTab(bookrack_layout.id)
                floatAD = bookrackAD
            }
            // Until "is_already_show_newmember" is saved, the new-member red packet is shown and
            // the regular one is suppressed. After that, the bookstore activity red packet is
            // checked unless isAllosNewmember is set.
            bookstore_layout -> {
                floatAD = bookStoreAD
                selectTab(bookstore_layout.id)
                if (!SPUtils.get("is_already_show_newmember", false)){
                    hongbaoHelper.isAllosShow = false
                    hongbaoHelper.showNewMemberHongbao()
                }else{
                    hongbaoHelper.isAllosShow = true
                    if (!hongbaoHelper.isAllosNewmember)
                        hongbaoHelper.checkBookStoreActHongbao()
                }
            }
            game_layout -> {
                // Stores today's date as an eight-digit year-month-day string under
                // "LEISURE_POINT" and hides the game tab's dot at once.
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val nowData = dateFormat.format(Date().time)
                iv_point_game.visibility = View.GONE
                SPUtils.save("LEISURE_POINT", nowData)

                selectTab(game_layout.id)

            }
            mine_layout -> {
                floatAD = mineAD
                hongbaoHelper.judgeStatus()
                selectTab(mine_layout.id)

            }
            discover_layout -> {
                selectTab(discover_layout.id)

            }
            task_layout -> {
                selectTab(task_layout.id)

            }
        }
    }

    /**
     * setDefaultAll runs first so that only the new tab ends up highlighted. umP runs before
     * currentModuleId is overwritten so the old page can be ended. Selecting the tab that is
     * already current ends and restarts the same page. judgeStatus comes last so it sees the
     * isAllosShow value set by the chosen branch.
     */
    private fun selectTab(moduleId: Int){
        setDefaultAll()
        umP(currentModuleId,moduleId,false)

        currentModuleId = moduleId
        when(moduleId){

            bookrack_layout.id -> {
                // Passing false jumps straight to the page without a scroll animation.
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                bookrack_iv.setBackgroundResource(R.drawable.ic_bookrack_select)
                bookrack_tv.setTextColor(resources.getColor(R.color.base_theme_color))
                StatusbarUtils.setStatusbarTextColor(window,false)

                // Besides the pager move, the bookrack branch refreshes the fragment, user info,
                // page-view count and read time on every selection.
                bookrackFragment.focus()
                presenter.getInfo()
                presenter.bookRackPv()

                AppConfig.getInstance().getReadtime()

                hongbaoHelper.isAllosShow = true
                if (!hongbaoHelper.isAllosNewmember)
                    hongbaoHelper.checkBookRackActHongbao()

            }

            bookstore_layout.id -> {
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                bookstore_iv.setBackgroundResource(R.drawable.ic_bookstore_select)
                bookstore_tv.setTextColor(resources.getColor(R.color.base_theme_color))
                StatusbarUtils.setStatusbarTextColor(window,false)
                bookStoreFragment.isFristClick()
                // Logs a "book_store" analytics event tagged with the saved user id.
                var map: MutableMap<String, Any> = HashMap()
                val user_id = SPUtils.get("user_id")
                map["user"] = user_id
                UmStatistic.getInstance().onEventObject(context, "book_store", map)

            }
            game_layout.id -> {
                hongbaoHelper.isAllosShow = false
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                game_iv.setBackgroundResource(R.drawable.ic_game_select)
                game_tv.setTextColor(resources.getColor(R.color.base_text_break))
                StatusbarUtils.setStatusbarTextColor(window,false)

            }

            mine_layout.id -> {
                hongbaoHelper.isAllosShow = true
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                mine_iv.setBackgroundResource(R.drawable.ic_mine_select)
                mine_tv.setTextColor(resources.getColor(R.color.base_text_break))
                StatusbarUtils.setStatusbarTextColor(window,false)

                // Records a page view and refreshes MineFragment, which is reached by its fixed
                // index 5 in fragments.
                presenter.infoPv()
                (fragments[5] as MineFragment).onFocus()

                if (!hongbaoHelper.isAllosNewmember)
                    hongbaoHelper.checkBookMineActHongbao()

            }
            discover_layout.id ->{
                hongbaoHelper.isAllosShow = false
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                discover_iv.setBackgroundResource(R.drawable.ic_discover_select)
                discover_tv.setTextColor(resources.getColor(R.color.base_text_break))
                StatusbarUtils.setStatusbarTextColor(window,false)

            }
            task_layout.id -> {
                hongbaoHelper.isAllosShow = false
                mainViewpager.setCurrentItem(getModuleIndex(moduleId),false)
                task_iv.setImageResource(R.drawable.ic_welfare_select)
                StatusbarUtils.setStatusbarTextColor(window,false)
                // The task page hides the small red-packet layout directly, in addition to
                // clearing isAllosShow.
                hongbao_small_layout.visibility = View.GONE
            }
        }
        hongbaoHelper.judgeStatus()
    }



    /**
     * Linear search through mainMenu. For example, mine_layout.id returns 5. An unknown id falls
     * back to 0, the bookrack page.
     */
    fun getModuleIndex(moduleId: Int): Int {
        for (i in 0 until mainMenu.size) {
            if (mainMenu[i]==moduleId){
                return i
            }
        }
        return 0
    }
    /**
     * When isClose is true, both ids are ignored and only the current page is ended, which is how
     * onDestroy closes the last page. Otherwise the old page is ended and the new one started, and
     * an empty name on either side skips that call.
     */
    private fun umP(oldModuleId: Int, newModuleId: Int, isClose: Boolean){
        if (isClose){
            val currentTips =  getTips(currentModuleId)
            if (!TextUtils.isEmpty(currentTips)){
                UmStatistic.getInstance().onPageEnd(currentTips)
            }
            return
        }

        val oldTips = getTips(oldModuleId)
        val newTips = getTips(newModuleId)
        if (!TextUtils.isEmpty(oldTips)){
            UmStatistic.getInstance().onPageEnd(oldTips)
        }
        if (!TextUtils.isEmpty(newTips)){
            UmStatistic.getInstance().onPageStart(newTips)
        }

    }

    /**
     * Maps a tab layout id to its analytics page name. Any other id, including -1, gives an empty
     * string, which umP treats as no page.
     */
    private fun getTips(index: Int): String{
        when(index){
            bookrack_layout.id ->{
                return "书架"
            }

            bookstore_layout.id ->{
                return "书城"

            }
            task_layout.id ->{
                return "福利"

            }
            discover_layout.id ->{
                return "发现"

            }
            mine_layout.id ->{
                return "我的"

            }
            game_layout.id ->{
                return "休闲"

            }
            else ->{
                return ""
            }
        }
    }

    /**
     * Puts all six icons and the five text labels back in their unselected state; the task tab has
     * an icon but no label to reset.
     */
    private fun setDefaultAll(){
        bookrack_iv.setBackgroundResource(R.drawable.ic_bookrack_unselect)
        bookstore_iv.setBackgroundResource(R.drawable.ic_bookstore_unselect)
        mine_iv.setBackgroundResource(R.drawable.ic_mine_unselect)
        game_iv.setBackgroundResource(R.drawable.ic_game_unselect)
        discover_iv.setBackgroundResource(R.drawable.ic_discover_unselect)

        game_tv.setTextColor(resources.getColor(R.color.base_text_hint))
        mine_tv.setTextColor(resources.getColor(R.color.base_text_hint))
        bookstore_tv.setTextColor(resources.getColor(R.color.color_999999))
        bookrack_tv.setTextColor(resources.getColor(R.color.color_999999))
        discover_tv.setTextColor(resources.getColor(R.color.base_text_hint))
        task_iv.setImageResource(R.drawable.ic_welfare_unselect)
    }

    /**
     * After 2000 ms, opens the invite-code web page if the launch intent carries a true "flag"
     * extra; run's return value is not used.
     */
    private fun checkInvite() {
        ThreadTool<Boolean>().setDelay(2000).dispose(object :ThreadTool.RxRunable<Boolean> {
            override fun run(): Boolean{
                return true
            }
            override fun compale(res: Boolean?) {
                if (intent.getBooleanExtra("flag", false)) {
                    val intent = Intent()
                    intent.putExtra("link", URL.H5URL.USER_INVITE_CODE)
                    startFragment(intent, WebFragment::class.java)
                }
            }
        })

    }

    private var mHomeListen: HomeListener? = null
    /**
     * startTime is reset only when returning from a stopped state, so a pause and resume without a
     * home-key event keeps the running interval. isStop is cleared afterwards so the timer
     * observer starts reporting again.
     */
    override fun onResume() {
        super.onResume()
        if (isStop){
            startTime = System.currentTimeMillis()
        }
        presenter.getInfo()
        mHomeListen?.startListen()
        isStop=false
        AppConfig.getInstance().getReadtime()
    }

    /**
     * Stops the home-key listener so that its callbacks arrive only while this screen is in front.
     */
    override fun onPause() {
        super.onPause()
        mHomeListen?.stopListen()
    }

    /**
     * Stores the user info and registration time in AppConfig, then re-checks new-member reward
     * eligibility, updates the red packet and tags, and refreshes MineFragment at index 5.
     */
    fun setInfo(info: UserInfo) {
        AppConfig.getInstance().userinfo = info
        AppConfig.getInstance().userRegister = info.register_time.toLong()
        hongbaoHelper.verifyNewMemberReward()
        hongbaoHelper.judgeStatus()
        AppApplication.getInstance().resetPustVipTag()
        (fragments[5] as MineFragment).getInfo()
    }
    /**
     * Every message is first forwarded to the bookrack and bookstore fragments, whatever its code,
     * and only then handled here.
     */
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        bookrackFragment.onEvent(even)
        bookStoreFragment.onEvent(even)
        when(even.code){
            // Puts the four red-packet flags back to their starting values and re-evaluates what
            // the floating red packet should show.
            EventBusMsg.CODE.RESET_HONGTBAO -> {
                hongbaoHelper.isReadFinish = false
                hongbaoHelper.isAllosNewmember = false
                hongbaoHelper.isAllosShow = true
                hongbaoHelper.hongbaoSwitch = true
                hongbaoHelper.judgeStatus()
            }
            EventBusMsg.CODE.CURRENT_TO_BOOKSTORE -> {
                selectTab(bookstore_layout.id)
            }
            EventBusMsg.CODE.CURRENT_TO_BOOKSRACK -> {
                selectTab(bookrack_layout.id)

            }
            EventBusMsg.CODE.CURRENT_TO_WEB -> {
                selectTab(task_layout.id)
            }

            EventBusMsg.CODE.CURRENT_TO_GAME -> {
                selectTab(game_layout.id)
            }

            EventBusMsg.CODE.REFRESH_READ_TIME -> {
                bookrackFragment.refrishReadTime()
                hongbaoHelper.judgeStatus()
            }

            // A "TASK_AWARD" tag claims the video reward and clears hasVideoreward; any other tag
            // does nothing.
            EventBusMsg.CODE.VIDEO_AWADER ->{
                if (even.tag=="TASK_AWARD"){
                    AppConfig.getInstance().getVideoReward(this)
                    AppConfig.getInstance().hasVideoreward = false
                }else{
                    if (even.tag=="TASK_SEEMOVIE"){
                    }
                }
            }
            EventBusMsg.CODE.REFRESH_TO_USERINFO->{
                presenter.getInfo()
            }
            // loginTag makes repeated token-expired events trigger a single visitor-token request.
            // The saved read time is cleared, and only users whose "isYouke" flag is false get the
            // toast and the login screen.
            EventBusMsg.CODE.DISABLE_TOKEN ->{
                if (!AppConfig.getInstance().loginTag) {
                    AppConfig.getInstance().loginTag = true
                    AppConfig.getInstance().getVisitorToken(this)
                    SPUtils.save("read_time", 0)
                    if(!SPUtils.get("isYouke",true)) {
                        Toast.makeText(AppApplication.getInstance().applicationContext,
                            "登录已失效，请检查账户状态，重新登录", Toast.LENGTH_LONG).show()
                        startFragment(Intent(), LoginFragment::class.java)
                    }
                }
            }
            else -> {}
        }
    }

     /**
      * Sets both floatAD and bookrackAD, so the bookrack tab's red packet uses this ad, and then
      * re-evaluates the red packet at once.
      */
     fun setFloatAd(ad: BannerBean?) {
         floatAD  = ad
         bookrackAD  = ad
         hongbaoHelper.judgeStatus()
    }
    fun setStoreAd(ad: BannerBean?) {
        bookStoreAD  = ad
    }
    fun setMineAd(ad: BannerBean?) {
        mineAD  = ad
    }

    /**
     * Back-press state: the first press sets it and shows a toast, a handler clears it after 2000
     * ms, and a second press within that window finishes the activity.
     */
    private var isExit: Boolean? = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit == false) {
                isExit = true
                showToast("再按一次才能退出哦")
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        isExit = false
                    }
                }, 2000)
            }else{
                finish()
            }
            // Back is always consumed here, so the default back handling never runs while this
            // screen is in front.
            return true
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * The last page is ended and the final foreground interval reported before the timer observer
     * and the install receiver are released.
     */
    override fun onDestroy() {
        umP(-1,-1,true)
        isStop=true
        pushAppTime()
        TimerEventManager.getInstance().removeOnserver(onlineTimeObserver)
        unregisterReceiver(appInstallReceiver)
        super.onDestroy()
    }

    /**
     * Shared with the dialog's listeners, which index into it by position and at 0, so it must
     * keep the shown list for as long as the dialog is open.
     */
    var mList: ArrayList<BookListBean> = ArrayList()
    /**
     * Replaces the list contents and shows the dialog. With an empty list, any open dialog is only
     * dismissed.
     */
    fun setRecommentList(list: List<BookListBean>) {
        mList.clear()
        mList.addAll(list)
        showRecommentDialog()
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is open at a time. The window is made
     * full width, and y is set to the display height to push it to the bottom edge. Every closing
     * action saves "DAY_RECOMMENT".
     */
    fun showRecommentDialog() {
        dialog?.dismiss()
        if (mList.isEmpty()){return}
        val root = View.inflate(this, R.layout.dialog_readbook_recomment, null)
        dialog = Dialog(this, R.style.otherDialog)
        dialog?.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        dialog?.window!!.setWindowAnimations(R.style.main_menu_animstyle) //设置窗口弹出动画
        val lp = dialog?.window!!.attributes
        lp.x = 0 //设置窗口坐标
        lp.y = windowManager.defaultDisplay.height
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.onWindowAttributesChanged(lp)
        dialog?.setCanceledOnTouchOutside(false)
        val x = dialog?.findViewById<ImageView>(R.id.dialog_x)
        x?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SPUtils.save("DAY_RECOMMENT", NOW_RECOMMENT)
                dialog?.dismiss()
            }
        })
        val addrack = dialog?.findViewById<TextView>(R.id.dialog_addrack)
        addrack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Adds only the first recommended book. The dialog is closed later in
                // addBookRackSuccess, not here.
                presenter.addBookRack(mList[0].book_id,mList[0].sort)
            }
        })
        val read = dialog?.findViewById<TextView>(R.id.dialog_read)
        read?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity.context, ReaderPageActivity::class.java)
                intent.putExtra("_id1", mList[0].book_id)
                intent.putExtra("title", mList[0].name)
                startActivity(intent)
                SPUtils.save("DAY_RECOMMENT", NOW_RECOMMENT)
                dialog?.dismiss()
            }
        })
        val mBookList = dialog?.findViewById<LxcRecyclerView>(R.id.dialog_rv_book)
        // A horizontal list with pager snapping, so each swipe settles on one book card.
        val bookAdapter = BookListAdapter(1,mList)
        mBookList?.setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 0)
        mBookList?.openPagerSnap()
        mBookList?.setAdapter(bookAdapter)
        bookAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("_id1", mList[position].book_id)
            intent.putExtra("title", mList[position].name)
            intent.putExtra("channel",mList[position].channel)
            intent.putExtra("third_book_id",mList[position].third_book_id)
            startFragment(intent, BookInfoFragment::class.java)
            SPUtils.save("DAY_RECOMMENT", NOW_RECOMMENT)
            dialog?.dismiss()
        }
        dialog?.show()
    }

    /**
     * Finishes the dialog's add-to-rack action: it closes the dialog, saves the same key as the
     * other closing paths and posts a bookrack refresh message.
     */
    fun addBookRackSuccess() {
        dialog?.dismiss()
        SPUtils.save("DAY_RECOMMENT", NOW_RECOMMENT)
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_BOOKSRACK))
    }
}
