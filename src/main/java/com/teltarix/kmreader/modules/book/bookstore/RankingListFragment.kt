/*
 * Shows one ranking list as a paged ListView for the sex and ranking group passed in through
 * newInstance. onCreate attaches the adapter over bookList, opens BookInfoFragment on a row tap
 * and calls loadList(true), and later pages are requested from the scroll listener. loadList
 * resets state when starting fresh. getData then fetches the next page through HttpControl and
 * appends successful results to bookList, the list the adapter also holds. RankingFragment drives
 * sex changes through setSex.
 */
package com.teltarix.kmreader.modules.book.bookstore

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.AppUtil
import kotlinx.android.synthetic.main.layout_ranking.*
import rx.Observer

class RankingListFragment : BaseFragment() {
    companion object {
        /**
         * type carries the sex value (1 or 2, as RankingFragment passes it) and fl carries the
         * ranking group's type. Both are read back in initFragment.
         */
        fun newInstance(type: Int, fl: String ?): RankingListFragment {
            var fragment = RankingListFragment()
            var bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("fl", fl)
            fragment.arguments = bundle
            return fragment
        }
    }

    var type = 1
    var flag:String? = null
    var bookList = ArrayList<BookListBean>()
    lateinit var lbookAdapter: RankingListAdapter

    override fun initFragment() {
        arguments?.apply {
            type = getInt("type")
            flag = getString("fl")
        }
    }

    private fun isHotRank():Boolean{
        return flag == "cxb"
    }

    override fun onCreate() {
        lbookAdapter = RankingListAdapter(context, flag, bookList)
        rank_value_book_list.setOnItemClickListener(object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                var intent = Intent()
                intent.putExtra("_id1", bookList[position].book_id)
                intent.putExtra("channel", bookList[position].channel)
                intent.putExtra("third_book_id", bookList[position].third_book_id)
                startFragment(intent, BookInfoFragment::class.java)
            }
        })
        rank_value_book_list.adapter = lbookAdapter
        loadList(true)
        rank_value_book_list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // State 0 is SCROLL_STATE_IDLE. A page is requested only when scrolling stops with
                // the last row visible and AppUtil.onClickSynchronized() returns true. With an
                // empty list both positions are -1, so an idle scroll also requests a page.
                if (scrollState == 0) {
                    if (view.lastVisiblePosition == view.count - 1) {
                        if (AppUtil.onClickSynchronized()) {
                            loadList(false)
                        }

                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })
    }

    /**
     * Called from RankingFragment.reLoad. An unchanged value is ignored; otherwise the list is
     * cleared and reloaded for the new sex.
     */
    fun setSex(sex: Int) {
        if (sex != type) {
            this.type = sex
            loadList(true)
        }
    }

    fun getData() {
        showLoadingDialog()
        // The page argument comes from HttpControl.getNextPage with the current bookList and 20.
        // This is why loadList must clear bookList before a fresh load: otherwise the fresh load
        // would not start from the beginning.
        HttpControl.getInstance().getRankList(type.toString(), flag, HttpControl.getInstance().getNextPage(bookList, 20), object :
                Observer<ArrayBean<BookListBean>> {
            override fun onError(e: Throwable?) {
                closeLoadingDialog()

            }

            override fun onCompleted() {
                closeLoadingDialog()
            }

            override fun onNext(bookRecommendBeanArrayBean: ArrayBean<BookListBean>) {
                // Rows are appended only when ErrorFilter.isSuccessX accepts the code and the page
                // is non-empty. The loading dialog is closed in both onError and onCompleted.
                if (ErrorFilter.isSuccessX(bookRecommendBeanArrayBean.code, bookRecommendBeanArrayBean.msg, activity, false) && bookRecommendBeanArrayBean.data.size != 0) {
                    bookList.addAll(bookRecommendBeanArrayBean.data)
                    lbookAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    fun loadList(isNew: Boolean) {
        if (isNew) {
            bookList.clear()
            lbookAdapter.notifyDataSetChanged()
            // The update-time tip is shown only for the "cxb" group and hidden for every other
            // group.
            if(isHotRank()){
                tv_update_time_tip.visibility = View.VISIBLE
            }else{
                tv_update_time_tip.visibility = View.GONE
            }
        }
        getData()
    }

    override fun bindLayout(): Int {
        return R.layout.layout_ranking
    }

}
