/*
 * Shows paged book search results for a keyword, with a header stating the match count, and a grid
 * of hot books in two places: as a footer of the result list and in a separate section (foolv)
 * that appears when a search finds nothing. doSearch resets the list and asks the presenter for
 * the first page. The presenter answers through setSearchListData, loadEnd or loadFail, which
 * append items, stop paging and toggle the fallback section. Both adapters report clicks here,
 * opening BookInfoFragment with the tapped book's ids. onCreate needs mSearchList from
 * initFragment, and doSearch, setHotList and setCount need the adapters and views that onCreate
 * sets up.
 */
package com.teltarix.kmreader.modules.book.search

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.SearchBean
import com.teltarix.kmreader.data.bean.SearchRecBean
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import kotlinx.android.synthetic.main.fragment_search.*

class SearchResultFragment : MvpFragment<SearchPrecenter>(),SearchContract.SearchView, BaseQuickAdapter.OnItemClickListener {
    // Current keyword, read by the load-more listener, the count header's highlighted text and
    // adapter.keyword.
    var searchText: String? = null
    lateinit var adapter: BookListAdapter
    lateinit var likeAdapter: BookListAdapter
    // Result pages are appended here, and its contents are passed to getNextPage to choose the
    // next page to request.
    lateinit var mSearchList: ArrayList<BookListBean>
    lateinit var heatView: FrameLayout
    lateinit var countView: TextView
    // Shared by likeAdapter, so setHotList refreshes the footer grid and the fallback grid
    // together.
    var hotlist = ArrayList<BookListBean>()
    override fun initFragment() {
        super.initFragment()
        mSearchList = ArrayList()
    }

    override fun onCreate() {

        adapter = BookListAdapter(1, mSearchList)
        likeAdapter = BookListAdapter(2, hotlist)
        likeAdapter.onItemClickListener = this
        adapter.onItemClickListener = this
        // Skips the request while one is already loading or when there is no keyword, so scrolling
        // cannot fire duplicate page requests.
        adapter.setOnLoadMoreListener({
            if (!presenter!!.isLoading && !TextUtils.isEmpty(searchText)) {
                presenter!!.doSearch(searchText,
                        HttpControl.getInstance().getNextPage(mSearchList, 30))
            }
        }, search_rv)
        search_rv.setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM)

        val rootView = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        val emptyTextView = rootView.findViewById<TextView>(R.id.empty_text)
        emptyTextView.visibility = View.VISIBLE
        adapter.emptyView = rootView
        adapter.setSingle(true)
        search_rv.adapter = adapter

        //footview
        val rootView2 = View.inflate(context, R.layout.item_title_rv, null)

        // The footer carries the weekly hot grid below the results.
        adapter.setFooterView(rootView2)

        val right = rootView2.findViewById<View>(R.id.title_right_text)
        right.visibility = View.GONE
        val title = rootView2.findViewById<TextView>(R.id.title_left_text)
        title.text = getString(R.string.search_weekhot_title)
        val titlerv = rootView2.findViewById<LxcRecyclerView>(R.id.title_rv)


        titlerv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        titlerv.setPadding(resources.getDimensionPixelOffset(R.dimen.booklist_pading_left_half), 0, resources.getDimensionPixelOffset(R.dimen.booklist_pading_right), 0)
        titlerv.adapter = likeAdapter

        val view=View.inflate(context,R.layout.layout_singtext,null)
        heatView=view as FrameLayout
        countView=heatView.findViewById<TextView>(R.id.singtext_tv)
        // The header holds the count line that setCount fills or hides.
        adapter.setHeaderView(heatView)

        // The header starts visible with a count of 0 until the first response arrives.
        setCount("0",true)


        title_left_text.text = getString(R.string.search_think_likes)
        title_rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        title_rv.adapter = likeAdapter
        title_rv.setPadding(resources.getDimensionPixelOffset(R.dimen.booklist_pading_left_half), 0, resources.getDimensionPixelOffset(R.dimen.booklist_pading_right), 0)
        title_right_text.visibility = View.GONE
        // The fallback section stays hidden until a search finishes with no results.
        foolv.visibility=View.GONE


    }


    override fun bindPresenter(): SearchPrecenter {
        return SearchPrecenter()
    }


    fun doSearch(text: String) {
        searchText = text
        // The list is cleared before the request, so getNextPage sees an empty list and the old
        // results disappear at once.
        mSearchList.clear()
        adapter.notifyDataSetChanged()
        if (!TextUtils.isEmpty(searchText)) {
            presenter!!.doSearch(searchText,
                    HttpControl.getInstance().getNextPage(mSearchList, 30))
        }
    }

    fun setHotList(list: List<BookListBean>) {
        hotlist.clear()
        hotlist.addAll(list)
        likeAdapter.notifyDataSetChanged()
    }
    fun setCount(count:String,isShow:Boolean){
        if(isShow){
            heatView.visibility= View.VISIBLE
            // The keyword is HTML-escaped before being wrapped in a font tag, so markup typed into
            // the query is shown as text. The format string receives the keyword and the count in
            // that order.
            countView.text = Html.fromHtml(String.format(resources.getString(R.string.search_count),
                    "<font color='"+resources.getColor(R.color.base_text_theme_color)+"'>"+TextUtils.htmlEncode(searchText.toString())+"</font>",count))

        }else{
            heatView.visibility= View.GONE
        }
    }
    override fun loadEnd() {
        adapter.loadMoreEnd()
        // An empty result after paging ends shows the fallback section and hides the count header.
        if (mSearchList.size == 0) {
            foolv.visibility = View.VISIBLE
            setCount("",false)
        } else {
            foolv.visibility = View.GONE
        }
    }

    override fun loadFail() {
        adapter.loadMoreFail()
        // A failure with nothing loaded is treated the same as an empty result.
        if (mSearchList.size == 0) {
            foolv.visibility = View.VISIBLE
            setCount("",false)
        } else {
            foolv.visibility = View.GONE
        }
    }


    override fun setSearchListData(bean: SearchBean) {
        if (bean.result != null) {
            mSearchList.addAll(bean.result)
        }
        // Load-more is marked complete only after the page is appended. The adapter gets the
        // keyword before the refresh.
        adapter.loadMoreComplete()
        adapter.keyword = searchText
        adapter.notifyDataSetChanged()
        // The server's count is shown even when the page is empty, for example "0".
        setCount(bean.search_count,true)
        if (mSearchList.size == 0) {
            foolv.visibility = View.VISIBLE
        } else {
            foolv.visibility = View.GONE
        }


    }

    //点击事件
    override fun onItemClick(ada: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        // The position indexes the list that the clicked adapter was built on. If neither adapter
        // matches, the intent carries no extras but the info screen still opens.
        when (ada) {
            likeAdapter -> {
                intent.putExtra("_id1", hotlist[position].book_id)
                intent.putExtra("channel", hotlist[position].channel)
                intent.putExtra("third_book_id", hotlist[position].third_book_id)
            }
            adapter -> {
                intent.putExtra("_id1", mSearchList[position].book_id)
                intent.putExtra("channel", mSearchList[position].channel)
                intent.putExtra("third_book_id", mSearchList[position].third_book_id)
            }
        }

        startFragment(intent, BookInfoFragment::class.java)
    }


    // Search recommendations are ignored by this screen.
    override fun setSearchRecData(list: List<SearchRecBean>?) {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search
    }


}
