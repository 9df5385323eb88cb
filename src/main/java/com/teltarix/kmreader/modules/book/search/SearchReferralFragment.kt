/*
 * Runs the search landing screen: hot and weekly book grids filled from the presenter, a search
 * history list kept in shared preferences, and links to the protocol pages and feedback. onCreate
 * rebuilds the history from a stored "|"-joined string, calls init to wire the three sections and
 * hide the two recommendation sections, then asks the presenter for recommendations. When
 * setSearchRecData receives them, it fills the lists and shows the sections. Taps are routed by
 * the adapter that raised them: history entries re-run a search in the host SearchActivity, and
 * books open BookInfoFragment. onDestroy writes the history back in the same format.
 */
package com.teltarix.kmreader.modules.book.search

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.SearchBean
import com.teltarix.kmreader.data.bean.SearchRecBean
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

class SearchReferralFragment : MvpFragment<SearchPrecenter>(),SearchContract.SearchView, BaseQuickAdapter.OnItemClickListener, View.OnClickListener{
    /**
     * Each bean is routed by its tag: "hot" items are appended to hotlist, "week" items to
     * weeklist, and other tags are ignored. Each adapter is created on the first matching bean and
     * reused later over the same list object. Because items are appended, a second call adds to
     * what is already there, so the refresh listener clears both lists before it asks again.
     */
    override fun setSearchRecData(list: List<SearchRecBean>) {
        for (bean in list){
            if(bean.tag=="hot"){
                hotlist.addAll(bean.list)
                if(null==hotAdapter){
                    hotAdapter = SearchHotAdapter(hotlist)
                    hotAdapter?.onItemClickListener = this
                    hotSearch.setAdapter(hotAdapter)
                }
                hotAdapter?.notifyDataSetChanged()
            }else if (bean.tag=="week"){
                weeklist.addAll(bean.list)
                if(null==weekAdapter){
                    weekAdapter = BookListAdapter(2,weeklist)
                    weekAdapter?.onItemClickListener = this
                    weekHotSearch.setAdapter(weekAdapter)
                }
                weekAdapter?.notifyDataSetChanged()
            }
        }
        // Both sections were hidden in init and are shown once any response arrives, even if it
        // held neither tag.
        view!!.findViewById<View>(R.id.hot_search).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.week_hot_search).visibility = View.VISIBLE
    }

    override fun setSearchListData(bean: SearchBean?) {
    }

    lateinit var weekHotSearch:LxcRecyclerView;
    lateinit var  hotSearch:LxcRecyclerView
    lateinit var historySearch:LxcRecyclerView;
    lateinit var weeklist : ArrayList<BookListBean>
    lateinit var hotlist : ArrayList<BookListBean>
    lateinit var historyList : ArrayList<String>
    /**
     * Both stay null until the first recommendation response, which is why the refresh listener
     * uses safe calls and onItemClick can compare against them safely.
     */
    var hotAdapter : SearchHotAdapter? = null
    var weekAdapter : BookListAdapter? = null
    lateinit var historyAdapter: SearchHistoryAdapter

    override fun loadEnd() {
    }

    override fun loadFail() {
    }

    override fun bindLayout(): Int = R.layout.fragment_searchreferral

    override fun bindPresenter() = SearchPrecenter()

    /**
     * The lists are created here because the adapters keep a reference to these exact list
     * objects. onCreate and setSearchRecData fill them in place instead of reassigning them.
     */
    override fun initFragment() {
        super.initFragment()
        weeklist = arrayListOf()
        hotlist = arrayListOf()
        historyList = arrayListOf()
    }

    override fun onCreate() {
        // History is stored as a single "|" separated string
        val history = SPUtils.get("search_history")
        val historyAr = arrayListOf<String>()
        // Example: a stored "a|b|" splits into "a", "b" and a trailing empty piece, which the
        // isEmpty check drops, giving [a, b].
        for (str in history.split("|")){
            if(!TextUtils.isEmpty(str)){
                historyAr.add(str)
            }
        }
        // Entries are added to the existing historyList so the instance later handed to
        // historyAdapter stays the same.
        for (str in historyAr){
            historyList.add(str)
        }

        // init must run before the request: setSearchRecData uses the lateinit hotSearch and
        // weekHotSearch, which only init assigns.
        init()
        presenter.getSearchRec()

    }

    fun init(){
        view!!.findViewById<View>(R.id.hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_left_text).text = getString(R.string.search_hot_title)
        // Both lists are cleared and the adapters notified before re-requesting, so the new
        // response replaces the old items instead of being appended after them.
        view!!.findViewById<View>(R.id.hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                hotlist.clear()
                weeklist.clear()
                weekAdapter?.notifyDataSetChanged()
                hotAdapter?.refresh()
                presenter.getSearchRec()
            }
        })
        view!!.findViewById<View>(R.id.hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).text = resources.getString(R.string.search_huan)
        view!!.findViewById<View>(R.id.hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).setCompoundDrawables(null,null,null,null)
        view!!.findViewById<View>(R.id.hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).visibility = View.GONE
        // All three sections use the same inner ids, so each lookup is scoped to its own section
        // view first.
        hotSearch = view!!.findViewById<View>(R.id.hot_search).findViewById(com.teltarix.readxszj.R.id.title_rv)
        // The hot section is a two-column vertical grid. The weekly section below uses four
        // columns.
        hotSearch.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,2)
        hotSearch.setDivider(15F,LxcRecyclerDecoration.IntervalType.BUTTOM)
        hotSearch.setNestedScrollingEnabled(false);

        view!!.findViewById<View>(R.id.week_hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_left_text).text = getString(R.string.search_weekhot_title)
        view!!.findViewById<View>(R.id.week_hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).visibility = View.GONE
        view!!.findViewById<View>(R.id.week_hot_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).setCompoundDrawables(null,null,null,null)
        weekHotSearch = view!!.findViewById<View>(R.id.week_hot_search).findViewById(com.teltarix.readxszj.R.id.title_rv)
        weekHotSearch.setPadding(resources.getDimensionPixelOffset(R.dimen.booklist_pading_left_half),0,resources.getDimensionPixelOffset(R.dimen.booklist_pading_right),0)
        weekHotSearch.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,4)
        weekHotSearch.setNestedScrollingEnabled(false)



        view!!.findViewById<View>(R.id.history_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_left_text).text = getString(R.string.search_history_title)
        view!!.findViewById<View>(R.id.history_search).findViewById<ImageView>(R.id.title_right_image).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.history_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).setCompoundDrawables(null,null,null,null)
        view!!.findViewById<View>(R.id.history_search).findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).visibility = View.GONE
        view!!.findViewById<View>(R.id.history_search).findViewById<ImageView>(R.id.title_right_image).setImageResource(R.drawable.ic_delete)
        // Clearing only changes the in-memory list. The stored string is overwritten with the now
        // empty list when onDestroy runs.
        view!!.findViewById<View>(R.id.history_search).findViewById<ImageView>(R.id.title_right_image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                historyList.clear()
                historyAdapter.notifyDataSetChanged()
            }
        })
        historySearch = view!!.findViewById<View>(R.id.history_search).findViewById(com.teltarix.readxszj.R.id.title_rv)
        historySearch.setLayoutType(LxcRecyclerView.LayoutType.FLOW,0)
        historySearch.setPadding(ViewUtils.dip2px(context,10F).toInt(),0,ViewUtils.dip2px(context,10F).toInt(),0)
        historyAdapter = SearchHistoryAdapter(historyList)
        // The inflated empty view is shown by the adapter whenever historyList has no entries,
        // including right after the delete button clears it.
        historyAdapter.setEmptyView(View.inflate(context,R.layout.include_history_empty,null))
        historyAdapter.onItemClickListener = this
        historySearch.setAdapter(historyAdapter)
        historySearch.setNestedScrollingEnabled(false);




        // Kept hidden until setSearchRecData has data to show.
        view!!.findViewById<View>(R.id.hot_search).visibility = View.GONE
        view!!.findViewById<View>(R.id.week_hot_search).visibility = View.GONE


        view!!.findViewById<TextView>(R.id.tv_user_protocol).paint.isUnderlineText = true
        view!!.findViewById<TextView>(R.id.tv_privacy_protocol).paint.isUnderlineText = true
        view!!.findViewById<TextView>(R.id.tv_feedback).paint.isUnderlineText = true

        view!!.findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_privacy_protocol).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)

    }

    /**
     * The adapter reference tells which list the position indexes. The history branch casts the
     * host to SearchActivity, so hosting this fragment elsewhere would throw on a history tap.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if(adapter==historyAdapter){
            val activity = activity as SearchActivity
            activity.goSearch(historyList.get(position))
        }else if (adapter==hotAdapter){
            goBook(hotlist.get(position))
        }else if (adapter==weekAdapter){
            goBook(weeklist.get(position))
        }

    }

    /**
     * The book's id, channel and third-party id are passed as extras under the keys
     * BookInfoFragment is opened with.
     */
    fun goBook(item:BookListBean){
        val intent = Intent();
        intent.putExtra("_id1",item.book_id);
        intent.putExtra("channel",item.channel)
        intent.putExtra("third_book_id",item.third_book_id)
        startFragment(intent,BookInfoFragment::class.java)
    }

    /**
     * New text goes to the front. A duplicate is ignored rather than moved, so [b, a] plus "a"
     * stays [b, a], while adding "c" gives [c, b, a]. Empty text is skipped, and the list has no
     * size limit.
     */
    fun addHistroyText(text:String){
        if(!TextUtils.isEmpty(text)){
            if(!historyList.contains(text)){
                historyList.add(0, text)
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each entry gets a trailing "|", so [c, b] is saved as "c|b|". onCreate's isEmpty check drops
     * the empty piece after the last separator on reload.
     */
    override fun onDestroy() {
        super.onDestroy()
        var historyText = ""
        for (itemStr in historyList){
            historyText += itemStr+"|"
        }
        SPUtils.save("search_history",historyText)
    }

    /**
     * The clicked view is matched against the three link views. The two protocol links open
     * bundled HTML assets in WebFragment with an empty title, and the feedback link opens
     * FeedbackCommitFragment.
     */
    override fun onClick(v: View) {
        if(v == view!!.findViewById<TextView>(R.id.tv_user_protocol)){
            val intent = Intent()
            intent.putExtra("link", "file:///android_asset/html/user_protocol.html")
            intent.putExtra("title", "")
            startFragment(intent, WebFragment::class.java)
        }else if(v==view!!.findViewById<TextView>(R.id.tv_privacy_protocol)){
            val intent = Intent()
            intent.putExtra("link", "file:///android_asset/html/service_agreement.html")
            intent.putExtra("title", "")
            startFragment(intent, WebFragment::class.java)
        }else if(v==view!!.findViewById<TextView>(R.id.tv_feedback)){
            startFragment(FeedbackCommitFragment::class.java)
        }
    }
}
