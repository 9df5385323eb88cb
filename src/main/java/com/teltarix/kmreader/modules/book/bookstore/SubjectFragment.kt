/*
 * Shows a paged list of banner entries under a title joined from two string resources. Refresh and
 * load-more both ask the presenter for banners, passing a next-page value that HttpControl
 * computes from the current list with a page size of 50. The presenter returns results through
 * setBannerDatas, which appends them and ends the refresh and load-more indicators. Tapping a row
 * hands that banner to ADdisposeHelper.skinAD with the BANNER_100P style.
 */
package com.teltarix.kmreader.modules.book.bookstore

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.AppUtil

class SubjectFragment : BaseListFragment<SubjectPresenter>() {
    /**
     * Assigned only in bindAdapter; onCreate calls it directly, so it depends on bindAdapter
     * having run first, or the lateinit read throws.
     */
    lateinit var adapter: SubjectAdapter
    var mList = ArrayList<BannerBean>()

    public override fun onCreate() {
        addDefaultTitleBar()
        getDefaultTitleBar().setTitleText(
                getString(R.string.book_hot) + getString(R.string.book_subject)
        )
        getDefaultTitleBar().setBackOnClickListener { finish() }
        setRefreshEnable(true)
        setLoadMoreEnable(true)
        adapter.notifyDataSetChanged()
        onRefresh()
        setRefreshing(true)
    }

    public override fun bindPresenter(): SubjectPresenter {
        return SubjectPresenter()
    }

    public override fun bindAdapter(): BaseQuickAdapter<*, *> {
        adapter = SubjectAdapter(mList, context)
        return adapter
    }

    override fun onRefresh() {
        // The list is emptied before the request, so the next-page value is computed from an empty
        // list.
        mList.clear()
        adapter.notifyDataSetChanged()
        presenter.loadBanners(
                HttpControl.getInstance().getNextPage(mList, 50)
        )
    }

    override fun onLoadMore() {
        // The request is sent only when AppUtil.onClickSynchronized() returns true; otherwise this
        // load-more is skipped.
        if (AppUtil.onClickSynchronized()) {
            presenter.loadBanners(
                    HttpControl.getInstance().getNextPage(mList, 50)
            )
        }
    }

    override fun onRVItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int,
            isChild: Boolean
    ) {
        // The position indexes mList directly, because the adapter was built on this same list
        // instance.
        ADdisposeHelper.skinAD(activity as BaseActivity, mList[position], ADdisposeHelper.AdStyle.BANNER_100P)
    }

    //------------------------------------------call func----------------------------------------------

    fun setBannerDatas(bean: ArrayBean<BannerBean>) {
        setRefreshing(false)
        // With null data nothing is appended, but the refresh and load-more states are still
        // ended.
        if (bean.data != null) {
            mList.addAll(bean.data)
            adapter.notifyDataSetChanged()
        }
        loadMoreComplete()
    }
    //------------------------------------------call func----------------------------------------------

}
