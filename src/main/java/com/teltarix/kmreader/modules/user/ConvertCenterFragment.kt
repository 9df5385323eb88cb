/*
 * Shows a paged list of exchange records. onCreate sets up the title bar, divider and a custom
 * empty view, then calls onRefresh, which clears the list and asks the presenter for data.
 * setConvertList appends whatever arrives. mList is handed to the adapter at construction, and
 * every change to it is followed by notifyDataSetChanged.
 */
package com.teltarix.kmreader.modules.user

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.ConvertBean
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration

class ConvertCenterFragment : BaseListFragment<ConvertCenterPresenter>() {
    lateinit var exChangeCenterAdapter: ConvertCenterAdapter
    var mList: ArrayList<ConvertBean> = ArrayList()
    /**
     * Starts at 1, and onLoadMore raises it by one before each further request.
     */
    var page = 1


    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        exChangeCenterAdapter = ConvertCenterAdapter(R.layout.item_convert_center, mList)
        return exChangeCenterAdapter
    }

    override fun onRefresh() {
        // Clearing and notifying before the request removes stale rows at once, so the reply in
        // setConvertList starts from an empty list.
        mList.clear()
        exChangeCenterAdapter.notifyDataSetChanged()
        presenter.getConvertList()
    }

    override fun onLoadMore() {
        ++page
        presenter.getConvertList()
    }

    override fun bindPresenter(): ConvertCenterPresenter {
        return ConvertCenterPresenter()
    }

    override fun onCreate() {
        addDefaultTitleBar()
        defaultTitleBar.setBackOnClickListener {
            finish()
        }
        recycleView.setDivider(1f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recycleView.setBackgroundColor(resources.getColor(R.color.base_gray_light))
        defaultTitleBar.setTitleText("兑换明细")
        val convertEmptyView = View.inflate(activity, R.layout.item_list_empty_view, null)
        val toTask = convertEmptyView.findViewById<TextView>(R.id.tv_to_task)
        val convertMsg = convertEmptyView.findViewById<TextView>(R.id.tv_convert_msg)
        val emptyView = convertEmptyView.findViewById<TextView>(R.id.empty_text)
        val emptyRelativeView = convertEmptyView.findViewById<RelativeLayout>(R.id.rel_no_empty)
        // The shared empty layout is switched to its panel form with the task button hidden, so
        // only the no-records message shows.
        emptyView.visibility = View.GONE
        emptyRelativeView.visibility = View.VISIBLE
        toTask.visibility = View.GONE
        convertMsg.text = "暂无兑换记录"
        setEmptyView(convertEmptyView)
        // The first load runs only after the empty view is set, so an empty first reply shows that
        // view.
        onRefresh()
    }

    fun setConvertList(data: List<ConvertBean>) {
        // Appends instead of replacing, so load-more pages accumulate after the earlier ones.
        mList.addAll(data)
        exChangeCenterAdapter.notifyDataSetChanged()
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {

    }
}
