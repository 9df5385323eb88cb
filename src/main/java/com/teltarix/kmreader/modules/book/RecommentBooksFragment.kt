/*
 * Shows a one-time recommended-books picker, loaded from the presenter with the "start_collect_tj"
 * tag and the saved user sex. Tapping a row toggles its isSelectad flag. The add button hands the
 * whole list, flags included, to presenter.addBookRack. Cancel and a successful add both record
 * today's date under "DAY_RECOMMENT", then open MainActivity and exit.
 */
package com.teltarix.kmreader.modules.book

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.SPUtils

class RecommentBooksFragment : BaseListFragment<RecommentBooksPrecenter>() {
    lateinit var list: ArrayList<BookListBean>
    lateinit var adapter: RecommentBooksAdapter
    override fun bindPresenter(): RecommentBooksPrecenter {
        return RecommentBooksPrecenter()
    }

    /**
     * Left empty, so this screen never pages and shows only the first result set.
     */
    override fun onLoadMore() {

    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // Selection is stored on the bean itself, so addBookRack can read which books were chosen
        // straight from list.
        list[position].isSelectad = !list[position].isSelectad
        adapter?.notifyDataSetChanged()
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        list = ArrayList<BookListBean>()
        adapter = RecommentBooksAdapter(list)
        return adapter
    }

    fun setListData(bookListObjectBean: ArrayBean<BookListBean>) {
        setRefreshing(false)
        list.clear()
        // The new data replaces the old list rather than being appended, because this screen has
        // no paging.
        list.addAll(bookListObjectBean.data)
        adapter.notifyDataSetChanged()
    }

    override fun loadMoreFail() {
        super.loadMoreFail()
        // Also stops the refresh spinner, since a failed load would otherwise leave it running.
        setRefreshing(false)
    }

    override fun onRefresh() {
        presenter.loadList(SPUtils.get("user_sex", 1) as Int, "start_collect_tj")
    }

    /**
     * Called after addBookRack succeeds. It saves the date again and closes the loading dialog
     * before leaving.
     */
    fun addBookRackSuccess() {
        SPUtils.save("DAY_RECOMMENT", DateUtils.formatDate(System.currentTimeMillis()))
        startActivity(Intent(activity, MainActivity::class.java))
        closeLoadingDialog()
        exit()
    }

    override fun onCreate() {
        addTitleTopView(View.inflate(context, R.layout.adatper_recommemtbook_heatview, null))
        val view = View.inflate(context, R.layout.buttom_recommentbook_view, null)
        addBottomView(view)
        setStatusBarColor(0)
        presenter.loadList(SPUtils.get("user_sex", 1) as Int, "start_collect_tj")
        view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            SPUtils.save("DAY_RECOMMENT", DateUtils.formatDate(System.currentTimeMillis()))
            startActivity(Intent(activity, MainActivity::class.java))
            exit()
        }
        view.findViewById<TextView>(R.id.addl_btn).setOnClickListener {
            SPUtils.save("DAY_RECOMMENT", DateUtils.formatDate(System.currentTimeMillis()))
            presenter.addBookRack(list)
        }
    }
}
