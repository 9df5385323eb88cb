/*
 * Shows a book's chapter catalog as a list with a header holding the chapter count, a sort toggle,
 * a range spinner and a banner ad slot. newInstance packs the book and channel into arguments,
 * initFragment reads them back, and onViewCreated hands them to the presenter. Each refresh and
 * resume asks the presenter for the catalog, which comes back through setBookCatelogData or
 * loadErr, while loadAD comes back through setAd. The chapter list, readIndex and isASC are shared
 * by the adapter, the sort toggle, the spinner and the click handler, so a tapped row is turned
 * back into an ascending chapter index before leaving.
 */
package com.teltarix.kmreader.modules.book.catalog

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseListFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.CatelogListBean
import com.teltarix.kmreader.data.bean.ChapterListBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.ADs.ADHelper
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity

import org.greenrobot.eventbus.EventBus

import kotlin.math.ceil

class CatelogListFragment : BaseListFragment<CatelogListPresenter>() {
    lateinit var sort_img : ImageView
    lateinit var sort_layout: View
    lateinit var catelog_count: TextView
    lateinit var catelog_sort: TextView
    var catelog_spin:Spinner?=null
    lateinit var adapter:SpinnerAdapter
    var book_id = "0"//书籍ID
    /**
     * Stays -1 when no chapter should be scrolled to; it is set from the arguments and updated on
     * each tap.
     */
    var readIndex = -1//阅读的章节位置
    var isFromRead = false//是否从阅读进入目录
    var channelName: String = ""
    var channelBookId: String = ""
    var adBean: BannerBean? = null
    var adhelper: ADHelper? = null
    /**
     * Swallows the first spinner selection; once true it is never cleared in this class.
     */
    var flag:Boolean=false
    var adLayout: FrameLayout?=null
    override fun bindPresenter(): CatelogListPresenter = CatelogListPresenter()

    /**
     * The adapter gets the same list instance that setBookCatelogData clears and refills, so
     * notifyDataSetChanged is enough to show new data.
     */
    override fun bindAdapter(): BaseQuickAdapter<*, *> = CatalogListAdapter(catelogList, readIndex)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initBookChannel(book_id, channelBookId, channelName)
    }

    override fun onRefresh() {
        presenter.getBookCatelog()
        // The reloaded list replaces any reordered one, so the toggle goes back to its ascending
        // state.
        resetSort()
    }

    /**
     * The whole catalog arrives in one request, so there is no further page to fetch.
     */
    override fun onLoadMore() {}

    override fun initFragment() {
        val bundle = arguments
        if (bundle != null) {
            book_id = bundle.getString("book_id")
            // getInt yields 0 when the key is absent, so a missing index scrolls to the first row
            // rather than staying at -1.
            readIndex = bundle.getInt("readIndex")
            isFromRead = bundle.getBoolean("isFromRead")
            channelName = bundle.getString("channel")
            channelBookId = bundle.getString("third_book_id")
        }
    }

    /**
     * Spinner labels, one per block of 100 chapters, rebuilt by setSpin and passed to the
     * presenter on each sort toggle.
     */
    var list = ArrayList<String>()
    /**
     * True while the list is in ascending order.
     */
    internal var isASC = true
    /**
     * 重置排序
     */
    fun resetSort() {
         isASC = true
        catelog_sort.text = resources.getString(R.string.book_catalog_sort_ord)
        sort_img.setImageResource(R.drawable.ic_sort_dao)
    }

    override fun onCreate() {
        val head_view = View.inflate(context, R.layout.cateloglist_heat, null)
        catelog_count = head_view.findViewById(R.id.catelog_count)
        sort_img = head_view.findViewById(R.id.sort_img)
        catelog_sort = head_view.findViewById(R.id.catelog_sort)
        sort_layout = head_view.findViewById(R.id.sort_layout)
        catelog_spin = head_view.findViewById(R.id.catelog_spin)
        adLayout=head_view.findViewById(com.teltarix.readxszj.R.id.ad_layout)
        addTitleTopView(head_view)
        sort_layout.setOnClickListener{
            // The presenter gets the direction before isASC is flipped at the end, and both the
            // chapter list and the spinner labels go through it so they stay in step.
            presenter.sort(catelogList, isASC)
            mAdapter.notifyDataSetChanged()
            presenter.sortSpin(list)
            adapter.notifyDataSetChanged()
            // The label and icon show the state after the toggle: a list that was ascending gets
            // the pair resetSort does not use.
            if (isASC) {
                catelog_sort.text = resources.getString(R.string.book_catalog_sort_asc)
                sort_img.setImageResource(R.drawable.ic_sort_zheng)
            } else {
                catelog_sort.text = resources.getString(R.string.book_catalog_sort_ord)
                sort_img.setImageResource(R.drawable.ic_sort_dao)
            }
            isASC = !isASC


        }
        bottom_layout.visibility = View.GONE
        emptyView.visibility = View.INVISIBLE

        // The banner result comes back through setAd.
        presenter.loadAD()
    }
    fun setAd(bean: BannerBean){
        adBean=bean
        // Releases the previous banner helper first so repeated ad results keep only one alive;
        // adLayout must already be set by onCreate.
        adhelper?.onDestroy()
        adhelper= ADHelper()
        adhelper?.loadBookCatalogBannerAD(activity as BaseActivity,adLayout!!,bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        adhelper?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume and puts the toggle back to ascending.
        presenter.getBookCatelog()
        resetSort()
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        (mAdapter as CatalogListAdapter).setReadIndex(position)
        readIndex = position
        if (isFromRead) {//从阅读页进入目录，选择目录退出目录
            var msg = EventBusMsg(EventBusMsg.CODE.READ_TO)
            // Maps the tapped row back to its ascending chapter index: with 500 chapters shown
            // descending, row 0 becomes 499.
            msg.status = if (isASC) position else (catelogList.size - position - 1)
             msg.chapterIsUnlocked = catelogList.get(readIndex).hasUnlocked()//该章节是否解锁
            EventBus.getDefault().post(msg)
            activity?.finish()
        } else {//从书架等进入阅读界面
            val intent = Intent()
            // Passes on the title that this screen's own activity was started with.
            intent.putExtra("title", activity?.intent?.getStringExtra("title"))
            intent.putExtra("_id1", book_id)
            intent.putExtra("_id2", catelogList[position].chapter_id) //章节id
            intent.putExtra("channel", channelName)
            intent.putExtra("third_book_id", channelBookId)
            intent.setClass(context, ReaderPageActivity::class.java)
            startActivity(intent)
        }
        finish()

    }

    /**
     * 设置spinner章节索引数据
     */
    fun setSpin(){
        // One spinner entry per 100 chapters, rounded up: 250 chapters give 3 entries labelled
        // 1-100, 101-200 and 201-250, and an empty catalog gives none.
        val ceil:Int= ceil(catelogList.size/100.0).toInt()
        list.clear()
        for (i in 0 until ceil) {
            val startIndex = i * 100 + 1
            var endIndex = startIndex + 99
            // The last block is clipped to the catalog size.
            if (endIndex > catelogList.size) {
                endIndex = catelogList.size
            }

            val format = String.format(context!!.getString(R.string.book_catalog_selectcatelog_text), "$startIndex-$endIndex")
            list.add(format)
        }
        // A new adapter is built on each call, which is why the sort toggle refers to the latest
        // one.
        adapter = SpinnerAdapter(activity, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        catelog_spin?.setAdapter(adapter)
        catelog_spin?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // 首次选中由设置适配器触发，不滚动
                if(flag){
                    val layoutManager = recycleView.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(position * 100, 0)
                }else{
                    flag=true
                }

            }
        })

    }
    var catelogList = ArrayList<ChapterListBean>()//章节目录数据集合
    /**
     * 设置书籍目录
     */
    fun setBookCatelogData(bean: ObjectBean<CatelogListBean>?) {
        emptyView.visibility = View.VISIBLE
        this.catelogList.clear()
        // A null bean, data or chapter_list leaves the list empty, so the count shows 0.
        if (bean?.data?.chapter_list != null) {
            this.catelogList.addAll(bean!!.data!!.chapter_list)
        }
        mAdapter.notifyDataSetChanged()

        catelog_count.text = String.format(resources.getString(R.string.book_catalog_count), this.catelogList!!.size)

        // Rebuilt after the list is filled because the number of entries depends on its size.
        setSpin()
        /**滚到阅读的章节位置**/
        if (readIndex != -1) {
            val layoutManager = recycleView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(readIndex, 0)
        }
        // Stops the refresh indicator once the list is shown.
        setRefreshing(false)
    }

    /**
     * 加载出错
     */
    fun loadErr() {
        // Only stops the refresh indicator; the previous list stays on screen.
        setRefreshing(false)
    }

    companion object {
        /**
         * The bundle keys must match those read back in initFragment.
         */
        fun newInstance(bookid: String, isFromRead: Boolean, readIndex: Int,
                        channelName: String, channelBookId: String): CatelogListFragment {
            val fragment = CatelogListFragment()
            val bundle = Bundle()
            bundle.putString("book_id", bookid)
            bundle.putBoolean("isFromRead", isFromRead)
            bundle.putInt("readIndex", readIndex)
            bundle.putString("channel", channelName)
            bundle.putString("third_book_id", channelBookId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
