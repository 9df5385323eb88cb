/*
 * Shows live keyword suggestions for the search page. setKeyWord clears the list, passes the
 * keyword to the adapter and asks the presenter for matches when the keyword is not empty. setData
 * appends a delivered list and refreshes the adapter. onCreate must run before setKeyWord, because
 * it initialises the lateinit adapter. Tapping a row with no book_id starts a search on the author
 * name through SearchActivity; any other row opens BookInfoFragment for that book.
 */
package com.teltarix.kmreader.modules.book.search

import android.content.Intent
import android.text.TextUtils

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.SearchFocusBean
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

import java.util.ArrayList

/**
 * 搜索焦点页面
 */
class SearchFocusFragment : MvpFragment<SearchFocusPresenter>() {
    lateinit var adapter: SearchFocusAdapter
    var mData = ArrayList<SearchFocusBean>()
    override fun bindLayout() = R.layout.fragment_search_focus
    override fun bindPresenter(): SearchFocusPresenter {
        return SearchFocusPresenter()
    }

    override fun onCreate() {
        adapter = SearchFocusAdapter(mData)
        requireView().findViewById<LxcRecyclerView>(R.id.focus_rv)
            .setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        // The cast requires the host to be SearchActivity; any other host would throw
        // ClassCastException on an author row.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (TextUtils.isEmpty(mData[position].book_id)) {
                (activity as SearchActivity).goSearch(mData[position].author_name)
            } else {
                // 进入书籍详情页
                val intent = Intent()
                // The keys "_id1", "channel" and "third_book_id" are passed as extras to
                // BookInfoFragment, which receives the Intent.
                intent.putExtra("_id1", mData[position].book_id)
                intent.putExtra("channel", mData[position].channel)
                intent.putExtra("third_book_id", mData[position].third_book_id)
                startFragment(intent, BookInfoFragment::class.java)
            }
        }
        requireView().findViewById<LxcRecyclerView>(R.id.focus_rv).adapter = adapter

    }

    /**
     * 设置关联键值
     * @param text 关键字
     */
    fun setKeyWord(text: String) {
        // The list is cleared first because setData only appends. Without this, earlier keywords'
        // suggestions would accumulate.
        mData.clear()
        adapter.setKeyword(text)
        adapter.notifyDataSetChanged()
        // An empty keyword leaves the list empty and sends no presenter request.
        if (!TextUtils.isEmpty(text)) {
            presenter.getKeyWord(text)
        }
    }

    /**
     * 设置关联键值数据
     * @param datas 列表
     */
    fun setData(datas: List<SearchFocusBean>?) {
        // A null list is ignored; a non-null one is appended and the adapter is refreshed.
        datas?.run {
            mData.addAll(this)
            adapter.notifyDataSetChanged()
        }
    }
}
