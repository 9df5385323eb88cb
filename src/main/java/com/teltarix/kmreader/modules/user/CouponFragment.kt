/*
 * Lists the user's coupons in two sections: usable coupons first, then expired ones under a
 * section header. onResume requests data whenever the list is empty, and onRefresh clears the list
 * and re-requests. setCouponList rebuilds mList from the reply and redraws the adapter built on
 * it. A scroll header showing the usable and expired counts is inflated once, on the first reply
 * that has usable coupons.
 */
package com.teltarix.kmreader.modules.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.bean.CouponBean
import com.teltarix.kmreader.data.bean.CouponSection
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration

class CouponFragment : BaseListFragment<CouponPresenter>() {
    var mList: ArrayList<CouponSection> = ArrayList()
    lateinit var couponAdapter: CouponAdapter
    /**
     * Stays true until the count header has been added. This stops addHeadView from adding a
     * second header on later replies.
     */
    var mIsFirstLoad = true
    /**
     * Assigned only when the count header is inflated, so it may be read only after that step has
     * run.
     */
    lateinit var tvUseCount: TextView

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        couponAdapter = CouponAdapter(R.layout.item_my_coupon, R.layout.layout_out_of_date_header, mList)
        return couponAdapter
    }

    override fun onCreate() {
        addDefaultTitleBar()
        defaultTitleBar.setBackOnClickListener {
            finish()
        }
        recycleView.setDivider(0f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recycleView.setBackgroundColor(resources.getColor(R.color.base_gray_light))
        defaultTitleBar.setTitleText(getString(R.string.mine_coupon))
        val convertEmptyView = View.inflate(activity, R.layout.item_list_empty_view, null)
        val toTask = convertEmptyView.findViewById<TextView>(R.id.tv_to_task)
        val emptyView = convertEmptyView.findViewById<TextView>(R.id.empty_text)
        val emptyRelativeView = convertEmptyView.findViewById<RelativeLayout>(R.id.rel_no_empty)
        emptyView.visibility = View.GONE
        emptyRelativeView.visibility = View.VISIBLE
        // In the empty view, the task button opens the task page in a WebFragment through the
        // "link" extra.
        toTask.setOnClickListener {
            val intent = Intent()
            intent.putExtra("link", URL.H5URL.USER_TASK)
            startFragment(intent, WebFragment::class.java)
        }
        setEmptyView(convertEmptyView)
    }


    override fun bindPresenter(): CouponPresenter {
        return CouponPresenter()
    }

    override fun onRefresh() {
        // The adapter is notified of the cleared list; setCouponList refills it when the reply arrives.
        mList.clear()
        couponAdapter.notifyDataSetChanged()
        presenter.getCouponList()
    }

    override fun onLoadMore() {

    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // Only taps with isChild set open the USER_VIP page, with the tapped entry's coupon id
        // appended as a query parameter. mList is indexed directly by the adapter position.
        if (isChild) {
            val intent = Intent()
            intent.putExtra("link", URL.H5URL.USER_VIP + "&couponId=" + mList[position].t.id)
            startFragment(intent, WebFragment::class.java)
        }
    }


    fun setCouponList(couponBean: CouponBean) {
        // Rebuilds from scratch, so a repeated reply does not duplicate entries.
        mList.clear()
        val couponListBean = couponBean.couponList
        val outOfDateBean = couponBean.expiredList
        if (couponListBean != null && !couponListBean.isEmpty()) {
            if (mIsFirstLoad == true) {
                val scrollHeader = LayoutInflater.from(mountActivity).inflate(R.layout.layout_coupon_scroll_header, null)
                tvUseCount = scrollHeader.findViewById(R.id.tv_use_count) as TextView
                addHeadView(scrollHeader)
                mIsFirstLoad = false
            }
            // The count text is refreshed only when usable coupons exist. With none, the header
            // keeps its earlier text or is never added.
            val useOutOfDateCount = String.format(getString(R.string.mine_use_out_of_date_count), couponBean.canUse, couponBean.expired)
            tvUseCount.text = useOutOfDateCount
            for (item in couponListBean) {
                val section = CouponSection(item)
                mList.add(section)
            }
        }
        // Example: 2 usable and 1 expired coupon give mList = [coupon, coupon, header, expired
        // coupon], four entries in all.
        if (outOfDateBean != null && !outOfDateBean.isEmpty()) {
            val outOfDateSection = CouponSection(true, getString(R.string.mine_out_of_date))
            mList.add(outOfDateSection)
            for (item in outOfDateBean) {
                // Expired items are copied into the usable-coupon type with isExpire set, so one
                // item layout can render both kinds. Only title, money and expiretime carry over.
                val couponBean = CouponBean.CouponListBean()
                couponBean.title = item.title
                couponBean.money = item.money
                couponBean.expiretime = item.expiretime
                couponBean.isExpire = true
                val outOfDateSection = CouponSection(couponBean)
                mList.add(outOfDateSection)
            }
        }
        couponAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // An empty list triggers a fetch on each resume. This also supplies the first load, since
        // onCreate requests no data.
        if (mList.size == 0) {
            presenter.getCouponList()
        }
    }
}
