/*
 * Shows a game list in a recycler view, topped by an image banner and closed by an end-of-list
 * footer, and acts as the app-side receiver for CmGameSdk events. Setup happens in onCreate. Data
 * is requested from the presenter on first visibility, and the presenter answers through
 * loadBannerFinished and loadLeisureGameFinished. SDK callbacks, install, gift-status and
 * lifecycle events are all forwarded to the shared adapter. onDestroy detaches every SDK callback
 * so the SDK stops calling into a dead fragment.
 */
package com.teltarix.kmreader.modules.leisure.child

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView

import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.IAppCallback
import com.cmcm.cmgame.IGameAccountCallback
import com.cmcm.cmgame.IGameAdCallback
import com.cmcm.cmgame.IGamePlayTimeCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.leisure.LeisureBannerBean
import com.teltarix.kmreader.data.bean.leisure.LeisureTypeBean
import com.teltarix.kmreader.helper.GameOpenHelper
import com.teltarix.kmreader.helper.LeisureBannerImage
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class LeisureGameFragment : MvpFragment<CompanyGamePresenter>(), IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback {

    override fun bindPresenter(): CompanyGamePresenter = CompanyGamePresenter()

    override fun bindLayout(): Int = R.layout.fragment_company_game

    /**
     * Assigned in initContentView, so any SDK callback or presenter result that arrives before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var leisureGameAdapter: LeisureGameAdapter
    private lateinit var banner: Banner

    /**
     * The adapter is built before the SDK callbacks are registered, because gameClickCallback and
     * gamePlayTimeCallback forward straight to it.
     */
    override fun onCreate() {
        initContentView()
        //初始化账号，登录SDK
        CmGameSdk.initCmGameAccount()
        //设置游戏主动点击的回调
        CmGameSdk.setGameClickCallback(this)
        //设置游戏时长的回调
        CmGameSdk.setGamePlayTimeCallback(this)
    }

    private fun initContentView() {
        // The adapter starts with no data (null) and gets the presenter, so its rows can trigger
        // presenter actions themselves.
        leisureGameAdapter = LeisureGameAdapter(getActivity() as Activity, null, getPresenter())
        // requireView() means this runs only after the fragment's view exists; otherwise it throws
        // IllegalStateException.
        leisureGameAdapter.bindToRecyclerView(requireView().findViewById<LxcRecyclerView>(R.id.company_game_rv))
        leisureGameAdapter.setEmptyView(View.inflate(getActivity(), R.layout.item_booklist_empty_view, null))
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is turned off, so the list is filled only by the presenter's first load.
        refreshLayout.setEnableRefresh(false)
        val footView = View.inflate(getActivity(), R.layout.bookstore_loadend, null)
        val endTxt = footView.findViewById<TextView>(R.id.load_end)
        endTxt.text = "到底啦~"
        leisureGameAdapter.addFooterView(footView)

        initBannerView()
    }

    /**
     * The banner is put in a header view so it scrolls with the list instead of sitting above it.
     */
    private fun initBannerView() {
        val view = View.inflate(getContext(), R.layout.layout_merge_banner, null)
        banner = view.findViewById(R.id.banner)
        banner.setOnBannerListener(onBannerListener)
        banner.setImageLoader(LeisureBannerImage())
        leisureGameAdapter.addHeaderView(view)
    }

    /**
     * Both requests go out once, on first visibility rather than at creation, and each result
     * comes back through its own callback below.
     */
    override fun onFirstVisible() {
        getPresenter().getBanner()
        getPresenter().getGameList()
    }

    fun loadBannerFinished(list: List<LeisureBannerBean>) {
        // setImages must come before start so the banner has images when it begins rendering and
        // auto-playing.
        banner.setImages(list)
        banner.start()
    }

    fun loadLeisureGameFinished(list: List<LeisureTypeBean>) {
        leisureGameAdapter!!.replaceData(list)
    }

    /**
     * Maps a banner tap to the presenter's bannerBeanList by position, converts that entry to a
     * game bean and opens it with GameOpenHelper (third argument false).
     */
    private val onBannerListener = OnBannerListener { position ->
        if(position>getPresenter().bannerBeanList.size){
            return@OnBannerListener
        }
        val bean = getPresenter().bannerBeanList[position]
        GameOpenHelper().jumpGame(getActivity() as Activity, bean.toGameBean(), false)
    }

    override fun onStart() {
        super.onStart()
        // isActive is checked so auto-play and the adapter's own start/pause logic run only while
        // the base fragment reports itself active.
        if (isActive) {
            banner.startAutoPlay()
            leisureGameAdapter.onStart()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isActive) {
            banner.stopAutoPlay()
            leisureGameAdapter.onPause()
        }
    }

    fun updateGiftStatus(status: Int) {
        leisureGameAdapter.updateStatus(status)
    }

    /**
     * Shows a reward dialog: a type of exactly "vip" uses the VIP layout, and any other type uses
     * the currency layout. For example, type "vip" with num "7" gives text saying 7 days of VIP
     * were earned. Both layouts are inflated, but only one is shown, and the dialog closes on an
     * outside touch.
     */
    fun showSuccess(type: String, num: String) {

        val layoutRewardMB = layoutInflater.inflate(R.layout.dialog_reward_mb, null)
        val layoutRewardVip = layoutInflater.inflate(R.layout.dialog_reward_vip, null)
        val dialog: Dialog
        if ("vip" == type) {
            val value = "任务完成，获得" + num + "天VIP"
            val textView = layoutRewardVip.findViewById<TextView>(R.id.dialog_reward_txt)
            textView.text = value
            dialog = DialogUtils.getInstance(getActivity() as Activity)
                .createDiyDialog(layoutRewardVip, null)
        } else {
            val value = "任务完成，获得" + num + "马币"
            val textView = layoutRewardMB.findViewById<TextView>(R.id.dialog_reward_txt)
            textView.text = value
            dialog = DialogUtils.getInstance(getActivity() as Activity)
                .createDiyDialog(layoutRewardMB, null)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the SDK callbacks set in onCreate along with other SDK callback types and the
        // move view, so no SDK event reaches this fragment after it is destroyed.
        CmGameSdk.removeGameClickCallback()
        CmGameSdk.setMoveView(null)
        CmGameSdk.removeGamePlayTimeCallback()
        CmGameSdk.removeGameAdCallback()
        CmGameSdk.removeGameAccountCallback()
        CmGameSdk.removeGameStateCallback()
        CmGameSdk.removeGameExitInfoCallback()
        CmGameSdk.removeGameListReadyCallback()
    }

    fun installFinish(){
        leisureGameAdapter.installFinish()
    }

    /**
     * The four SDK interface methods below do no work of their own and pass their arguments
     * unchanged to the adapter.
     */
    override fun gameClickCallback(gameName: String?, gameUrl: String?) {
        leisureGameAdapter.gameClickCallback(gameName, gameUrl)
    }

    override fun gamePlayTimeCallback(gameName: String?, playTime: Int) {
        leisureGameAdapter.gamePlayTimeCallback(gameName, playTime)
    }

    override fun onGameAdAction(actionName: String?, adType: Int, status: Int) {
        leisureGameAdapter.onGameAdAction(actionName, adType, status)
    }

    override fun onGameAccount(account: String?) {
        leisureGameAdapter.onGameAccount(account)
    }


}
