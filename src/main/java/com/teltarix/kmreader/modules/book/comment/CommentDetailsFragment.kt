/*
 * Shows one comment with its replies: the comment fills a header view, and the replies fill the
 * list below it. onCreate reads the comment id from the intent and asks CommentDetailsPresenter
 * for the first page. The presenter hands each loaded page to setCommemt, which appends the
 * replies and refreshes the header. Paging depends on commentList: onRefresh empties it first, and
 * onLoadMore asks for the next page from its current contents. A reply posted through the bottom
 * tab calls onRefresh, which reloads from the start.
 */
package com.teltarix.kmreader.modules.book.comment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.bean.CommentListBean
import com.teltarix.kmreader.data.bean.DiscussDetailsBean
import com.teltarix.kmreader.helper.CommentPushHelper
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper

/**
 * CommentDetailsFragment（评论详情）
 */
class CommentDetailsFragment : BaseListFragment<CommentDetailsPresenter>() {

    /**
     * Backing list shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    var commentList: ArrayList<CommentListBean> = ArrayList()

    /**
     * Latest response, kept so the bottom tab can pass its book_id and id to the comment dialog;
     * both are null until the first load arrives.
     */
    var dataBean: DiscussDetailsBean? = null

    lateinit var discuss_time:TextView     //发布时间
    lateinit var discuss_title:TextView    //用户名
    lateinit var discuss_content:TextView  //评论内容信息
    lateinit var discuss_img: ImageView       //用户头像
    lateinit var comment_count:TextView    //子评论数量

    /**
     * Replaced in onCreate by the intent's "_id1" extra, which CommentListFragment sets to the
     * tapped comment's id.
     */
    var commentId = "0"

    override fun bindPresenter(): CommentDetailsPresenter = CommentDetailsPresenter()

    override fun bindAdapter(): BaseQuickAdapter<*, *> = CommentListAdapter(CommentListAdapter.Type.detailelist,commentList)

    override fun onCreate() {
        commentId  = activity!!.intent.getStringExtra("_id1")


        addDefaultTitleBar()
        getDefaultTitleBar().setBackOnClickListener {
            finish()
        }
        getDefaultTitleBar().setTitleText(getString(R.string.comment_list_details))

        setLoadMoreEnable(true)
        setRefreshEnable(true)
        setRefreshing(true)
        onRefresh()

        // setCommemt writes to these lateinit views, so it must not run before this block has
        // assigned them.
        val header = View.inflate(getContext(), R.layout.item_comment_heat, null)
        discuss_time = header.findViewById(R.id.discuss_like)
        discuss_title = header.findViewById(R.id.discuss_title)
        discuss_content = header.findViewById(R.id.discuss_content)
        discuss_img = header.findViewById(R.id.discuss_img)
        comment_count = header.findViewById(R.id.comment_count)
        discuss_time.setCompoundDrawables(null,null,null,null)
        addHeadView(header)

        val tab = View.inflate(getContext(), R.layout.include_commemt_tab, null)
        tab.setPadding(tab.paddingLeft,ViewUtils.dip2px(getContext(),8f).toInt(),tab.paddingRight,ViewUtils.dip2px(getContext(),8f).toInt())
        addBottomView(tab)
        tab.setOnClickListener {
            // The "isYouke" flag defaults to true when unset, so the user is sent to login unless
            // the flag was stored as false.
            if (SPUtils.get("isYouke", true)){
                startFragment(Intent(), LoginFragment::class.java)
            }  else {
                commentPust.showCommentDialog(dataBean?.book_id, dataBean?.id)
            }
        }

        commentPust.setCallBack(object : CommentPushHelper.CommentCallBack {
            override fun success() {
                // After a reply is posted, the list reloads from the first page so the new reply
                // can appear.
                setRefreshing(true)
                onRefresh()
            }

            override fun error() {
            }


        })

    }

    /**
     * Property initializers run while the fragment is being constructed, so this helper exists
     * before onCreate registers the callback.
     */
    var commentPust = CommentPushHelper(this)

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {

    }

    override fun onRefresh() {
        commentList.clear()
        mAdapter.notifyDataSetChanged()
        // commentList is cleared first, so the page is computed from an empty list; 20 is the page
        // size passed to getNextPage.
        presenter.loadCommemtDetails(commentId,HttpControl.getInstance().getNextPage(commentList, 20))
    }

    override fun onLoadMore() {
        presenter.loadCommemtDetails(commentId,HttpControl.getInstance().getNextPage(commentList, 20))
    }

    /**
     * Also stops the refresh spinner, because a load that returns no replies ends here rather than
     * going back through setRefreshing(false) elsewhere.
     */
    override fun loadMoreEnd() {
        super.loadMoreEnd()
        setRefreshing(false)
    }

    fun setCommemt(bean: DiscussDetailsBean?){
        dataBean = bean
        setRefreshing(false)
        loadMoreComplete()
        // A null or empty child list means there are no more replies, so load-more is closed;
        // otherwise this page's replies are appended to the list.
        if (bean?.child == null || bean.child.size == 0) {
            loadMoreEnd()
        } else {
            commentList.addAll(bean.child)
        }
        mAdapter.notifyDataSetChanged()

        discuss_time.setText(DateUtils.TimeCompare(bean?.addtime))
        discuss_title.setText(bean?.username)
        discuss_content.setText(bean?.content)
        // Shows the server's child_count, not the number of replies loaded so far.
        comment_count.setText("${getString(R.string.comment_child_count)}(${bean?.child_count})")
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_CIRCLE_IMAGE, getContext(), bean?.avatar, discuss_img)

    }



}
