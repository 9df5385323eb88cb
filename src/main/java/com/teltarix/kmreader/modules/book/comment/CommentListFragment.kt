/*
 * Shows the paged comments for a book and lets users post, like, or open a comment. onCreate reads
 * the book id from the intent and loads the first page through CommentListPresenter. The presenter
 * passes each page to setCommentData, which appends the comments and updates the title with the
 * total count. Like results come back through setLike. Tapping a row outside the like button opens
 * CommentDetailsFragment.
 */
package com.teltarix.kmreader.modules.book.comment

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.CommentListBean
import com.teltarix.kmreader.data.bean.DiscussBean
import com.teltarix.kmreader.helper.CommentPushHelper
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.ViewUtils

/**
 * CommentListFragment（评论界面）
 */
class CommentListFragment : BaseListFragment<CommentListPresenter>() {

    /**
     * Shared with the adapter by reference; every change must be made in place and followed by
     * notifyDataSetChanged.
     */
    var commentList: ArrayList<CommentListBean> = ArrayList()
    /**
     * Replaced in onCreate by the intent's "_id1" extra; the `!!` throws if the extra is absent.
     */
    var bookid:String = "0"

    override fun bindPresenter(): CommentListPresenter = CommentListPresenter()

    override fun bindAdapter(): BaseQuickAdapter<*, *> = CommentListAdapter(CommentListAdapter.Type.list,commentList)

    override fun onCreate() {
        bookid = activity?.intent?.getStringExtra("_id1")!!

        addDefaultTitleBar()
        getDefaultTitleBar().setBackOnClickListener {
            finish()
        }
        getDefaultTitleBar().setTitleText(getString(R.string.comment_list_title))

        setRefreshing(true)
        onRefresh()

        val tab = View.inflate(getContext(), R.layout.include_commemt_tab, null)
        tab.setPadding(tab.paddingLeft,ViewUtils.dip2px(getContext(),8f).toInt(),tab.paddingRight,ViewUtils.dip2px(getContext(),8f).toInt())
        addBottomView(tab)
        tab.setOnClickListener {
            if (SPUtils.get("isYouke", true)){
                startFragment(Intent(), LoginFragment::class.java)
            }  else {
                commentPust.showCommentDialog(bookid)
            }
        }

        commentPust.setCallBack(object : CommentPushHelper.CommentCallBack {
            override fun success() {
                onRefresh()
            }

            override fun error() {
            }


        })

    }

    var commentPust = CommentPushHelper(this)

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int, isChild: Boolean) {
        if (isChild){
        when(view.id){
            // Inside a row, only the like button triggers a request; the position goes with it so
            // setLike can update the right row.
            R.id.discuss_like->presenter.getLike(commentList.get(position).id,position)
        }
        }  else {
            val params = Intent()
            // Passes the comment id under the same "_id1" key that CommentDetailsFragment reads.
            params.putExtra("_id1", commentList.get(position).id)
            startFragment(params, CommentDetailsFragment::class.java)
        }
    }

    /**
     * Flips has_like between 1 and 0: any value other than 1 becomes 1. The count comes from the
     * server string; for example, "12" sets like_num to 12. A non-numeric string makes toInt throw
     * NumberFormatException.
     */
    fun setLike(LikeNum:String,position: Int){
        var numInterge = LikeNum.toInt()
        if (commentList.get(position).has_like != 1){
            commentList.get(position).has_like = 1
        } else {
            commentList.get(position).has_like = 0
        }
        commentList.get(position).like_num = numInterge
        mAdapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        commentList.clear()
        // The list is cleared before the page is computed, so a refresh always asks for the first
        // page; 30 is the page size here.
        presenter.getCommentList(bookid,HttpControl.getInstance().getNextPage(commentList, 30))
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadMore() {
        presenter.getCommentList(bookid,HttpControl.getInstance().getNextPage(commentList, 30))
    }

    override fun loadMoreFail() {
        setRefreshing(false)
    }

    override fun loadMoreEnd() {
        super.loadMoreEnd()
        setRefreshing(false)
    }

    fun setCommentData(bean: DiscussBean?){
        setRefreshing(false)
        loadMoreComplete()
        (mAdapter as CommentListAdapter).bookName = bean?.bookName

        // With no comment list, the plain title is shown. Otherwise the title gets the server's
        // total count, for example "Comments(42)", and this page is appended.
        if (bean?.commentList == null) {
            getDefaultTitleBar().setTitleText(getString(R.string.comment_list_title))
        } else {
            getDefaultTitleBar().setTitleText("${getString(R.string.comment_list_title)}(${bean?.commentCount})")
            commentList.addAll(bean.commentList)
        }
        mAdapter.notifyDataSetChanged()
    }
}
