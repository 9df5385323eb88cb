/*
 * Lists the bookmarks of one book, whose id and reader flag arrive as arguments built by
 * newInstance and read in initFragment. The presenter loads them with getList(book_id) on create,
 * on refresh and after a deletion, then calls back setListData or loadErr. A child-view click asks
 * to confirm and then deletes the bookmark. A plain click has two outcomes. Opened from the
 * reader, it posts a READ_TO event with the chapter index. Otherwise it starts ReaderPageActivity
 * at that bookmark. Both then close this screen.
 */
package com.teltarix.kmreader.modules.book.catalog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.BookMark
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity

import org.greenrobot.eventbus.EventBus

class BookmarkFragment : BaseListFragment<BookmarkPresenter>() {

    /**
     * Defaults stay in effect when no arguments bundle was set.
     */
    var isFromRead = false
    var book_id = "0"
    var mList = ArrayList<BookMark>()

    override fun initFragment() {
        val bundle = arguments
        if (bundle != null) {
            book_id = bundle.getString("book_id")
            isFromRead = bundle.getBoolean("isFromRead")
        }
    }

    public override fun onCreate() {
        presenter.getList(book_id)
    }

    // ---------------------------------------------call func-----------------------------------------------------------

    fun deleteSuccess() {
        presenter.getList(book_id)
    }

    fun setListData(list: List<BookMark>) {
        // Contents are replaced, not appended, so each reload shows exactly the presenter's latest
        // list.
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
        setRefreshing(false)
    }

    fun loadErr() {
        setRefreshing(false)
    }

    // ------------------------------------------------call func-----------------------------------------------------------
    override fun onLoadMore() {

    }

    public override fun bindPresenter(): BookmarkPresenter {
        return BookmarkPresenter()
    }

    public override fun bindAdapter(): BookmarkListAdapter {
        // The adapter wraps mList itself, so setListData's in-place changes appear after
        // notifyDataSetChanged.
        return BookmarkListAdapter(mList)
    }

    override fun onRefresh() {
        presenter.getList(book_id)
    }

    override fun onRVItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int,
            isChild: Boolean
    ) {
        // isChild distinguishes a click on a child view inside a row from a click on the row
        // itself.
        if (isChild) {
            showAlert(null, context?.getString(R.string.bookmark_delete_hint),
                    DialogInterface.OnClickListener { dialog, which ->
                        presenter.deleteBookMark(mList[position].id)
                        // The bookmark id is read before the clear, since clearing first would
                        // make the position invalid; the list is refilled when the presenter
                        // reports success through deleteSuccess.
                        mList.clear()
                        mAdapter.notifyDataSetChanged()
                    },
                    DialogInterface.OnClickListener { dialog, which -> })
        } else {
            if (isFromRead) {
                val msg = EventBusMsg(EventBusMsg.CODE.READ_TO)
                // The stored sort is parsed as an integer and made zero-based, e.g. sort "5" gives
                // status 4; a non-numeric sort throws NumberFormatException.
                msg.status = Integer.parseInt(mList[position].sort) - 1
                msg.chapterIsUnlocked = true
                EventBus.getDefault().post(msg)
                // activity is null once the fragment is detached, so the finish is skipped then.
                if (activity != null) {
                    activity!!.finish()
                }
            } else {
                val intent = Intent()
                // The title is copied from the host activity's intent, and _id1, _id2 and _id3
                // carry the book, chapter and bookmark ids.
                intent.putExtra("title", activity?.intent?.getStringExtra("title"))
                intent.putExtra("_id1", book_id)
                intent.putExtra("_id2", mList[position].chapter_id)
                intent.putExtra("_id3", mList[position].id)
                intent.putExtra("third_book_id", mList[position].third_book_id)
                intent.putExtra("channel", mList[position].channel)
                intent.setClass(context, ReaderPageActivity::class.java)
                startActivity(intent)
            }
            // Runs after either branch, so every plain row click also closes this screen.
            finish()
        }
    }

    companion object {

        /**
         * The bundle keys must match those read in initFragment.
         */
        fun newInstance(bookid: String, isFromRead: Boolean): BookmarkFragment {
            val fragment = BookmarkFragment()
            val bundle = Bundle()
            bundle.putString("book_id", bookid)
            bundle.putBoolean("isFromRead", isFromRead)
            fragment.arguments = bundle
            return fragment
        }
    }
}
