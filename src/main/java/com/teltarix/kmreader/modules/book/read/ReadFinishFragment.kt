/*
 * Shows the screen a reader reaches at the end of a book. onCreate sets up the title bar and a
 * grid of recommended books, then starts three independent network requests: book details that
 * choose an "updating" or "finished" message, a recommendation list that fills the grid, and a
 * banner ad. Clicks open a recommended book's detail page, open the ad, hide the ad area, or jump
 * to the main book store. mList is shared by the adapter and the recommendation callback. adBean
 * is written by the ad callback and read by the ad click handler.
 */
package com.teltarix.kmreader.modules.book.read

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.BookInfoBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.widget.FontTextView
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import java.util.ArrayList
import rx.Observer

class ReadFinishFragment : BaseFragment() {
    /**
     * Assigned in onCreate before getBookRecommend starts, because that request's callback calls
     * notifyDataSetChanged on it.
     */
    lateinit var mAdapter: BookListAdapter
    /**
     * The same list instance is handed to the adapter and appended to by getBookRecommend, so the
     * click position i indexes straight into it.
     */
    var mList: ArrayList<BookListBean> = ArrayList()
    /**
     * Stays null until loadAd gets a successful, non-empty result, so ad clicks before then do
     * nothing.
     */
    var adBean: BannerBean?=null
    /**
     * Every view lookup here dereferences view with !!, so this relies on the layout from
     * bindLayout being inflated by the time it runs.
     */
    override fun onCreate() {
        mountActivity.setTitleBarEnable(true)
        mountActivity.titleBar.setBackOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        view!!.findViewById<FontTextView>(R.id.title_left_text).text = "爆款好书推荐"
        view!!.findViewById<TextView>(R.id.title_right_text).visibility = View.GONE
        mAdapter = BookListAdapter(2,mList)
        mAdapter.setOnItemClickListener { t, v, i ->
            if (AppUtil.onClickSynchronized()) {
                val intent = Intent()
                // BookInfoFragment receives the clicked book's id, channel and third_book_id under
                // the extras "_id1", "channel" and "third_book_id".
                intent.putExtra("_id1", mList[i].book_id)
                intent.putExtra("channel",mList[i].channel)
                intent.putExtra("third_book_id",mList[i].third_book_id)
                startFragment(intent, BookInfoFragment::class.java)
            }
        }
        view!!.findViewById<LxcRecyclerView>(R.id.title_rv).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,4)
        view!!.findViewById<LxcRecyclerView>(R.id.title_rv).setPadding(resources.getDimensionPixelOffset(R.dimen.booklist_pading_left_half),0,resources.getDimensionPixelOffset(R.dimen.booklist_pading_right),0)
        view!!.findViewById<LxcRecyclerView>(R.id.title_rv).adapter = mAdapter

        // The three requests do not depend on each other, so their results can arrive in any order
        // and each callback updates only its own views.
        getBookInfo(getBookId())
        // The recommendation list is capped at 50 books, passed as a string.
        getBookRecommend("50")
        loadAd()
        view!!.findViewById<FrameLayout>(R.id.finish_ad).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                if (adBean!=null){
                    ADdisposeHelper.skinAD(activity as BaseActivity,adBean,ADdisposeHelper.AdStyle.BANNER_260P)
                }
            }

        })
        view!!.findViewById<View>(R.id.bottom_ad_x).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Hides the outer finish_ad_layout, not just the finish_ad frame that the ad was
                // drawn into.
                view!!.findViewById<FrameLayout>(R.id.finish_ad_layout).visibility = View.GONE
            }

        })
        view!!.findViewById<TextView>(R.id.to_book_store).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity as Context,MainActivity::class.java)
                // Opens MainActivity with the extra main_module set to book_store.
                intent.putExtra("main_module","book_store")
                activity?.startActivity(intent)
            }

        })

    }

    private fun getBookInfo(bookId: String) {
        HttpControl.getInstance().getBookDetails(bookId, "0",
                object : Observer<ObjectBean<BookInfoBean>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(bookBeanArrayBean: ObjectBean<BookInfoBean>) {
                        // For example, status_book "0" selects the updating texts, and any other
                        // value, such as "1", selects the finished texts. Both views become
                        // visible only on success, so a failed response leaves them as the layout
                        // defines them.
                        if (ErrorFilter.isSuccess(bookBeanArrayBean.code)) {
                            if (bookBeanArrayBean.data.status_book == "0"){
                                view!!.findViewById<TextView>(R.id.finish_read).setText(R.string.read_updating)
                                view!!.findViewById<TextView>(R.id.finish_read_tips).setText(R.string.read_updating_tips)
                            }else{
                                view!!.findViewById<TextView>(R.id.finish_read).setText(R.string.read_finished)
                                view!!.findViewById<TextView>(R.id.finish_read_tips).setText(R.string.read_finished_tips)
                            }
                            view!!.findViewById<TextView>(R.id.finish_read).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.finish_read_tips).visibility = View.VISIBLE
                        }
                    }

                })
    }

    private fun getBookId(): String {
        // Reads the book id from the hosting activity's intent extra "bookId", not from this
        // fragment's own arguments.
        return mountActivity.intent.getStringExtra("bookId")
    }

    private fun getBookRecommend(limit: String) {
        HttpControl.getInstance().getBookRecomment("read", limit, "",
                object : Observer<ArrayBean<BookListBean>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(bookListBeanArrayBean: ArrayBean<BookListBean>) {
                        if (ErrorFilter.isSuccess(bookListBeanArrayBean.code)) {
                            // Appends rather than replaces, so the grid shows whatever the list
                            // already held plus the new rows.
                            mList.addAll(bookListBeanArrayBean.data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                })
    }

    private fun loadAd(){
        // 14 is the banner position of the read-finish page
        HttpControl.getInstance().getBanners(14,"1",object:Observer<ArrayBean<BannerBean>>{
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(t: ArrayBean<BannerBean>) {
               // Only the first banner of a successful, non-empty result is used, and any others
               // are ignored.
               if (ErrorFilter.isSuccess(t.code) && t.data.isNotEmpty()) {
                   adBean = t.data[0]
                   // Uses the BANNER_260P style, the same style the finish_ad click handler passes
                   // to skinAD.
                   ADdisposeHelper.showAd(context,adBean,view!!.findViewById<FrameLayout>(R.id.finish_ad),ADdisposeHelper.AdStyle.BANNER_260P,ADdisposeHelper.AdIDs.BOOK_READ_FINISH_AD_ID)
               }
            }

        })
    }

    override fun bindLayout(): Int = R.layout.fragment_finish_read
}
