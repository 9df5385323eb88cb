/*
 * Lets the user reorder and delete bookrack entries in a three-column grid, then submits the
 * result to the server. The list arrives as a serializable intent extra, ads are dropped, and the
 * rest is handed to BookrackManagerAdapter. Each change to selection flags or removal from
 * bookList is followed by notifyDataSetChanged. Tapping an item toggles isSelect, the title bar
 * checks or clears all, and the delete bar shows only while something is selected. The left title
 * text posts the current order plus the collected removed ids, and closes the screen after a
 * successful completion.
 */
package com.teltarix.kmreader.modules.book.bookrack

import android.annotation.SuppressLint
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.bean.BookRackList
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.widget.AppTitleBar
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_baselist.*

import rx.Observer

class CompilerackFragment : BaseFragment() {
    var bookList = ArrayList<BookRackList>()
    lateinit var managerAdapter: BookrackManagerAdapter
    lateinit var titlebar: AppTitleBar
    /**
     * Holds the ids of books removed through the delete bar, each followed by a comma, and is
     * passed as the deletion list in doEditPost.
     */
    var ids: String = ""
    lateinit var delete: TextView

    /**
     * The cast requires the extra to be present and to be an ArrayList of BookRackList; a missing
     * extra makes the cast to a non-null type fail.
     */
    override fun initFragment() {
        val listData =
            activity?.intent?.getSerializableExtra("data") as ArrayList<BookRackList>
        //剔除广告
        listData.filter {
            !it.isAD()
        }.forEach {
            bookList.add(it)
        }
    }

    override fun onCreate() {
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Pulling to refresh fetches nothing; the header just closes after a 1000 ms delay.
            override fun onRefresh(it: RefreshLayout) {
                refreshLayout.finishRefresh(1000)
            }

        })
        titlebar = AppTitleBar(context)
        titlebar.setLeftText(getString(R.string.book_complete))
        titlebar.setRightText(getString(R.string.bookreck_checkAll))
        titlebar.setLeftTextOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doEditPost(ids)
            }

        })
        titlebar.setRightTextOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current label decides the mode. While it reads check-all, a tap selects
                // every book and switches the label to cancel-all; the next tap clears them all.
                if (titlebar.mRightText.text.toString() == getString(R.string.bookreck_checkAll)) {
                    titlebar.setRightText(getString(R.string.bookreck_cancelAll))
                    bookList.forEach {
                        it.isSelect = true
                    }
                } else {
                    titlebar.setRightText(getString(R.string.bookreck_checkAll))
                    bookList.forEach {
                        it.isSelect = false
                    }
                }
                managerAdapter.notifyDataSetChanged()
                checkBtn()
            }
        })
        titlebar_layout.addView(titlebar)

        // The delete label is built in code and placed with a divider inside bottom_layout, which
        // stays hidden until checkBtn finds a selection.
        delete = TextView(context)
        delete.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.native_height)
        )
        delete.gravity = Gravity.CENTER
        delete.setTextColor(resources.getColor(R.color.base_red))
        delete.setBackgroundColor(resources.getColor(R.color.base_white))
        delete.textSize = 16f
        delete.text = getString(R.string.book_delete)
        // The whole bar is the click target. Selected books leave bookList locally and their ids
        // are appended to ids. For example, an empty ids with selected book_ids 5 and 9 gives 5,9,
        // with a trailing comma. The server is told only when doEditPost runs.
        bottom_layout.setOnClickListener {
            val filter = bookList.filter {
                it.isSelect
            }
            filter.forEach {
                ids = "$ids${it.book_id},"
            }
            val iterator = bookList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isSelect) {
                    iterator.remove()
                }
            }
            managerAdapter.notifyDataSetChanged()
        }
        val line = View(context)
        line.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.list_divider_smal)
        )
        line.setBackgroundResource(R.color.titlebar_gray_line)
        bottom_layout.addView(delete)
        bottom_layout.addView(line)
        bottom_layout.visibility = View.GONE

        managerAdapter = BookrackManagerAdapter(bookList)
        managerAdapter.isCompaile = true
        // Three columns, with 5 dp side padding converted to pixels.
        recycle_view.setLayoutType(
            LxcRecyclerView.LayoutType.GRID_VERTICAL, 3)
        val padd = ViewUtils.dip2px(context, 5f)
        recycle_view.setPadding(padd.toInt(),
            0,
            padd.toInt(),
            0)
        recycle_view.setAdapter(managerAdapter)
        recycle_view.setBackgroundResource(R.color.base_white)
        managerAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // position indexes bookList directly, so the adapter must show the same items in
                // the same order.
                bookList[position].isSelect = !bookList[position].isSelect
                adapter.notifyDataSetChanged()
                checkBtn()
            }
        })
        val callback = ItemDragAndSwipeCallback(managerAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(
            recycle_view
        )
        managerAdapter.enableDragItem(touchHelper)
    }

    @SuppressLint("SetTextI18n")
    private fun checkBtn() {
        val filter = bookList.filter {
            it.isSelect
        }
        if (filter.count() > 0) {
            bottom_layout.visibility = View.VISIBLE
        } else {
            bottom_layout.visibility = View.GONE
        }
    }

    /**
     * 提交当前书架顺序及待删除的书籍
     */
    fun doEditPost(ids: String) {
        showLoadingDialog()
        // id lists every remaining book in the current list order, so the server receives the new
        // order. For example, books 3, 7 and 2 give 3,7,2, with a trailing comma.
        var id = ""
        for (item in bookList) {
            id = "$id${item.book_id},"
        }
        // Set in onNext and read in onCompleted. On success an Observer gets onNext before
        // onCompleted, and on failure onError takes the place of onCompleted.
        var succeeded = false
        HttpControl.getInstance().editBookRack(id, ids, object : Observer<ArrayBean<BookRackList>> {
            override fun onCompleted() {
                closeLoadingDialog()
                // The screen closes only on completion after the server reported success. After an
                // error the toast shows and the user can submit again.
                if (succeeded) {
                    finish()
                }
            }

            override fun onError(e: Throwable?) {
                closeLoadingDialog()
                showToast("提交失败")
            }

            override fun onNext(bookrackListArrayBean: ArrayBean<BookRackList>) {
                // On success, any books still selected are also removed from the local list.
                if (ErrorFilter.isSuccessX(
                        bookrackListArrayBean.code,
                        bookrackListArrayBean.msg,
                        activity,
                        true
                    )
                ) {
                    succeeded = true
                    val iterator = bookList.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().isSelect) {
                            iterator.remove()
                        }
                    }
                    managerAdapter.notifyDataSetChanged()
                } else {
                    // The failure text comes from ErrorFilter.getErrorStr for this code and
                    // message.
                    val msg =
                        ErrorFilter.getErrorStr(bookrackListArrayBean.code, bookrackListArrayBean.msg)
                    showToast(msg!!)
                }
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_baselist
    }
}
