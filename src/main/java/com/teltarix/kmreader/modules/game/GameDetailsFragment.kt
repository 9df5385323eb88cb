/*
 * Shows the detail screen for one game entry, identified by the hosting activity's "_id1" extra,
 * with two task-list tabs, the user's progress text and four action buttons. onCreate wires the
 * views and both GameDetailsTaskListFragment tabs. getGameDetails, setGameInfo, putTimeSuccess and
 * loadError are public and update the view from the presenter's gameDetailsHeatBean and gameInfo.
 * Play time is tracked across the lifecycle: a play click on a type 34 game sets isOpenCountTime,
 * onPause stamps startTime, and onResume reports the seconds away until putTimeSuccess clears the
 * flag.
 */
package com.teltarix.kmreader.modules.game

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.helper.GameOpenHelper
import com.teltarix.kmreader.helper.UpdateHelper
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.DeviceUtil
import com.teltarix.kmreader.util.LxcStringUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.widget.ControlViewPager
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter

import java.util.ArrayList

class GameDetailsFragment : MvpFragment<GameDetailsPresenter>(), View.OnClickListener {
    override fun bindLayout(): Int {
        return R.layout.fragment_game_details
    }
    /**
     * Starts as "0", but onCreate replaces it with the intent extra, which may be null; refreshAll
     * skips all work when it is null or empty.
     */
    var gameId:String?="0"
    /**
     * Kept in the same order as fragments: index 0 labels frag1 (COSTLY) and index 1 labels frag2
     * (WELFARE).
     */
    var tabTitle = arrayOf("高额奖励","福利活动")
    var fragments = ArrayList<BaseFragment>()
    lateinit var frag1:GameDetailsTaskListFragment
    lateinit var frag2:GameDetailsTaskListFragment
    lateinit var adapter:ControlViewPagerFragmentAdapter
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        mountActivity.setTitleBarEnable(true)
        mountActivity.setTitle("任务详情")
        mountActivity.titleBar.setBackOnClickListener { _ -> finish() }
        view!!.findViewById<TextView>(R.id.game_details_username).setText("尚未注册")
        view!!.findViewById<TextView>(R.id.game_details_userdes).setText("点击开始任务，下载或打开应用，注册账号拿奖励吧！\n" + "如有疑问请截图疑问界面，并联系客服QQ：" + AppConfig.getInstance().kf_qq_num
                + "\n工作时间：09:00-21:00  （周末正常）")
        view!!.findViewById<TextView>(R.id.game_details_dvs).setText("设备号："+DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext))
        // Read before frag1 and frag2 are created, so both tabs are built for the same game id.
        gameId = activity?.intent?.getStringExtra("_id1")
        view!!.findViewById<TextView>(R.id.game_details_title).setText(activity?.intent?.getStringExtra("title"))
        frag1 = GameDetailsTaskListFragment.newInstance(GameDetailsTaskListFragment.COSTLY,gameId)
        frag2 = GameDetailsTaskListFragment.newInstance(GameDetailsTaskListFragment.WELFARE,gameId)
        fragments.add(frag1)
        fragments.add(frag2)
        adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments,context,tabTitle)
        view!!.findViewById<ControlViewPager>(R.id.layout_vp).adapter = adapter
        // Binding the TabLayout to the pager makes the tab labels come from the adapter's titles.
        view!!.findViewById<TabLayout>(R.id.layout_tab).setupWithViewPager(view!!.findViewById<ControlViewPager>(R.id.layout_vp))
        // loadError is the method here that closes this dialog.
        showLoadingDialog()
        view!!.findViewById<TextView>(R.id.game_kf_btn).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.game_details_refrish).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.game_share_btn).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.play_btn).setOnClickListener(this)
        openEvenBus()
        // The preference defaults to true, so the share button stays hidden until "isYouke" is
        // stored as false.
        if (SPUtils.get("isYouke",true)){
            view!!.findViewById<TextView>(R.id.game_share_btn).visibility = View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.game_share_btn).visibility = View.VISIBLE
        }

        // Paired with onPageEnd in onDestroy under the same page label.
        UmStatistic.getInstance().onPageStart("休闲-详情")
    }

    /**
     * Set by a play click on a type 34 game and cleared by putTimeSuccess; while it is set,
     * onPause stamps startTime and onResume reports the elapsed time.
     */
    var isOpenCountTime = false
    override  fun onDestroy() {
        super.onDestroy()
        UmStatistic.getInstance().onPageEnd("休闲-详情")
    }
    /**
     * Milliseconds of the last onPause taken while counting; 0 means no stamp yet, so onResume
     * reports nothing.
     */
    var startTime = 0L


    private fun refreshAll() {
        // The presenter reloads the header info and both tabs reload their lists.
        if (!TextUtils.isEmpty(gameId)){
            presenter.getGameInfo(gameId)
            frag1.refresh()
            frag2.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception from refreshing or reporting is caught and dropped, so resuming carries
        // on.
        try {
            refreshAll()
            // Report the seconds spent away in the game since onPause
            if ( startTime != 0L && isOpenCountTime){
                // Integer division drops partial seconds, e.g. a pause at 1,000,000 ms and a
                // resume at 1,125,500 ms report 125.
                val usetime = (System.currentTimeMillis() - startTime) / 1000
                presenter.putTime(usetime, gameId)
            }
        }catch (e:Exception){}
    }

    fun putTimeSuccess(){
        // Clearing the flag stops later pauses from stamping startTime, so no further time is
        // reported.
        isOpenCountTime = false
        refreshAll()
        frag1.refresh()
        frag2.refresh()
    }

    @SuppressLint("SetTextI18n")
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if (even.code == EventBusMsg.CODE.DOWNLOAD_GAME){
            val gameId = even.game_id
            // The stored id is parsed to an int to compare with the event's game_id, e.g. "123"
            // matches 123; a null id yields null and the event is ignored.
            val currtntgameId = if (this.gameId!=null) Integer.parseInt(this.gameId!!) else null
             if (currtntgameId!=null&&gameId == currtntgameId.toInt()) {
                     Handler(Looper.getMainLooper()).post {
                         // The post may run after the view is gone, so it returns early then.
                         val v = view ?: return@post
                         // At 100 the button gets the start-task label back; any other value is
                         // shown as a percent, e.g. 42 becomes "42%".
                         if (even.progress == 100) {
                             v.findViewById<TextView>(R.id.play_btn).text = v.resources.getString(R.string.game_details_startTask)
                         } else {
                             v.findViewById<TextView>(R.id.play_btn).text = even.progress.toString() + "%"
                         }
                     }
             }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setGameInfo(){
        val sb = StringBuffer()
        // Types 34 and 17 show play time, type 51 shows uid, level and score, and any other type
        // gets only the support line.
        when (presenter.gameDetailsHeatBean.gameType) {
            34 ->{
                view!!.findViewById<TextView>(R.id.game_details_username).setText("您的信息")
                if (!TextUtils.isEmpty(presenter.gameInfo.play_time )) {
                    val playTime = presenter.gameInfo.play_time
                    // The four entries are appended with day, hour, minute and second labels; zero
                    // days, hours or minutes are skipped but seconds always show, so [0,2,0,5]
                    // gives only hours and seconds.
                    val timeCount = DateUtils.formatTimeCount(java.lang.Long.parseLong(playTime))
                    sb.append("游戏时长: ")
                    if (timeCount[0] != 0)
                        sb.append(timeCount[0].toString() + "天 ")
                    if (timeCount[1] != 0)
                        sb.append(timeCount[1].toString() + "小时 ")
                    if (timeCount[2] != 0)
                        sb.append(timeCount[2].toString() + "分 ")
                    sb.append(timeCount[3].toString() + "秒  ")
                }
            }
            51 ->{
                // With no uid the username field keeps the text set in onCreate.
                if (!TextUtils.isEmpty(presenter.gameInfo.uid)) {
                        view!!.findViewById<TextView>(R.id.game_details_username).setText("ID: " + presenter.gameInfo.uid)
                }
                if (!TextUtils.isEmpty(presenter.gameInfo.level))
                    sb.append("通关数: " + presenter.gameInfo.level + "   ")
                if (!TextUtils.isEmpty(presenter.gameInfo.score))
                    sb.append("得分数: " + presenter.gameInfo.score + "   ")
            }
            17 ->{
                view!!.findViewById<TextView>(R.id.game_details_username).setText("您的信息")
                if (!TextUtils.isEmpty(presenter.gameInfo.play_time )) {
                    val playTime = presenter.gameInfo.play_time
                    val timeCount = DateUtils.formatTimeCount(java.lang.Long.parseLong(playTime))
                    sb.append("游戏时长: ")
                    if (timeCount[0] != 0)
                        sb.append(timeCount[0].toString() + "天 ")
                    if (timeCount[1] != 0)
                        sb.append(timeCount[1].toString() + "小时 ")
                    if (timeCount[2] != 0)
                        sb.append(timeCount[2].toString() + "分 ")
                    sb.append(timeCount[3].toString() + "秒  ")
                }
            }
        }
        // Appended for every type, so the description is never left without the contact line.
        sb.append("\n如有疑问请截图疑问界面，并联系客服QQ："+AppConfig.getInstance().kf_qq_num)
        view!!.findViewById<TextView>(R.id.game_details_userdes).setText(sb.toString())
    }

    override fun onClick(view: View) {
        // The clicked view is matched by comparing it with each button looked up again;
        // AppUtil.onClickSynchronized must return true for most actions to run.
        if (view == this.view!!.findViewById<TextView>(R.id.game_kf_btn)){
            if (AppUtil.onClickSynchronized()){
                startFragment(Intent(),GameKFFragment::class.java)
            }
        }else if (view == this.view!!.findViewById<TextView>(R.id.game_details_refrish)){
            if (AppUtil.onClickSynchronized()){
                presenter.getGameInfo(gameId)
                frag1.refresh()
                frag2.refresh()
            }
        }else if (view == this.view!!.findViewById<TextView>(R.id.game_share_btn)){
            // Share is the one action not gated by onClickSynchronized.
            presenter.setGameShare()
        }else if (view == this.view!!.findViewById<TextView>(R.id.play_btn)){
            if (presenter.gameDetailsHeatBean!=null) {
                if (AppUtil.onClickSynchronized()) {
                    // Only type 34 arms the play-time counter before the game is opened.
                    if (34 == presenter.gameDetailsHeatBean.gameType){
                        isOpenCountTime = true
                    }
                    GameOpenHelper().jumpGame(activity, presenter.gameDetailsHeatBean)
                }
            }
        }
    }

    override fun bindPresenter(): GameDetailsPresenter {
        return GameDetailsPresenter()
    }

    @SuppressLint("SetTextI18n")
    fun getGameDetails() {
         // Type 51 queries user info by xcx_account; every other type queries by the game id.
         if (51 == presenter.gameDetailsHeatBean.gameType) {
             presenter.getGameUserInfo(presenter.gameDetailsHeatBean.xcx_account,presenter.gameDetailsHeatBean.gameTypeString)
         }else{
             presenter.getGameUserInfo(gameId,presenter.gameDetailsHeatBean.gameTypeString)
         }
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE
                , context,presenter.gameDetailsHeatBean.logo, view!!.findViewById<ImageView>(R.id.gamedetails_img),8)
        view!!.findViewById<TextView>(R.id.game_details_title).setText(presenter.gameDetailsHeatBean.name)
        view!!.findViewById<TextView>(R.id.game_details_awardtext).setText(presenter.gameDetailsHeatBean.detail_slogan)
        val onLineNum = presenter.gameDetailsHeatBean.online_num
        // online_num is converted to Int first, and the two returned parts are joined in front of
        // the "playing now" suffix.
        val unit = LxcStringUtils.formatUnits(onLineNum.toInt())
         view!!.findViewById<TextView>(R.id.game_details_subtitle).setText(presenter.gameDetailsHeatBean.tag+"  |  "+unit[0] + unit[1] + "人正在玩")
        // Both tabs receive the header's gameTypeString.
        frag1.gameTypeString = presenter.gameDetailsHeatBean.gameTypeString
        frag2.gameTypeString = presenter.gameDetailsHeatBean.gameTypeString
        if (34 == presenter.gameDetailsHeatBean.gameType) {
            // The safe call gives null when there is no download service; TextUtils.isEmpty treats
            // that as empty, so the button keeps its text, while e.g. "37" shows "37%".
            val progress = UpdateHelper.getInstance(activity).downLoadService?.getProgress(
                    Integer.parseInt(gameId!!))
            if (!TextUtils.isEmpty(progress)) {
                view!!.findViewById<TextView>(R.id.play_btn).text = "" + progress + "%"
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only stamped while counting, so onResume can tell time spent in the opened game.
        if (isOpenCountTime){
            startTime = System.currentTimeMillis()
        }
    }

    fun loadError() {
        // Closes only the loading dialog shown in onCreate; the view is left as it is.
        closeLoadingDialog()
    }
}
