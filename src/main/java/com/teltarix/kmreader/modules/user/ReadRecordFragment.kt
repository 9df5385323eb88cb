/*
 * Shows reading records as a paged list that supports refresh and load-more, backed by mList. Each
 * request asks for the page that HttpControl computes from mList's current contents with a size of
 * 20. setListData appends each fetched page and stops the loading indicators. deleteRecordSuccess
 * empties the list. Tapping a child view of a row opens the book's details, and tapping anywhere
 * else opens the reader at the saved chapter and progress.
 */
package com.teltarix.kmreader.modules.user

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.ReadRecordBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration

/*
* 阅读记录
* */
class ReadRecordFragment : BaseListFragment<ReadRecordPresenter>() {

    /**
     * Created in bindAdapter, and reading it before then throws.
     */
    lateinit var readRecordListAdapter: ReadRecordListAdapter
    /**
     * This is the list handed to the adapter, and each change to it is followed by
     * notifyDataSetChanged.
     */
    var mList: ArrayList<ReadRecordBean> = arrayListOf()

    fun setListData(readRecordBeanArrayBean: ArrayBean<ReadRecordBean>?) {
        loadMoreComplete()
        setRefreshing(false)
        // A null response or null data appends nothing, but both loading indicators have still
        // been stopped.
        readRecordBeanArrayBean?.data?.let { mList.addAll(it) }
        readRecordListAdapter.notifyDataSetChanged()

    }

    fun deleteRecordSuccess() {
        // All records are dropped locally without asking for a new page.
        mList.clear()
        readRecordListAdapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        addDefaultTitleBar()
        recycleView.setDivider(0f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recycleView.setBackgroundColor(resources.getColor(R.color.base_white))
        defaultTitleBar.setTitleText(this.getString(R.string.mine_readlog))
        defaultTitleBar.setRightImage(R.drawable.ic_delete_all)
        defaultTitleBar.setBackOnClickListener { finish() }
        defaultTitleBar.setRightImageOnClickListener {
            // Deletion only runs after the user confirms, and the cancel button does nothing.
            showAlert(
                null,
                this.getString(R.string.delete_read_record),
                { _, _ -> presenter.deleteReadRecord() },
                { _, _ -> })
        }
        // The first page loads right away, with the refresh indicator showing.
        setRefreshing(true)
        onRefresh()
    }

    override fun bindPresenter(): ReadRecordPresenter {
        return ReadRecordPresenter()
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        readRecordListAdapter = ReadRecordListAdapter(R.layout.item_booklist_record,mList)
        return readRecordListAdapter
    }

    override fun onRefresh() {
        // Clearing first matters, because the page requested below is derived from mList.
        mList.clear()
        readRecordListAdapter.notifyDataSetChanged()
        presenter.getReadRecord(HttpControl.getInstance().getNextPage(mList, 20))
    }

    override fun onLoadMore() {
        // Because the list is not cleared here, the next page is computed from the records already
        // loaded.
        presenter.getReadRecord(HttpControl.getInstance().getNextPage(mList, 20))
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // getItem can return null, so every extra below may be null.
        val item = readRecordListAdapter.getItem(position)
        val intent = Intent()
        if (isChild) {
            intent.putExtra("_id1", item?.book_id)
            intent.putExtra("channel", item?.channel)
            intent.putExtra("third_book_id", item?.third_book_id)
            startFragment(intent, BookInfoFragment::class.java)
        } else {
            intent.putExtra("_id1", item?.book_id)
            intent.putExtra("title", item?.name)
            intent.putExtra("_id2", item?.chapter_id)
            intent.putExtra("channel", item?.channel)
            intent.putExtra("read_progress", item?.progress)
            intent.putExtra("third_book_id", item?.third_book_id)
            // context!! throws if the fragment is no longer attached.
            intent.setClass(context!!, ReaderPageActivity::class.java)
            startActivity(intent)
        }
    }
}
