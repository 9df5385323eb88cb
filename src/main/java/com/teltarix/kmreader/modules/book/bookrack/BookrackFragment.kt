/*
 * Shows the user's bookshelf from the shared AppConfig.getInstance().bookList, with a rotating
 * banner of suggested books and a recommendation list below it. Each onResume, and each
 * pull-to-refresh, asks the presenter for shelf data and a title ad. setData fills the shelf (with
 * an empty entry appended last), the banner and the recommendation modules from one BookRackData.
 * The isLoadingData flag blocks overlapping requests until loadFinish clears it. Taps send each
 * shelf item to the store, an ad handler, similar books or the reader, depending on its position
 * and flags.
 */
package com.teltarix.kmreader.modules.book.bookrack

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxc.count.UmStatistic
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.BookRackData
import com.teltarix.kmreader.data.bean.BookRackList
import com.teltarix.kmreader.data.bean.BookStoreBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.BookRackRecommentBookHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.modules.book.bookstore.BookStoreAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.modules.book.search.SearchActivity
import com.teltarix.kmreader.modules.user.ReadRecordFragment
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import com.youth.banner.Banner
import java.io.Serializable

class BookrackFragment : MvpFragment<BookrackPersenter>(), View.OnClickListener {
    /**
     * Holds the recommendation modules; click handling and "change batch" reloads only ever use
     * the first module.
     */
    private val recommendList = ArrayList<BookStoreBean>()
    /**
     * Set by loadData and onEvent and cleared only in loadFinish, so until loadFinish runs every
     * later refresh request is dropped.
     */
    var isLoadingData = false//数据是否正在加载
    var isLoadingAD = false//广告是否正在加载

    /**
     * requireView throws if the fragment has no view yet, so this lookup only works while the
     * layout is attached.
     */
    private fun <T : View> f(id: Int): T = requireView().findViewById(id)
    /**
     * Seeded from SPUtils so that a size change across app launches is also reported by setData.
     */
    var num = 0//当前书架size
    lateinit var emptyView:View
    /**
     * Backing list for the banner widget; the banner click handler indexes it by position, so it
     * must match the images passed to setImages.
     */
    lateinit var banner:ArrayList<BookRackList>
    lateinit var managerAdapter: BookrackAdapter
    lateinit var bookListAdapter: BookStoreAdapter
    var titleAdsBean:BannerBean?=null

    override fun bindPresenter(): BookrackPersenter {
        return BookrackPersenter()
    }

    fun focus() {}
    @SuppressLint("InflateParams")
    override fun onCreate() {
        // Initialised before the banner click listener below can read it.
        banner= ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            // Pads the top by the status bar height so content starts below the status bar on
            // KitKat and later.
            f<FrameLayout>(R.id.statusBar).setPadding(0, StatusbarUtils.getStatusBarHeight(context), 0, 0)
        num = SPUtils.get("BOOKRACK_LIST_COUNT",0)
        managerAdapter= BookrackAdapter(AppConfig.getInstance().bookList)
        val instance = AppConfig.getInstance()
        // A bookRackType of 1 gives a 3-column grid; any other value gives a single-column list.
        if(instance.bookRackType == 1)
            f<LxcRecyclerView>(R.id.bookrack_rv).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,3)
        else
            f<LxcRecyclerView>(R.id.bookrack_rv).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        f<LxcRecyclerView>(R.id.bookrack_rv).setDivider(10.toFloat(), LxcRecyclerDecoration.IntervalType.TOP)
        f<LxcRecyclerView>(R.id.bookrack_rv).adapter = managerAdapter
        // The empty view starts invisible and is only shown by setListAd, setListAdEnd or
        // dataError, so no empty state appears before the first result.
        emptyView = View.inflate(activity!!,R.layout.item_booklist_empty_view,null)
        managerAdapter.emptyView = emptyView
        emptyView.visibility = View.INVISIBLE
        // Long press on a non-ad entry opens the shelf editor with the whole list as a
        // Serializable, using request code 11; returning true consumes the gesture so the click
        // listener does not also fire.
        managerAdapter.setOnItemLongClickListener { _, _, i ->
            val dataY = AppConfig.getInstance().bookList[i]
            if(!dataY.isAD){//非广告区 的操作
                val intent = Intent()
                intent.putExtra("data",AppConfig.getInstance().bookList as Serializable)
                startFragmentForResult(intent,11,CompilerackFragment::class.java)
            }
            true
        }
        managerAdapter.setOnItemClickListener { adapter, view, position ->
            //快速点击判断
            if (AppUtil.onClickSynchronized()) {
                // The last entry is always the empty item added by addFindMore, so tapping it
                // opens MainActivity on the book store module.
                if(position == AppConfig.getInstance().bookList.size - 1){//立即觅书
                    val intent = Intent(activity,MainActivity::class.java)
                    intent.putExtra("main_module","book_store")
                    activity?.startActivity(intent)
                }else{
                    val dataX = AppConfig.getInstance().bookList[position]
                    if(dataX.isAD) {
                        ADdisposeHelper.skinAD(activity as BaseActivity?,dataX as BannerBean, ADdisposeHelper.AdStyle.BANNER_400P)
                    } else {
                        // A sold-out book opens similar books by its category id instead of the
                        // reader.
                        if(dataX.isSoldOut){
                            //相似推荐
                            val intent = Intent()
                            intent.putExtra("_id1",dataX.cate_id)
                            intent.putExtra("title",dataX.name)
                            (context as BaseActivity).startFragment(intent, SimilarBookFragment::class.java)
                        }else{
                            // Resumes reading at the stored chapter and progress, then reports the
                            // open to analytics.
                            val intent = Intent(context, ReaderPageActivity::class.java)
                            intent.putExtra("_id1", dataX.book_id)
                            intent.putExtra("_id2", dataX.chapter_id)
                            intent.putExtra("title", dataX.name)
                            intent.putExtra("third_book_id", dataX.third_book_id)
                            intent.putExtra("channel", dataX.channel)
                            intent.putExtra("read_progress", dataX.progress)
                            startActivity(intent)
                            onStatistics(dataX)
                        }
                    }
                }
            }
        }

        f<LinearLayout>(R.id.ll_book_rack_search).setOnClickListener(this)
        f<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadData() }
        f<Banner>(R.id.bookrack_recomment_banner).setOnBannerListener { position ->
            //跳转
            val intent = Intent()
            intent.putExtra("_id1", banner[position].book_id)
            intent.putExtra("channel", banner[position].channel)
            intent.putExtra("third_book_id", banner[position].third_book_id)
            startFragment(intent, BookInfoFragment::class.java)
        }
        f<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(context))
        f<LinearLayout>(R.id.ll_book_rack_top_ad).setOnClickListener(this)
        f<LinearLayout>(R.id.ll_book_rack_read_history).setOnClickListener(this)
        initRecommendView()
    }

    /**
     * Only hot or fixed recommendations are reported; `when` picks the first match, so an item
     * with both flags counts as hot, and ordinary shelf books send nothing.
     */
    private fun onStatistics(item: BookRackList?) {
        val hashMap = HashMap<String, Any>()
        item?.let {
            hashMap["book_name"] = it.name
            hashMap["book_type"] = it.cate_id
            when {
                it.isHotRecommend -> UmStatistic.getInstance().onEventObject(context, "book_rack_rotate_recommend", hashMap)
                it.isRecommend -> UmStatistic.getInstance().onEventObject(context, "book_rack_fixed_recommend", hashMap)
            }
        }
    }

    /**
     * Reloads on every return to the fragment and refreshes today's reading minutes.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        refrishReadTime()
    }

    private fun initRecommendView() {
        // Starts with no data; setRecommendList fills it.
        bookListAdapter = BookStoreAdapter(null)
        f<LxcRecyclerView>(R.id.recommend_rv).setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM)
        f<LxcRecyclerView>(R.id.recommend_rv).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        // Nested scrolling is off so this list moves with the outer page instead of scrolling by
        // itself.
        f<LxcRecyclerView>(R.id.recommend_rv).isNestedScrollingEnabled = false
        f<LxcRecyclerView>(R.id.recommend_rv).canScrollVertically(false)
        f<LxcRecyclerView>(R.id.recommend_rv).adapter = bookListAdapter
        bookListAdapter.setOnItemClickListener { adapter, view, position ->
            if (recommendList.size <= 0 || position < 0 || position >= recommendList[0].list.size)
                return@setOnItemClickListener
            val item = recommendList[0].list[position]
            // Entries flagged "ad_bookstore" open their url in a WebFragment; all others open book
            // details.
            if ("ad_bookstore" == item.flag) {
                val intent = Intent()
                intent.putExtra("link", item.url)
                intent.putExtra("title", item.title)
                (context as BaseActivity).startFragment(intent, WebFragment::class.java)
            } else {
                val intent = Intent()
                intent.putExtra("_id1", item.book_id)
                intent.putExtra("channel", item.channel)
                intent.putExtra("third_book_id", item.third_book_id)
                (context as BaseActivity).startFragment(intent, BookInfoFragment::class.java)
            }
            val hashMap = HashMap<String, Any>()
            hashMap["book_name"] = item.name
            hashMap["book_type"] = item.catename
            UmStatistic.getInstance().onEventObject(context, "book_rack_recommend_book", hashMap)
        }
        bookListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Either "change batch" button reloads the first module's books.
                com.teltarix.readxszj.R.id.title_right_text,R.id.ad_title_right_text -> {
                    refreshRecommendList()
                }
            }
        }
    }

    /**
     * Reuses the first module's tag and the stored user_sex, defaulting to 1; updateRecommendList
     * is the method that swaps in a new batch of books.
     */
    private fun refreshRecommendList() {
        if (recommendList.size > 0) {
            val tag = recommendList[0].tag
            presenter.loadMosdList(tag,SPUtils.get<Int>("user_sex",1),0)
        }
    }

    fun setTitleADS(bean: BannerBean){
        // Stored for onClick, which reads it with !!; the top ad row only becomes visible here,
        // after the bean is set.
        titleAdsBean = bean
        f<LinearLayout>(R.id.ll_book_rack_top_ad).visibility = View.VISIBLE
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE,context,titleAdsBean?.thumb,f<ImageView>(R.id.iv_book_rack_top_ad))
    }

    fun refrishReadTime(){
        // Shows the minutes in large bold text, followed by a small hint-coloured label.
        f<TextView>(R.id.read_times)?.text = Html.fromHtml("<big><big><strong>"
                + AppConfig.getInstance().readTime
                +"</strong></big></big>  分钟"
                + "<small><small><small> <font color ='"
                + ColorUtils.getColorHexaRes(R.color.base_text_hint)+"'>（今日已读）</font></small></small></small>")
    }

    /**
     * A request made while one is running, including a pull-to-refresh, is dropped. The title ad
     * is only requested together with shelf data.
     */
    private fun loadData() {
        if(!isLoadingData){
            isLoadingData = true
            presenter.getData()
            presenter.getTitleADS()
        }
    }

    /**
     * Only an active fragment reacts to the refresh code, and it reloads shelf data without the
     * title ad.
     */
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if(isActive && even.code == EventBusMsg.CODE.REFRESH_TO_BOOKSRACK){//刷新书架
            if(!isLoadingData){
                isLoadingData = true
                presenter.getData()
            }
        }
    }

    fun setListAdEnd(){
        isLoadingAD = false
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Only the first ad is used. Its fields are copied into a new BookRackList inserted at index
     * 0, which moves every book down one place; the empty item stays last.
     */
    fun setListAd(t: ArrayBean<BannerBean>) {
        if(!t.data.isNullOrEmpty()){
            val ad = t.data[0]
            val data = BookRackList()
            data.thumb = ad.thumb
            data.title = ad.title
            data.url = ad.url
            data.new_title = ad.content
            data.id = ad.id
            data.from_tag = ad.from_tag
            data.type = ad.type
            data.platform_id = ad.platform_id
            data.platform_name = ad.platform_name
            data.platform_code = ad.platform_code
            AppConfig.getInstance().bookList.add(0,data)
        }
        emptyView.visibility = View.VISIBLE
        isLoadingAD = false
        // notifyDataSetChanged is used because the list was changed in place and the adapter holds
        // that same list.
        managerAdapter.notifyDataSetChanged()
    }

    /**
     * Ends the refresh and shows the empty view even if the shelf still holds entries.
     */
    fun dataError(){
        loadFinish()
        emptyView.visibility = View.VISIBLE
    }
    fun loadFinish(){
        f<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        isLoadingData = false
    }

    /**
     * The shelf is rebuilt first, so the saved and compared size includes the empty item; e.g. 4
     * collected books saves 5. isLoadingData stays set until loadFinish.
     */
    fun setData(t:BookRackData){
        val collect = t.collect
        addBookRackContent(collect)
        val tuijian = t.tuijian
        updateBannerList(tuijian)
        val modlist = t.modlist
        setRecommendList(modlist)
        SPUtils.save("BOOKRACK_LIST_COUNT",AppConfig.getInstance().bookList.size)
        // Because the empty item makes the size at least 1, a first run with num 0 always reports.
        if(num != AppConfig.getInstance().bookList.size){
            val hashMap = HashMap<String,Any>()
            hashMap["bookrack"] = AppConfig.getInstance().bookList.size.toString()
            UmStatistic.getInstance().onEventObject(context, "bookrack", hashMap)
            num = AppConfig.getInstance().bookList.size
        }
    }
    /* 设置下方推荐列表数据 */
    private fun setRecommendList(recommend: List<BookStoreBean>) {
        // Replaces every module, not just the first.
        recommendList.clear()
        recommendList.addAll(recommend)
        bookListAdapter.replaceData(recommendList)
    }
    /* 更新下方推荐列表 */
    fun updateRecommendList(recommend: List<BookListBean>) {
        // Does nothing if no modules exist yet or the new batch is empty, so the current books
        // stay shown.
        if (recommendList.size < 1 || recommend.isEmpty())
            return
        recommendList[0].list.clear()
        recommendList[0].list.addAll(recommend)
        bookListAdapter.replaceData(recommendList)
    }
    /**
     * This empty entry is what the click listener treats as the "find more" item at the last
     * position.
     */
    private fun addFindMore() {
        val moreData = BookRackList()
        AppConfig.getInstance().bookList.add(moreData)
    }
    private fun addBookRackContent(collect: List<BookRackList>) {
        // Cleared and refilled in place so AppConfig and the adapter keep sharing the same list
        // object.
        AppConfig.getInstance().bookList.clear()
        AppConfig.getInstance().bookList.addAll(collect)
        addFindMore()

        managerAdapter.replaceData(AppConfig.getInstance().bookList)
    }

    /*跟新书籍推荐*/
    private fun updateBannerList(bannerListBean: List<BookRackList>) {
        // Cleared before the check, so null or empty input hides the banner.
        banner.clear()
        if (bannerListBean!=null&&!bannerListBean.isEmpty()) {
            banner.addAll(bannerListBean)
        }
        if(!banner.isEmpty()){
            f<Banner>(R.id.bookrack_recomment_banner)?.visibility = View.VISIBLE
            // Sets the image loader on every update before passing images and starting rotation.
            f<Banner>(R.id.bookrack_recomment_banner).setImageLoader(BookRackRecommentBookHelper())
            f<Banner>(R.id.bookrack_recomment_banner)?.setImages(banner)
            f<Banner>(R.id.bookrack_recomment_banner)?.start()
        }else{
            f<Banner>(R.id.bookrack_recomment_banner)?.visibility = View.GONE
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_bookrack
    }
    override fun onClick(v: View) {
        // Tells the three registered rows apart by comparing the clicked view with each looked-up
        // view.
        if(v == f<LinearLayout>(R.id.ll_book_rack_search)){
            val intent = Intent()
            intent.putExtra("tag",SPUtils.get<Int>("user_sex",1))
            intent.setClass(context, SearchActivity::class.java)
            startActivity(intent)
        }else if(v == f<LinearLayout>(R.id.ll_book_rack_top_ad)){
            val hashMap = HashMap<String, Any>()
            // Falls back to an empty name when the ad has no title.
            hashMap["book_name"] = titleAdsBean!!.title?:""
            UmStatistic.getInstance().onEventObject(context, "book_rack_top_ad", hashMap)
            ADdisposeHelper.skinAD(activity as BaseActivity?,titleAdsBean, ADdisposeHelper.AdStyle.DIY)
        }else if(v == f<LinearLayout>(R.id.ll_book_rack_read_history)){
            startFragment(Intent(),ReadRecordFragment::class.java)
        }
    }

}
