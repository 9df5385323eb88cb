/*
 * Shows a free-book list whose header holds an icon grid and an image banner, with an empty view
 * and an end-of-list footer. onCreate builds these views over the presenter's lists, then
 * firstLoad starts three presenter requests. The presenter answers through setBanner, setVipIcon,
 * setFreeList and loadEnd, which redraw only while isActive. Statistics gathered by the adapter
 * are sent to CpsHelper when the fragment becomes hidden.
 */
package com.teltarix.kmreader.modules.book.free

import android.os.Handler
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.BannerFullImageLoadHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import com.youth.banner.Banner

class FreeBooksFragment : BaseListFragment<FreeBooksPresenter>() {
    private lateinit var mHeatView: View
    private lateinit var heat_tree_icon_rv: LxcRecyclerView
    private lateinit var vipIconAdapter: FreeVipIconAdapter
    private lateinit var vip_banner: Banner

    override fun onCreate() {
        mHeatView = View.inflate(context, R.layout.heat_freebooks, null)
        heat_tree_icon_rv = mHeatView.findViewById(R.id.heat_tree_icon_rv)
        // The adapter is built over the presenter's icon list, and setVipIcon only notifies it, so
        // new icons must arrive in that same list.
        vipIconAdapter = FreeVipIconAdapter(presenter.mVipIcons)
        vip_banner = mHeatView.findViewById(R.id.vip_banner)
        vip_banner.setImages(presenter.mBanners)
        vip_banner.setImageLoader(BannerFullImageLoadHelper())
        vip_banner.start()
        // The clicked index picks the matching entry of mBanners, which must already be non-null
        // when a click comes.
        vip_banner.setOnBannerListener { i ->
            ADdisposeHelper.skinAD(activity as BaseActivity, presenter.mBanners!![i], ADdisposeHelper.AdStyle.DIY)
        }
        // Starts with four columns; setVipIcon switches to five once five or more icons arrive.
        heat_tree_icon_rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        heat_tree_icon_rv.adapter = vipIconAdapter
        mAdapter.addHeaderView(mHeatView)
        val view3 = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        mAdapter.setEmptyView(view3)
        //添加尾部
        val view4 = View.inflate(context, R.layout.bookstore_loadend, null)
        mAdapter.addFooterView(view4)
        (mAdapter as FreeBooksAdapter).setCountDowmListener { Handler().postDelayed({ onRefresh() }, 2000) }
        firstLoad()
        // Pull-to-refresh is switched off; reloads come from the countdown listener.
        setEnableRefresh(false)
    }

    fun setFreeList() {
        if (isActive) {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun bindPresenter(): FreeBooksPresenter {
        return FreeBooksPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (isActive) {
            vip_banner.startAutoPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isActive) {
            vip_banner.stopAutoPlay()
        }
    }

    fun setBanner() {
        if (isActive) {
            if (presenter.mBanners != null) {
                vip_banner.setImages(presenter.mBanners)
                vip_banner.start()
            }
        }

    }

    fun setVipIcon() {
        if (isActive) {
            //如果有图标则展示
            if (presenter.mVipIcons != null && presenter.mVipIcons.size > 0) {
                heat_tree_icon_rv.visibility = View.VISIBLE
                vipIconAdapter.notifyDataSetChanged()
                // For example, 3 icons keep four columns and 6 give five; nothing here switches
                // back to four.
                if (presenter.mVipIcons.size >= 5) {
                    heat_tree_icon_rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 5)
                }
            }
        }

    }

    fun hintVipIcon() {
        if (isActive) {
            heat_tree_icon_rv.visibility = View.GONE
        }
    }

    /**
     * Only a hidden fragment triggers reporting: the adapter compiles its data, CpsHelper receives
     * it, then it is cleared so nothing is sent twice.
     */
    fun doStatistics(isVisibleToUser: Boolean) {
        //不可显示
        if (!isVisibleToUser) {
            (mAdapter as FreeBooksAdapter).doListStatistics()
            CpsHelper.getInstance().cpsRecommend((mAdapter as FreeBooksAdapter).statisticsData)
            clearStatisticsData()
        }


    }

    private fun clearStatisticsData() {
        (mAdapter as FreeBooksAdapter).clearStatisticData()
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        return FreeBooksAdapter(presenter.mVipBooks)
    }

    override fun onLoadMore() {

    }

    /**
     * Reloads first, then compiles and clears the list statistics.
     */
    override fun onRefresh() {
        firstLoad()
        (mAdapter as FreeBooksAdapter).doListStatistics()
        (mAdapter as FreeBooksAdapter).clearListStatistics()
    }

    fun firstLoad() {
        presenter.loadVipIcon()
        presenter.getVipADBanner()
        // Always asks for page "1", passing the stored user_sex, or 1 if none is stored, as a
        // string.
        presenter.loadVipList("1", SPUtils.get("user_sex", 1).toString())
    }

    fun loadEnd() {
        if (isActive) {
            setRefreshing(false)
        }
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // Any item click makes the same request; position and view are ignored.
        presenter.getNodeBookList()
    }
}
