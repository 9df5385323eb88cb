/*
 * Shows a book store screen: a vertical list of book sections with a header that holds an image
 * banner, shortcut buttons and a cycling text strip of operation items. initFragment settles sex
 * and typeTag from the fragment arguments or the host activity's intent, and onCreate then builds
 * the header, adapter, load-more and pull-to-refresh wiring before firstLoad asks the presenter
 * for page 1. Results come back through the public set methods, which rewrite mDatas, banners or
 * operas and then notify the adapter or banner. part and isUpdate are shared between firstLoad and
 * load-more so that a result either replaces or extends the list. A countdown drives the operation
 * strip, and doStatistics flushes list statistics when the screen is hidden.
 */
package com.teltarix.kmreader.modules.book.bookstore

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.BookStoreBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.BannerImageLoadHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.modules.book.classify.ClassifyNewFragment
import com.teltarix.kmreader.modules.book.classify.ScreenWanbenFragment
import com.teltarix.kmreader.modules.user.LotteryFragment
import com.teltarix.kmreader.modules.user.TasteChooseFragment
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import com.youth.banner.Banner
import java.io.Serializable

class BookStoreListFragment : MvpFragment<BookStoreListPresenter>(), View.OnClickListener {
    /**
     * Page number sent with list requests: firstLoad resets it to 1, and load-more increments it
     * before each request, so the first load-more asks for page 2.
     */
    var part = 1

    lateinit var book_classify: View
    lateinit var banner: Banner
    lateinit var book_crunchies: View
    lateinit var book_phone: View
    lateinit var book_lililicat: View
    lateinit var book_subject: View
    var book_direction_btn_layout: View? = null
    /**
     * Sections shown by the list; it is handed to the adapter's constructor and every change here
     * is followed by notifyDataSetChanged.
     */
    var mDatas = ArrayList<BookStoreBean>()
    /**
     * Nullable because arguments?.getInt gives null without arguments; every presenter call
     * unwraps it with !!.
     */
    var sex: Int? = 0
    /**
     * One of JINGXUAN, MALE or FAMALE; 0 means the "tag" argument was absent.
     */
    var typeTag: Int? = 0
    lateinit var booksroteAdapter: NewBookStoreAdapter
    lateinit var banners: ArrayList<BannerBean>
    var title_rv_line: View? = null
    var countDown: TimerCountDownHelper? = null
    lateinit var opertion_text: TextView
    lateinit var direction_next: View
    /**
     * Index into operas, set on each countdown tick and read when the slide-out animation ends.
     */
    var opertionIndex = 0
    lateinit var direction_redpacket: ImageView
    lateinit var operas: ArrayList<BannerBean>
    /**
     * out_amin slides the operation text from 0 up to -100, and its end listener starts in_amin,
     * which brings it from 100 back to 0.
     */
    var in_amin: LxcAnimationUtil? = null
    var out_amin: LxcAnimationUtil? = null
    lateinit var ad_text_layout: View
    /**
     * True when the next setBookStoreListData result must replace mDatas (first page or refresh),
     * false when it is appended by load-more.
     */
    var isUpdate = false
    override fun bindPresenter(): BookStoreListPresenter {
        return BookStoreListPresenter()
    }


    /**
     * Resolves sex from typeTag before super.initFragment runs: MALE (18) gives sex 1, FAMALE (19)
     * gives 2, JINGXUAN (17) reads the saved "user_sex" preference with default 1, and any other
     * tag keeps the "sex" argument.
     */
    override fun initFragment() {
        // Any exception while reading arguments is swallowed and the earlier defaults stay.
        try {
            sex = arguments?.getInt("sex")
            typeTag = arguments?.getInt("tag")
        } catch (e: Exception) {

        }
        banners = ArrayList()
        operas = ArrayList()
        // getInt returns 0 for a missing key, so a fragment built without "tag" takes it from the
        // activity intent, falling back to JINGXUAN.
        if (typeTag == 0) {
            val intent = activity?.intent
            typeTag = intent?.getIntExtra("tag", JINGXUAN)
        }
        if (typeTag == JINGXUAN) {
            sex = SPUtils.get("user_sex", 1)
        } else if (typeTag == MALE) {
            sex = 1
        } else if (typeTag == FAMALE) {
            sex = 2
        }

        super.initFragment()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_bookstore_list
    }

    override fun onCreate() {
        // Inflated without a parent and attached to the adapter as its header, so the banner and
        // shortcut buttons scroll with the list.
        val heatView = View.inflate(context, R.layout.bookstore_heatview, null)
        banner = heatView.findViewById(com.teltarix.readxszj.R.id.banner)
        book_classify = heatView.findViewById(R.id.book_classify)
        book_crunchies = heatView.findViewById(R.id.book_crunchies)
        book_phone = heatView.findViewById(R.id.book_phone)
        book_lililicat = heatView.findViewById(R.id.book_lililicat)
        book_subject = heatView.findViewById(R.id.book_subject)
        title_rv_line = heatView.findViewById(R.id.title_rv_line)
        book_direction_btn_layout = heatView.findViewById(R.id.book_direction_btn_layout)
        ad_text_layout = heatView.findViewById(R.id.ad_text_layout)
        opertion_text = heatView.findViewById(R.id.opertion_text)
        direction_redpacket = heatView.findViewById(R.id.direction_redpacket)
        booksroteAdapter = NewBookStoreAdapter(mDatas)
        booksroteAdapter.addHeaderView(heatView)
        val emptyDataView = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        booksroteAdapter.emptyView = emptyDataView
        // Maps the loading, failed and ended states to views inside the bookstore_loadend layout.
        booksroteAdapter.setLoadMoreView(object : LoadMoreView() {
            override fun getLayoutId(): Int {
                return R.layout.bookstore_loadend
            }

            override fun getLoadEndViewId(): Int {
                return com.teltarix.readxszj.R.id.load_end
            }

            override fun getLoadFailViewId(): Int {
                return R.id.load_re
            }

            override fun getLoadingViewId(): Int {
                return R.id.load_ing
            }
        })
        booksroteAdapter.setOnItemClickListener { _, _, i ->
            val bookStoreBean = booksroteAdapter.data[i]
            // item type 51 is the reading taste chooser
            if (bookStoreBean.itemType == 51) {
                startFragment(Intent(), TasteChooseFragment::class.java)
            }
        }

        // Re-requests one section's books; position i travels with the request so setMosdList or
        // setMosdListError update the same entry, ad sections using mod_tag instead of tag, and
        // the last argument is 1 only for JINGXUAN.
        booksroteAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                com.teltarix.readxszj.R.id.title_right_text -> {
                    // The refreshing flag stays set until setMosdList or setMosdListError clears
                    // it.
                    mDatas[i].refreshing = true
                    booksroteAdapter.notifyDataSetChanged()
                    presenter.loadMosdList(mDatas[i].tag, sex!!, i, if (typeTag == JINGXUAN) 1 else 0)
                }
                R.id.ad_title_right_text -> {
                    mDatas[i].refreshing = true
                    booksroteAdapter.notifyDataSetChanged()
                    presenter.loadMosdList(mDatas[i].mod_tag, sex!!, i, if (typeTag == JINGXUAN) 1 else 0)
                }
            }
        }
        val bookstore_rv = view!!.findViewById<LxcRecyclerView>(R.id.bookstore_rv)
        bookstore_rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        val bookstoreRv = bookstore_rv
        bookstoreRv.setAdapter(booksroteAdapter)
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { onStartLoad() }
        initHead()
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        // The divider and the direction buttons in the header are only shown on the JINGXUAN list.
        if (typeTag == JINGXUAN) {
            title_rv_line?.setVisibility(View.VISIBLE)
            book_direction_btn_layout?.setVisibility(View.VISIBLE)
        } else {
            title_rv_line?.setVisibility(View.GONE)
            book_direction_btn_layout?.setVisibility(View.GONE)
        }
        firstLoad()
        // Load-more clears isUpdate so the result is appended, and uses loadStoreData rather than
        // the loadData used for page 1.
        booksroteAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            isUpdate = false
            part++
            presenter.loadStoreData(part, sex!!, if (typeTag == JINGXUAN) 1 else 0)
        }, view!!.findViewById(R.id.bookstore_rv))
    }

    /**
     * Only acts when the fragment becomes invisible: gathers list statistics, sends statisticsData
     * to CpsHelper, and clears them afterwards, since clearing first would send nothing.
     */
    fun doStatistics(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            booksroteAdapter.doListStatistics()
            CpsHelper.getInstance().cpsRecommend(booksroteAdapter.statisticsData)
            clearStatisticsData()
        }
    }

    private fun clearStatisticsData() {
        booksroteAdapter.clearStatisticData()
        clearBannerStatisticsData()
    }

    private fun clearBannerStatisticsData() {

    }

    /**
     * Pull-to-refresh entry: reloads page 1, then collects and clears the statistics gathered so
     * far.
     */
    fun onStartLoad() {
        firstLoad()
        //清空第一条数据之前的埋点
        booksroteAdapter.doListStatistics()
        booksroteAdapter.clearListStatistics()
    }

    /**
     * Setting isUpdate and part = 1 before the request makes the answering setBookStoreListData
     * replace mDatas rather than append.
     */
    fun firstLoad() {
        isUpdate = true
        part = 1
        presenter.loadData(part, sex!!, if (typeTag == JINGXUAN) 1 else 0)
    }


    override fun onFirstVisible() {
        if (isActive) banner.startAutoPlay()
    }

    /**
     * Binds the banner to the banners list, which is still empty here and filled later by
     * setBannerData; a banner click passes banners[i] to ADdisposeHelper.skinAD.
     */
    fun initHead() {
        banner.setImages(banners)
        banner.setImageLoader(BannerImageLoadHelper())
        banner.start()
        banner.setOnBannerListener { i -> ADdisposeHelper.skinAD(activity as BaseActivity?, banners[i], ADdisposeHelper.AdStyle.BANNER_100P) }
        book_classify.setOnClickListener(this)
        book_subject.setOnClickListener(this)
        book_crunchies.setOnClickListener(this)
        book_lililicat.setOnClickListener(this)
        book_phone.setOnClickListener(this)
    }

    /**
     * Every shortcut is gated by AppUtil.onClickSynchronized; the shared intent carries sex under
     * "tag", while book_phone builds its own intent with a query map and a link instead.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        intent.putExtra("tag", sex)
        if (v == book_classify) {
            // 智能分类
            if (AppUtil.onClickSynchronized()) {
                startFragment(intent, ClassifyNewFragment::class.java)
            }
        } else if (v == book_subject) {
            // 专题
            if (AppUtil.onClickSynchronized()) {
                startFragment(intent, SubjectFragment::class.java)
            }
        } else if (v == book_crunchies) {
            // 榜单
            if (AppUtil.onClickSynchronized()) {
                startFragment(intent, RankingFragment::class.java)
            }
        } else if (v == book_phone) {
            if (AppUtil.onClickSynchronized()) {
                val intent2 = Intent()
                val map = HashMap<String, String>()
                map["from"] = "shuchengicon"
                // The HashMap is cast to Serializable so putExtra stores it as a serializable
                // extra.
                intent2.putExtra("query_parameters", map as Serializable)
                intent2.putExtra("link", URL.H5URL.USER_SUDOKU)
                startFragment(intent2, LotteryFragment::class.java)
            }
        } else if (v == book_lililicat) {
            if (AppUtil.onClickSynchronized()) {
                //完本精品
                startFragment(intent, ScreenWanbenFragment::class.java)
            }
        }
    }

    /**
     * Drops sections whose list is null or empty: data [A with 3 books, B with 0, C with null]
     * adds only A. part > 1 calls loadMoreEnd, marking loading ended after any page beyond the
     * first, while page 1 calls loadMoreComplete; the refresh header closes after an 800 ms delay.
     */
    fun setBookStoreListData(bean: ArrayBean<BookStoreBean>) {
        if (isUpdate) mDatas.clear()
        if (bean.data != null) {
            val tempp = ArrayList<BookStoreBean>()
            for (i in bean.data) {
                if (i.list != null && i.list.size > 0) {
                    tempp.add(i)
                }
            }
            mDatas.addAll(tempp)
        }
        closeLoadingDialog()
        if (part > 1) {
            booksroteAdapter.loadMoreEnd()
        } else {
            booksroteAdapter.loadMoreComplete()
        }
        booksroteAdapter.notifyDataSetChanged()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(800)
    }

    /**
     * Replaces the operation items; ad_text_layout is shown when data is present and is not hidden
     * again here, then startOpration updates the strip.
     */
    fun setOpData(bean: ArrayBean<BannerBean>?) {
        operas.clear()
        if (bean != null) {
            if (bean.data != null) {
                ad_text_layout.visibility = View.VISIBLE
                operas.addAll(bean.data)
            }
        }
        startOpration()
    }

    /**
     * Replaces banner images and restarts the banner with the new list.
     */
    fun setBannerData(bean: ArrayBean<BannerBean>?) {
        banners.clear()
        if (bean != null) {
            if (bean.data != null) {
                banners.addAll(bean.data)
            }
        }
        banner.setImages(banners)
        banner.start()
    }

    /**
     * Clears the refreshing flag so the section stops showing its loading state after a failed
     * re-request.
     */
    fun setMosdListError(position: Int) {
        mDatas[position].refreshing = false
        booksroteAdapter.notifyDataSetChanged()
        Logger.log("" + position)
    }

    /**
     * An empty result keeps the section's old books, but the refreshing flag is cleared either
     * way.
     */
    fun setMosdList(bean: ArrayBean<BookListBean>, position: Int) {
        val data = bean.data
        if (!data.isEmpty()) {
            mDatas[position].list.clear()
            mDatas[position].list.addAll(bean.data)
        }
        mDatas[position].refreshing = false
        booksroteAdapter.notifyDataSetChanged()
        Logger.log("" + position)
    }

    /**
     * Builds the countdown and both animations once, on the first call while active; later calls
     * only apply the single-item check below.
     */
    fun startOpration() {
        if (isActive) {
            if (countDown == null) {
                countDown = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
                    override fun onStart() {
                    }

                    override fun onCount(count: Long) {
                        if (out_amin != null) {
                            out_amin!!.start()
                        }
                        // Runs right after out_amin starts, and the index is only read when that
                        // 300 ms animation ends, so it sees the new value; with 3 items, count 10
                        // gives index 1.
                        opertionIndex = (count % operas.size).toInt()
                    }

                    // Restarting on finish keeps the rotation running without an end.
                    override fun onFinish() {
                        if (countDown != null) {
                            countDown!!.start()
                        }
                    }
                })
                // The countdown gets setTimeSeconds(Int.MAX_VALUE / 2) and, below,
                // setDuration(8000) before it is started.
                countDown?.setTimeSeconds(Int.MAX_VALUE / 2)
                out_amin = LxcAnimationUtil(opertion_text)
                        .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 0f, -100f)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {}
                            // While the text is out of view, swaps in the current item's title and
                            // icon, falling back to ic_top_icon_reward when thumb is empty, then
                            // slides it back in.
                            override fun onAnimationEnd(animation: Animator?) {
                                if (!operas.isEmpty()) {
                                    if (!TextUtils.isEmpty(operas[opertionIndex].title)) {
                                        opertion_text.text = operas[opertionIndex].title
                                    }
                                    if (TextUtils.isEmpty(operas[opertionIndex].thumb)) {
                                        direction_redpacket.setImageResource(R.drawable.ic_top_icon_reward)
                                    } else {
                                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, context, operas[opertionIndex].thumb, direction_redpacket, 2)
                                    }
                                }
                                if (in_amin != null) {
                                    in_amin!!.start()
                                }
                            }

                            override fun onAnimationCancel(animation: Animator?) {}
                            override fun onAnimationRepeat(animation: Animator?) {}
                        }).setDuration(300)
                in_amin = LxcAnimationUtil(opertion_text)
                        .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 100f, 0f)
                        .setDuration(300)
                if (countDown != null) {
                    countDown!!.setDuration(1000 * 8)
                    countDown!!.start()
                }
            }
            // With zero or one item the countdown is stopped, and a single item's title is shown
            // without rotating; this check runs on every call, including right after the countdown
            // was first started.
            if (operas.size <= 1) {
                if (countDown != null) {
                    countDown!!.stop()
                }
                if (operas.size > 0) {
                    opertion_text.text = operas[0].title
                }
            }
        }
    }

    /**
     * Banner autoplay follows the fragment lifecycle: started on resume and first visibility,
     * stopped on pause and stop.
     */
    override fun onResume() {
        super.onResume()
        if (isActive) banner.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        if (isActive) banner.stopAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        if (isActive) banner.stopAutoPlay()
    }

    /**
     * Stops the countdown so its onFinish restart loop does not continue after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDown != null) {
            countDown!!.stop()
        }
    }

    /**
     * Uses safe calls because the view may already be gone when a load fails.
     */
    fun loadError() {
        if (isActive) closeLoadingDialog()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    companion object {
        /**
         * Values carried in the "tag" argument or intent extra to choose which list is shown.
         */
        val JINGXUAN = 17 //精选
        val MALE = 18 //男生
        val FAMALE = 19 //女生

        /**
         * Sets only "tag"; the "sex" argument is then read as 0 and replaced in initFragment for
         * the three known tags.
         */
        fun newInstance(type: Int): BookStoreListFragment {
            val fragment = BookStoreListFragment()
            val bundle = Bundle()
            bundle.putInt("tag", type)
            fragment.arguments = bundle
            return fragment
        }

    }
}
