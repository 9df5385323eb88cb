/*
 * Shows a paged discover feed in a pull-to-refresh list, filtered by a channel type picked from a
 * drop-down popup, and records page, exposure and click statistics. Refresh, type changes and
 * load-more all go through getCurrentPageContent to the presenter with currentType and page. The
 * presenter answers through refreshFinished, loadMoreFinished or loadMoreFail, and the fragment
 * then copies presenter.discoverBeanList into the adapter. Each network-dependent action checks
 * connectivity first and falls back to a no-network view, a header banner or a drop-down tip.
 * Exposure ids gathered by the adapter are merged into the statistics map, which is uploaded when
 * the page is hidden and cleared when it is shown again.
 */
package com.teltarix.kmreader.modules.discover

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.discover.DiscoverBean
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.UrlParseHelper
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import kotlinx.android.synthetic.main.fragment_discover.*
import kotlinx.android.synthetic.main.layout_discover_change_type.view.*
import kotlinx.android.synthetic.main.layout_discover_notification.view.*

class DiscoverFragment : MvpFragment<DiscoverPresenter>(), View.OnClickListener {

    private lateinit var adapter: DiscoverAdapter
    // Zero-based page index: it is reset to 0 on every refresh or type change and incremented just
    // before each load-more request.
    private var page = 0

    private lateinit var popupWindow: PopupWindow
    private lateinit var networkNotification: PopupWindow
    // Milliseconds the no-network drop-down tip stays up; the header banner is hidden
    // TIP_SHOW_TIME + 1000 ms after showNotification, which is 2000 ms after its delayed
    // appearance.
    private val TIP_SHOW_TIME = 2000L
    // selectMenu compares the new type against this value, so picking the type that is already
    // active does nothing; getCurrentPageContent replaces -1 with the stored preference.
    private var currentType = -1 // 0 全部，1 男频，2 女频，-1 尚未选择

    // List header banner: it starts GONE, and showNotification recolours and reveals it for the
    // "updated" and "no network" messages.
    private lateinit var notificationView: View

    // Set on every item click and kept afterwards, so a retry after an offline click can still
    // open the same item; a non-empty value makes retry open the item instead of reloading.
    private var jumpUrl = ""
    private var id_2 = ""

    // 统计数据
    private val statistics = HashMap<String, Int>()

    override fun bindPresenter(): DiscoverPresenter = DiscoverPresenter()

    override fun bindLayout(): Int = R.layout.fragment_discover

    // The type popup is built before the content view because selectMenu and onClick read
    // popupWindow, while initContentView creates the adapter that refresh and statistics use.
    override fun onCreate() {
        setBaseLayoutRetainStatusBar()
        initTypeView()
        initContentView()
    }

    override fun setBaseLayoutRetainStatusBar() {
        // From API 19 on, the status flag view gets bottom padding equal to the status bar height,
        // which keeps that space clear above the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusflag.visibility = View.VISIBLE
            statusflag.setPadding(0, 0, 0, StatusbarUtils.getStatusBarHeight(context))
        }
    }

    private fun initContentView() {
        initNotificationView()
        adapter = DiscoverAdapter(null)
        adapter.setEnableLoadMore(true)
        // The load-more listener fires when the list reaches its end; each accepted call moves to
        // the next page.
        adapter.setOnLoadMoreListener({ loadMore() }, rv_discover)
        rv_discover.setDivider(1f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        rv_discover.setAdapter(adapter)

        srl_refresh.setRefreshHeader(ClassicsHeader(context!!))
        srl_refresh.setOnRefreshListener { refreshPage() }

        // Because this header is part of the adapter, headerLayoutCount counts it, and scrollToTop
        // relies on that.
        adapter.addHeaderView(notificationView)
        // The item at the clicked position is read as a DiscoverBean for its url and id; an
        // offline click only stores them and shows the no-network view.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            jumpUrl = (adapter.data[position] as DiscoverBean).url
            id_2 = (adapter.data[position] as DiscoverBean).id
            if (isConnectedNetwork()) {
                jumpPage()
            } else {
                showNoNetworkView()
            }
        }

        ll_change_type.setOnClickListener(this)
    }

    private fun initNotificationView() {
        notificationView = View.inflate(context, R.layout.layout_discover_notification, null)
        notificationView.visibility = View.GONE
        // A second, separate copy of the notification layout, shown as a non-focusable full-width
        // drop-down under the title bar divider instead of inside the list.
        networkNotification = PopupWindow(View.inflate(context, R.layout.layout_discover_notification, null),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        tv_retry.setOnClickListener(this)
    }

    // When offline, the tip is shown and load-more is marked failed before page is touched, so the
    // next attempt asks for the same page.
    private fun loadMore() {
        if (!isConnectedNetwork()) {
            showNoNetworkTip()
            loadMoreFail()
            return
        }
        page++
        getCurrentPageContent()
    }

    // Example: first fetch with no stored preference gives currentType -1 -> 1 and page 0, so the
    // presenter is asked for getDiscoverList(1, 0).
    private fun getCurrentPageContent() {
        if (currentType == -1) {
            currentType = SPUtils.get("user_sex", 1)
        }
        presenter.getDiscoverList(currentType, page)
    }

    // Offline refresh stops the header spinner and shows the no-network banner, leaving the
    // current list data in place.
    private fun refreshPage() {
        if (!isConnectedNetwork()) {
            finishRefreshView()
            showNotification(2)
            return
        }
        refreshPageContent()
        adapter.loadMoreComplete()
    }

    // Exposures the adapter recorded before the list is replaced are folded into the statistics
    // map, so they are not lost by the refresh.
    private fun refreshPageContent() {
        resetRefreshLayoutStatus()
        page = 0
        getCurrentPageContent()
        updateStatisticsData()
    }

    private fun resetRefreshLayoutStatus() {
        adapter.loadMoreComplete()
    }

    // Visibility changes that arrive before the fragment is resumed are ignored; onResume performs
    // the visible-side statistics in that case.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isResumed) return
        doStatistics(isVisibleToUser)
    }

    // onResume and onStop pair with setUserVisibleHint, so a page that is the visible one also
    // counts entering and leaving the foreground.
    override fun onResume() {
        super.onResume()
        if (isConnectedNetwork()) {
            hideNoNetworkView()
        }
        if (userVisibleHint) doStatistics(true)
    }

    override fun onStop() {
        super.onStop()
        if (userVisibleHint) doStatistics(false)
    }

    // Shown: the map is emptied and a page view is sent. Hidden: adapter exposures are merged and
    // the whole map is uploaded, so it only covers the span between these two calls.
    private fun doStatistics(isVisible: Boolean) {
        if (isVisible) {
            // 清空统计数据
            clearStatisticsData()
            // 页面统计
            uploadPageStatisticsData()
        } else {
            // 更新统计数据
            updateStatisticsData()
            // 曝光统计
            uploadShowStatisticsData()
        }
    }

    private fun clearStatisticsData() {
        statistics.clear()
    }

    // The page-view event always sends key "0" with count 1, type 0 and the "findPage_page" tag.
    private fun uploadPageStatisticsData() {
        val demo = HashMap<String, Int>()
        demo.put("0", 1)
        CpsHelper.getInstance().cpsDiscover(demo, 0, "findPage_page")
    }

    // The click event sends the last clicked item's id with count 1 and type 1; nothing is sent
    // before any item has been clicked.
    private fun uploadClickStatisticsData() {
        if (id_2.isEmpty()) return
        val demo = HashMap<String, Int>()
        demo.put(id_2, 1)
        CpsHelper.getInstance().cpsDiscover(demo, 1)
    }

    private fun uploadShowStatisticsData() {
        CpsHelper.getInstance().cpsDiscover(statistics, 0)
    }

    // Example: map {a:1} and adapter ids [a, b, a] give {a:3, b:1}; the adapter's ids are then
    // cleared so they are not counted twice.
    private fun updateStatisticsData() {
        adapter.statistics.forEach {
            if (statistics.containsKey(it)) {
                statistics[it] = statistics.getValue(it) + 1
            } else {
                statistics[it] = 1
            }
        }
        adapter.clearStatisticData()
    }

    // --------------------------------------TypePop-----------------------------------------------
    private fun initTypeView() {
        popupWindow = PopupWindow(View.inflate(context, R.layout.layout_discover_change_type, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popupWindow.contentView.v_bg.setOnClickListener(this)
        popupWindow.contentView.fl_all.setOnClickListener(this)
        popupWindow.contentView.fl_male.setOnClickListener(this)
        popupWindow.contentView.fl_female.setOnClickListener(this)
    }

    // The popup closes before the network check, so it closes even offline; currentType stays
    // unchanged then, and the same choice can be tried again. Example: choosing 2 while 1 is
    // active resets all highlights, marks the female row, shows loading, scrolls up and requests
    // getDiscoverList(2, 0).
    private fun selectMenu(menuType: Int) {
        if (menuType == currentType) return
        dismissType()
        if (!isConnectedNetwork()) {
            showNoNetworkView()
            return
        }
        resetMenu()
        currentType = menuType
        when (menuType) {
            0 -> {
                popupWindow.contentView.tv_all.setTextColor(resources.getColor(R.color.colorAccent))
                popupWindow.contentView.iv_all_selected.visibility = View.VISIBLE
                tv_type.text = resources.getString(R.string.all_text)
            }
            1 -> {
                popupWindow.contentView.tv_male.setTextColor(resources.getColor(R.color.colorAccent))
                popupWindow.contentView.iv_male_selected.visibility = View.VISIBLE
                tv_type.text = resources.getString(R.string.cannel_male)
            }
            2 -> {
                popupWindow.contentView.tv_female.setTextColor(resources.getColor(R.color.colorAccent))
                popupWindow.contentView.iv_female_selected.visibility = View.VISIBLE
                tv_type.text = resources.getString(R.string.cannel_female)
            }
        }
        showLoadingView()
        scrollToTop()
        refreshPageContent()
    }

    private fun resetMenu() {
        popupWindow.contentView.tv_all.setTextColor(resources.getColor(R.color.base_gary_deepdark))
        popupWindow.contentView.tv_male.setTextColor(resources.getColor(R.color.base_gary_deepdark))
        popupWindow.contentView.tv_female.setTextColor(resources.getColor(R.color.base_gary_deepdark))
        popupWindow.contentView.iv_all_selected.visibility = View.GONE
        popupWindow.contentView.iv_male_selected.visibility = View.GONE
        popupWindow.contentView.iv_female_selected.visibility = View.GONE
    }

    // Uses the stored preference, defaulting to 1; since currentType starts at -1 this first call
    // goes ahead unless a fetch has already adopted that preference.
    override fun onFirstVisible() {
        selectMenu(SPUtils.get("user_sex", 1))
    }

    // ----------------------------------------VIEW STATUS-----------------------------------------
    private fun showNoNetworkView() {
        // Each of the four view-state methods leaves exactly one of the loading image, the
        // no-network layout and the list visible.
        hideView(iv_loading)
        showView(ll_no_network)
        hideView(rv_discover)
    }

    private fun hideNoNetworkView() {
        hideView(iv_loading)
        showView(rv_discover)
        hideView(ll_no_network)
    }

    private fun showLoadingView() {
        hideView(ll_no_network)
        hideView(rv_discover)
        showView(iv_loading)
    }

    private fun hideLoadingView() {
        hideView(iv_loading)
        hideView(ll_no_network)
        showView(rv_discover)
    }

    // An empty result keeps the previous data and shows no "updated" banner.
    fun refreshFinished(isEmpty: Boolean) {
        hideLoadingView()
        finishRefreshView()
        if (!isEmpty) {
            showNotification(1)
            adapter.replaceData(presenter.discoverBeanList)
        }
    }

    fun loadMoreFinished(isLastPage: Boolean) {
        // The adapter data is replaced from presenter.discoverBeanList rather than appended to;
        // isLastPage switches the footer to its end state.
        adapter.replaceData(presenter.discoverBeanList)
        if (isLastPage) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun finishRefreshView() {
        srl_refresh.finishRefresh()
    }

    fun loadMoreFail() {
        adapter.loadMoreFail()
    }

    private fun jumpPage() {
        UrlParseHelper.jumpPage(context, jumpUrl)
        uploadClickStatisticsData()
    }

    // ---------------------------------------content notification---------------------------------
    private fun hideNotification() {
        hideView(notificationView)
    }

    // The banner is hidden first, revealed after 1000 ms and hidden again at 3000 ms; any other
    // type only schedules the hide.
    private fun showNotification(notificationType: Int) {
        hideView(notificationView)
        when (notificationType) {
            2 -> {
                notificationView.fl_bg.setBackgroundColor(resources.getColor(R.color.color_D9E8F5))
                notificationView.tv_notification.setTextColor(resources.getColor(R.color.color_4A8ED1))
                notificationView.tv_notification.text = resources.getString(R.string.discover_no_network)
                Handler().postDelayed({ showView(notificationView) }, 1000)
            }
            1 -> {
                notificationView.fl_bg.setBackgroundColor(resources.getColor(R.color.color_F5E0E0))
                notificationView.tv_notification.setTextColor(resources.getColor(R.color.color_D14A4A))
                notificationView.tv_notification.text = resources.getString(R.string.discover_updated)
                Handler().postDelayed({ showView(notificationView) }, 1000)
            }
        }
        Handler().postDelayed({ hideNotification() }, TIP_SHOW_TIME + 1000)
    }

    // ----------------------------------------UTILS-----------------------------------------------
    private fun isConnectedNetwork(): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network, which counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }

    private fun dismissType() {
        popupWindow.dismiss()
        // Arrow rotation 180 marks the closed popup and 0 the open one; it is animated only when
        // it is in the other state.
        if (iv_arrows.rotation == 0f) {
            iv_arrows.animate().rotation(180f).setDuration(500).start()
        }
    }

    private fun showType() {
        // Opening the type popup closes the network tip, and showNoNetworkTip does nothing while
        // the popup is open, so the two drop-downs are not shown together.
        if (networkNotification.isShowing) {
            dismissNoNetworkTip()
        }
        popupWindow.showAsDropDown(title_bar_divider)
        if (iv_arrows.rotation == 180f) {
            iv_arrows.animate().rotation(0f).setDuration(500).start()
        }
    }

    private fun showNoNetworkTip() {
        if (popupWindow.isShowing) {
            return
        }
        networkNotification.showAsDropDown(title_bar_divider)
        Handler().postDelayed({ dismissNoNetworkTip() }, TIP_SHOW_TIME)
    }

    private fun dismissNoNetworkTip() {
        networkNotification.dismiss()
    }

    fun scrollToTopAndRefresh() {
        scrollToTop()
        // autoRefresh starts the refresh header, which calls the listener set in initContentView
        // and therefore refreshPage.
        srl_refresh.autoRefresh()
    }

    private fun scrollToTop() {
        // With the single header view, headerLayoutCount - 1 is 0, the top of the list.
        rv_discover.smoothScrollToPosition(adapter.headerLayoutCount - 1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_change_type -> {
                if (popupWindow.isShowing) {
                    dismissType()
                } else {
                    showType()
                }
            }
            R.id.v_bg -> {
                dismissType()
            }
            // Retry acts only when online: with a stored jumpUrl it opens that item, otherwise it
            // restores the list and reruns the first-visible selection.
            R.id.tv_retry -> {
                if (isConnectedNetwork()) {
                    if (jumpUrl.isNotEmpty()) {
                        jumpPage()
                    } else {
                        hideNoNetworkView()
                        onFirstVisible()
                    }
                }
            }
            R.id.fl_all -> {
                selectMenu(0)
            }
            R.id.fl_male -> {
                selectMenu(1)
            }
            R.id.fl_female -> {
                selectMenu(2)
            }
        }
    }

    // Only VISIBLE views are changed to GONE and only GONE views to VISIBLE; INVISIBLE views are
    // left as they are by both helpers.
    private fun hideView(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        }
    }

    private fun showView(view: View) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        }
    }
}
