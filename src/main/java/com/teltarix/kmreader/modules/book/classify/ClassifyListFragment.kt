/*
 * Shows one category list in a two-column grid, picked by the "type" argument that newInstance
 * stores in the fragment's Bundle. onCreate starts a refresh that asks
 * ClassifyListPresenter.loadCate for that type. The result returns through setCateData, which
 * refills mList and redraws the adapter built on that same list. Tapping an item opens
 * ScreenClassifyFragment with the item's cate_id and catename.
 */
package com.teltarix.kmreader.modules.book.classify

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.CateBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

/**
 * 分类列表
 */
class ClassifyListFragment : BaseListFragment<ClassifyListPresenter>() {
    var type: Int = 0
    var mList: ArrayList<CateBean> = ArrayList()
    lateinit var adapter: ClassifyListAdapter
    override fun initFragment() {
        // newInstance always puts "type" in the arguments. Without arguments the !! throws, and
        // until this line runs, type keeps its initial 0.
        type = arguments?.getInt("type")!!
    }

    override fun bindPresenter(): ClassifyListPresenter = ClassifyListPresenter()

    override fun onCreate() {
        setRefreshEnable(true)
        setRefreshing(true)
        onRefresh()
        recycleView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2)
        recycleView.setDivider(14f, LxcRecyclerDecoration.IntervalType.ALL_GRID_MEAN)
        recycleView
            .setPadding(
                ViewUtils.dip2px(context, 7f).toInt(),
                0,
                ViewUtils.dip2px(context, 7f).toInt(),
                ViewUtils.dip2px(context, 14f).toInt()
            )
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        // The adapter keeps mList itself, so setCateData can edit the list in place and only needs
        // to notify.
        adapter = ClassifyListAdapter(mList)
        return adapter
    }

    override fun onRefresh() {
        presenter.loadCate(type)
    }

    override fun onLoadMore() {

    }

    /**
     * Only stops the refresh indicator.
     */
    override fun loadMoreEnd() {
        setRefreshing(false)
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int, isChild: Boolean) {
        val intent = Intent()
        // position indexes mList directly, which matches the adapter rows because the adapter was
        // built on this list.
        intent.putExtra("_id1", mList[position].cate_id)
        intent.putExtra("title", mList[position].catename)
        startFragment(intent, ScreenClassifyFragment::class.java)
    }

    /**
     * The list is cleared first, so a null bean or null data leaves the grid empty instead of
     * keeping old entries.
     */
    fun setCateData(bean: ArrayBean<CateBean>?) {
        setRefreshing(false)
        mList.clear()
        bean?.data?.let { mList.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(type: Int): ClassifyListFragment {
            val fragment = ClassifyListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
