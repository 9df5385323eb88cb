/*
 * Shows a single list of books similar to the one whose id comes in the host activity's intent as
 * "_id1", titled with that intent's "title" extra. onCreate sets up the title bar and list, then
 * calls onRefresh, which asks SimilarBookPresenter for the list. setListData, when given a result,
 * swaps the contents of mList, the same list handed to the adapter in bindAdapter. Tapping a row
 * opens BookInfoFragment for that row's book.
 */
package com.teltarix.kmreader.modules.book.bookrack

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration

class SimilarBookFragment : BaseListFragment<SimilarBookPresenter>() {

    lateinit var readRecordListAdapter: BookListAdapter
    var mList = ArrayList<BookListBean>()

    override fun onCreate() {
        addDefaultTitleBar()
        recycleView.setDivider(0f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recycleView.setBackgroundColor(resources.getColor(R.color.base_white))
        defaultTitleBar.setTitleText(getString(R.string.bookreck_similar_book, activity!!.intent.getStringExtra("title")))
        defaultTitleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The list loads once here, and pull-to-refresh is then switched off, so this is the only
        // load this fragment starts.
        onRefresh()
        setEnableRefresh(false)
    }

    override fun onLoadMore() {
    }

    override fun bindPresenter(): SimilarBookPresenter {
        return SimilarBookPresenter()
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        readRecordListAdapter = BookListAdapter(1, mList)
        return readRecordListAdapter
    }

    /**
     * A null bean or null data leaves the current rows untouched; otherwise the rows are replaced,
     * not appended.
     */
    fun setListData(readRecordBeanArrayBean: ArrayBean<BookListBean>?) {
        readRecordBeanArrayBean?.apply {
            data?.apply {
                mList.clear()
                mList.addAll(this)
                readRecordListAdapter!!.replaceData(mList)
            }
        }
    }

    override fun onRefresh() {
        presenter.getSimilarBookList(activity!!.intent.getStringExtra("_id1"))
    }

    /**
     * rv item 点击
     */
    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // Uses the same "_id1" and "title" keys this fragment reads from its own intent. position
        // indexes mList, which is the adapter's data.
        var intent = Intent()
        intent.putExtra("_id1", mList[position].book_id)
        intent.putExtra("title", mList[position].name)
        intent.putExtra("channel", mList[position].channel)
        intent.putExtra("third_book_id", mList[position].third_book_id)
        (context as BaseActivity).startFragment(intent, BookInfoFragment::class.java)
    }

}
