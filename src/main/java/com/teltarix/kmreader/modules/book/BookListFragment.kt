/*
 * Shows a paged list of books filtered by sex, tag, book id and author id, all read from the
 * hosting activity's intent. Because mList is the adapter's backing list, refresh and load-more
 * only change mList and then notify. onRefresh and onLoadMore ask the presenter for a page. The
 * presenter passes the result back to setListData, which appends it, and tapping a row opens
 * BookInfoFragment.
 */
package com.teltarix.kmreader.modules.book

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.BookNestedList
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration

class BookListFragment : BaseListFragment<BookListPrecenter>() {

    lateinit var bookListAdapter: BookListAdapter
    /**
     * A value of 0 means "not given". onCreate then replaces it with the saved "user_sex"
     * preference, which defaults to 1.
     */
    var sex: Int = 0
    var mList = ArrayList<BookListBean>()
    var tags: String = ""
    var book_id: String = ""
    var author_id: String = ""

    override fun onCreate() {
        // The "data" extra fills sex. An absent extra yields 0, which triggers the preference
        // fallback below.
        sex = activity?.intent?.getIntExtra("data", 0)!!
        if (!TextUtils.isEmpty(activity?.intent?.getStringExtra("tag"))) {
            tags = activity?.intent?.getStringExtra("tag")!!
        }
        if (sex == 0)
            sex = SPUtils.get("user_sex", 1) as Int
        if (!TextUtils.isEmpty(activity?.intent?.getStringExtra("_id1"))) {
            book_id = activity?.intent?.getStringExtra("_id1")!!
        }
        if (!TextUtils.isEmpty(activity?.intent?.getStringExtra("flag"))) {
            author_id = activity!!.intent.getStringExtra("flag")
        }
        //title
        addDefaultTitleBar()
        if (!TextUtils.isEmpty(activity?.intent?.getStringExtra("title"))) {
            defaultTitleBar.setTitleText(activity!!.intent.getStringExtra("title"))
        }
        defaultTitleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Shows the spinner before the first load. setListData hides it when results arrive.
        setRefreshing(true)
        onRefresh()
        recycleView.setDivider(0, LxcRecyclerDecoration.IntervalType.BUTTOM)
    }

    override fun bindPresenter(): BookListPrecenter {
        return BookListPrecenter()
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        // The adapter shares mList rather than copying it, so later clear and addAll calls need
        // only notifyDataSetChanged.
        bookListAdapter = BookListAdapter(1, mList)
        bookListAdapter.setSingle(true)
        return bookListAdapter
    }

    /**
     * see [.onLoadMore]
     */
    override fun onRefresh() {
        // The list is cleared before the request, so the page passed to getNextPage is worked out
        // from an empty list. The new results then replace the old ones instead of being appended
        // after them.
        mList.clear()
        bookListAdapter.notifyDataSetChanged()
        presenter.loadList(sex, tags, HttpControl.getInstance().getNextPage(mList, 30), book_id, author_id)
    }

    override fun onLoadMore() {
        presenter.loadList(sex, tags, HttpControl.getInstance().getNextPage(mList, 30), book_id, author_id)
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        val intent = Intent()
        // These three extras are the keys BookInfoFragment reads to identify the book.
        intent.putExtra("_id1", mList[position].book_id)
        intent.putExtra("channel", mList[position].channel)
        intent.putExtra("third_book_id", mList[position].third_book_id)
        startFragment(intent, BookInfoFragment::class.java)
    }

    fun setListData(bookListObjectBean: ArrayBean<BookNestedList>) {
        loadMoreComplete()
        setRefreshing(false)
        // Only the first nested entry's bookList is appended. Any further entries in data are
        // ignored.
        if (bookListObjectBean.data.isNotEmpty() && bookListObjectBean.data[0] != null)
            mList.addAll(bookListObjectBean.data[0].bookList!!)
        bookListAdapter.notifyDataSetChanged()
    }
}
