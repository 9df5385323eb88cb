/*
 * Shows the game list with a banner carousel as its header, both filled by the presenter. onCreate
 * sets up the footer, title bar, banner header and jump listeners, then requests the list and the
 * banners. setData and setBanner replace the backing lists in place and refresh the view. A banner
 * click or an item jump either opens GameDetailsFragment with "_id1" and "title" extras or opens
 * an H5 game through GameOpenHelper. Pull-to-refresh reloads only the list, loadEnd stops the
 * spinner, and banner autoplay follows resume and pause.
 */
package com.teltarix.kmreader.modules.game

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.GameBannerBean
import com.teltarix.kmreader.data.bean.GameListBean
import com.teltarix.kmreader.helper.ADs.BannerGameLoadHelper
import com.teltarix.kmreader.helper.GameOpenHelper
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoaderInterface

/**
 * 游戏模块
 */
class GameFragment : BaseListFragment<GamePresenter?>() {
    lateinit var mList: ArrayList<GameListBean>
    lateinit var banners: ArrayList<GameBannerBean>
    lateinit var adapter: GameListAdapter
    var gameBanner: Banner? = null
    var headerView: View? = null

    override fun initFragment() {
        super.initFragment()
        mList = ArrayList()
        banners = ArrayList()
    }


    /**
     * Item clicks are ignored here, and navigation goes through the JumpGameListener set in
     * onCreate.
     */
    override fun onRVItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int,
        isChild: Boolean
    ) {

    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        // The adapter wraps mList itself, so the clear and addAll in setData are what it displays.
        adapter = GameListAdapter(mList as List<GameListBean?>)
        return adapter
    }

    override fun bindPresenter(): GamePresenter {
        return GamePresenter()
    }

    override fun onCreate() {
        val foot = View.inflate(context, R.layout.bookstore_loadend, null)
        mAdapter.addFooterView(foot)
        addDefaultTitleBar()
        defaultTitleBar.setTitleText(resources.getString(R.string.main_tab_game) + "一下")
        defaultTitleBar.isTransparentBar(true)
        setRefreshEnable(true)
        headerView = View.inflate(context, R.layout.heat_gamelst_banner, null)
        gameBanner = headerView?.findViewById<View>(R.id.game_banner) as Banner?
        headerView?.visibility = View.GONE
        gameBanner?.setImageLoader(BannerGameLoadHelper() as ImageLoaderInterface<*>)
        gameBanner?.setOnBannerListener(object : OnBannerListener{
            override fun OnBannerClick(position: Int) {
                val intent: Intent = Intent()
                // type_jump "1" opens the details page and "2" opens the H5 game. Any other value
                // does nothing, and position indexes the banners list that setBanner filled.
                if ("1" == banners[position].type_jump){
                    intent.putExtra("_id1", banners[position].game_id)
                    intent.putExtra("title", banners[position].game_name)
                    startFragment(intent, GameDetailsFragment::class.java)

                }else if("2" == banners[position].type_jump){
                    GameOpenHelper().openH5Game(
                        activity as Activity,
                        banners[position].h5_link,
                        banners[position].game_name,
                        banners[position].icon,
                        banners[position].game_id)
                }
            }
        })
        adapter.addHeaderView(headerView)
        headerView?.visibility = View.GONE
        recycleView.setDivider(8f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        adapter.setJumpGameListener(object : GameListAdapter.JumpGameListener{
            // One Intent is reused for every details jump, and each call overwrites both extras
            // before starting the fragment.
            private val inttt: Intent = Intent()

            override fun jumpGameDetails(id: String?, gameName: String?) {
                if (AppUtil.onClickSynchronized()) {
                    inttt.putExtra("_id1", id)
                    inttt.putExtra("title", gameName)
                    startFragment(inttt, GameDetailsFragment::class.java)
                }

            }

            override fun jumpH5Game(
                iconUrl: String,
                gameName: String,
                url: String,
                gameid: String,
            ) {
                if (AppUtil.onClickSynchronized()) {
                    GameOpenHelper().openH5Game(
                        activity as Activity,
                        url,
                        gameName,
                        iconUrl,
                        gameid
                    )
                }
            }
        })
        setEmptyText("")
        // Both requests start here, but onRefresh repeats only the game list, so banners are
        // fetched once per onCreate.
        presenter!!.getGameList()
        presenter!!.getGameBannerList()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    fun setData(list: List<GameListBean>) {
        // Clears before adding, so a repeated load replaces the list rather than appending to it.
        mList.clear()
        mList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun setBanner(list: List<GameBannerBean>) {
        banners.clear()
        banners.addAll(list)
        // Shows the header once banners arrive, even when the new list is empty.
        headerView?.visibility = View.VISIBLE
        gameBanner?.setImages(banners)
        gameBanner?.start()
    }

    fun loadEnd() {
        setRefreshing(false)
    }

    /**
     * The list has no paging, so load-more is a no-op.
     */
    public override fun onLoadMore() {}
    override fun onRefresh() {
        presenter!!.getGameList()
    }

    override fun onResume() {
        super.onResume()
        // Autoplay restarts on resume only while the fragment is active, but onPause stops it
        // every time.
        if (isActive) {
            gameBanner?.startAutoPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        gameBanner?.stopAutoPlay()
    }
}
