/*
 * Runs a filterable "wanben" book list screen: it sets up the title bar, several flow-layout
 * filter rows and a paged book list, then asks the presenter for the filter conditions. The
 * presenter calls back into setCateHeat to fill the filter rows, which ends by loading the first
 * page; setBookList, loadEnd and loadFail then update the paged list, and setAd places a banner in
 * the list header. The current choice of each filter row lives in that adapter's select, and
 * loadList reads all of them to build each request. bookList is shared by the book adapter and the
 * page calculation, so a fresh query clears it before requesting. Taps on the sex, category and
 * order rows reload at once, while words and free choices only take effect when the confirm button
 * is pressed.
 */
package com.teltarix.kmreader.modules.book.classify

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.CateScreenBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.helper.ADs.ADHelper
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.widget.AppTitleBar
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

/**
 * Acts as both the presenter's view and the single item-click listener for all six adapters, so
 * onItemClick tells taps apart by which adapter sent them.
 */
public class ScreenWanbenFragment : MvpFragment<ScreenClassifyPresenter>(), ScreenClassifyContract.ScreenClassifyView, BaseQuickAdapter.OnItemClickListener {
    override fun bindPresenter(): ScreenClassifyPresenter{
        return ScreenClassifyPresenter()
    }

    lateinit var bookListAdapter: BookListAdapter
    lateinit var catesAdapter: ScreenClassifyAdapter
    lateinit var wordsAdapter: ScreenMoreAdapter
    lateinit var sexAdapter: ScreenClassifyAdapter
    lateinit var orderAdapter: ScreenClassifyAdapter
    lateinit var freeAdapter: ScreenMoreAdapter
    lateinit var cate_ad: FrameLayout
    var adHelper: ADHelper? = null
    var adBean: BannerBean? = null
    /**
     * Holds every non-top-level category entry received; cateTemps is the subset shown for the
     * current sex choice, always led by an "all" entry whose value is empty.
     */
    var cates: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var cateTemps: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var sexs: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var wordss: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var orders: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var frees: ArrayList<CateScreenBean.ScreenBean> = ArrayList()
    var bookList: ArrayList<BookListBean> = ArrayList()
    /**
     * Kept INVISIBLE while a fresh query is in flight so the empty message does not flash, and
     * made VISIBLE again by any result, end or failure callback.
     */
    lateinit var emptyView: View

    override fun onCreate() {
        setStatusBarColor(0)
        StatusbarUtils.setStatusbarTextColor(activity?.window,false)
        view!!.findViewById<AppTitleBar>(R.id.sereen_titlebar).setBackOnClickListener {
            finish()
        }

        view!!.findViewById<AppTitleBar>(R.id.sereen_titlebar).setTitleText(getString(R.string.book_lililicat))
        view!!.findViewById<AppTitleBar>(R.id.sereen_titlebar).isTransparentBar(true)
        // Expands the app bar and jumps the list back to its first item.
        view!!.findViewById<TextView>(R.id.showAll).setOnClickListener {
            view!!.findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(true)
            view!!.findViewById<LxcRecyclerView>(R.id.cate_list_rv).scrollToPosition(0)
        }


        // The offset is zero when the bar is fully expanded and grows more negative as it
        // collapses. With a bar 400 px tall the threshold is -200: at -150 the button is hidden,
        // and at -250 it appears. The fade-in only runs when the button was GONE, so it does not
        // restart on every offset change.
        view!!.findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener { p0, p1 ->
            if (p1 > -(view!!.findViewById<AppBarLayout>(R.id.appbar_layout).height  / 2)) {
                view!!.findViewById<TextView>(R.id.showAll).visibility= View.GONE
            } else if (view!!.findViewById<TextView>(R.id.showAll).visibility == View.GONE) {
                view!!.findViewById<TextView>(R.id.showAll).visibility= View.VISIBLE
                LxcAnimationUtil(view!!.findViewById<TextView>(R.id.showAll))
                        .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0f, 1f)
                        .setDuration(300).start()
            }
        }
        // The state label and its divider belong to the shared layout and are hidden on this
        // screen.
        view!!.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
        view!!.findViewById<View>(R.id.divider_state).visibility = View.GONE

        wordsAdapter = ScreenMoreAdapter(wordss)
        orderAdapter = ScreenClassifyAdapter(orders)
        catesAdapter = ScreenClassifyAdapter(cateTemps)
        sexAdapter = ScreenClassifyAdapter(sexs)
        freeAdapter = ScreenMoreAdapter(frees)
        // The sex row's starting choice comes from the launching intent's "tag" extra (default 1),
        // stored as text because every select value is compared as a string.
        sexAdapter.select = activity?.intent?.getIntExtra("tag", 1).toString()
        bookListAdapter = BookListAdapter(1, bookList)
        // Marks the list for the "wanben" ad type and starts in rank mode, which matches the first
        // order option that setCateHeat selects.
        bookListAdapter.adtype = "wanben"
        bookListAdapter.isRankMoods = true
        emptyView = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        emptyView.findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
        // The empty view is hidden until the first result arrives.
        emptyView.visibility = View.INVISIBLE
        bookListAdapter.emptyView = emptyView
        bookListAdapter.onItemClickListener = this

        view!!.findViewById<LxcRecyclerView>(R.id.cate_list_rv).setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM)
        view!!.findViewById<LxcRecyclerView>(R.id.cate_list_rv).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        // The local view shadows the field; only its inner cate_ad container is kept, and setAd
        // later loads the banner into it.
        val cate_ad = View.inflate(activity, R.layout.layout_ad_header, null)
        bookListAdapter.addHeaderView(cate_ad)
        this.cate_ad = cate_ad.findViewById(R.id.cate_ad)
        // Scrolling to the end appends the next page instead of starting over.
        bookListAdapter.setOnLoadMoreListener({ loadList(false) }, view!!.findViewById<LxcRecyclerView>(R.id.cate_list_rv))
        bookListAdapter.setSingle(true)
        view!!.findViewById<LxcRecyclerView>(R.id.cate_list_rv).adapter = bookListAdapter

        view!!.findViewById<LxcRecyclerView>(R.id.sex_rv).setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        sexAdapter.onItemClickListener = this
        view!!.findViewById<LxcRecyclerView>(R.id.sex_rv).adapter = sexAdapter

        view!!.findViewById<LxcRecyclerView>(R.id.cateid_rv).setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        catesAdapter.onItemClickListener = this
        view!!.findViewById<LxcRecyclerView>(R.id.cateid_rv).adapter = catesAdapter

        view!!.findViewById<LxcRecyclerView>(R.id.words_rv).setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        wordsAdapter.onItemClickListener = this
        view!!.findViewById<LxcRecyclerView>(R.id.words_rv).adapter = wordsAdapter

        view!!.findViewById<LxcRecyclerView>(R.id.order_rv).setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        orderAdapter.onItemClickListener = this
        view!!.findViewById<LxcRecyclerView>(R.id.order_rv).adapter = orderAdapter

        view!!.findViewById<LxcRecyclerView>(R.id.free_rv).setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        freeAdapter.onItemClickListener = this
        view!!.findViewById<LxcRecyclerView>(R.id.free_rv).adapter = freeAdapter

        // This screen has no update filter, so its row is hidden.
        view!!.findViewById<LxcRecyclerView>(R.id.update_rv).visibility = View.GONE

        // Requests the filter conditions; the first book page is only requested once they arrive
        // in setCateHeat.
        presenter.getWanbenScreenHeat()

        // Tapping the dimmed backdrop dismisses the menu without applying it, so words and free
        // choices are reset with isCover true.
        view!!.findViewById<FrameLayout>(R.id.screen_view).setOnClickListener {
            closeScreenMenu()
            isShowScreen = !isShowScreen
            setTag(true)
        }

        // isShowScreen starts true and means the menu is closed, so this tap opens it; otherwise
        // the tap closes it as a dismissal. The flag is flipped after either branch.
        view!!.findViewById<LinearLayout>(R.id.ll_screen_btn).setOnClickListener {
            if (isShowScreen) {
                showScreenMenu()
            } else {
                closeScreenMenu()
                setTag(true)
            }
            isShowScreen = !isShowScreen

        }

        // Confirm closes the menu, passes isCover false so the words and free choices are kept,
        // and starts a new query.
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            closeScreenMenu()
            isShowScreen = !isShowScreen
            setScrollFlag(true)
            setTag(false)
            loadList(true)
        }

        /**
         * 接口：完结页面广告请求
         *
         */
        presenter.loadAD()

        //统计 完结页面
        UmStatistic.getInstance().onPageStart("完本")

    }

    /**
     * SCROLL together with EXIT_UNTIL_COLLAPSED lets the bar's first child collapse as the list
     * scrolls; a value of 0 pins it, which showScreenMenu uses while the menu is open.
     */
    fun setScrollFlag(canScroll: Boolean) {
        val appBarLayout = view!!.findViewById<AppBarLayout>(R.id.appbar_layout)
        val appBarLayupChild = appBarLayout.getChildAt(0)
        //获取该布局的LayoutParams参数
        val layoutParams = appBarLayupChild.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            layoutParams.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        } else {
            layoutParams.scrollFlags = 0
        }
        //重新设置控件的LayoutParams
        appBarLayupChild.layoutParams = layoutParams
    }


    /**
     * 重置上一次的选中
     */
    private fun setTag(isCover: Boolean) {
        // Only the words and free rows are reset, because their taps change select without
        // reloading. Every dismissal path passes true and confirm passes false.
        wordsAdapter.resetRecentSelectTag(isCover)
        freeAdapter.resetRecentSelectTag(isCover)
    }

    /**
     * 显示筛选列表
     */
    private fun showScreenMenu() {
        // Both views must become visible before the slide-in starts, or the animation would run on
        // hidden views.
        view!!.findViewById<LinearLayout>(R.id.ll_screen).visibility = View.VISIBLE
        view!!.findViewById<FrameLayout>(R.id.screen_view).visibility = View.VISIBLE

        // The menu slides down 30 px into place while fading in, and the backdrop tint is applied
        // as the animation starts.
        LxcAnimationUtil(view!!.findViewById<LinearLayout>(R.id.ll_screen))
                .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, -30f, 0f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0f, 1f)
                .setDuration(200).setInterpolator(LxcAnimationUtil.InterpolatorType.开始快_然后减速, 1f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {}

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {
                        //显示背景
                        view!!.findViewById<FrameLayout>(R.id.screen_view).setBackgroundColor(Color.parseColor("#33000000"))
                    }

                }).start()


        // Switches the filter label and icon to their active look.
        view!!.findViewById<TextView>(R.id.tv_screen).setTextColor(
                ContextCompat.getColor(this!!.activity!!, R.color.base_theme_color))
        view!!.findViewById<ImageView>(R.id.iv_screen).setImageResource(R.drawable.ic_screen_true)

        // Keeps the app bar from collapsing while the menu is open.
        setScrollFlag(false)
    }

    /**
     * 收起筛选列表
     */

    private fun closeScreenMenu() {

        // The reverse animation; the menu and backdrop are set GONE only in onAnimationEnd so the
        // fade-out stays visible.
        LxcAnimationUtil(view!!.findViewById<LinearLayout>(R.id.ll_screen))
                .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 0f, -30f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 1f, 0f)
                .setDuration(200).setInterpolator(LxcAnimationUtil.InterpolatorType.开始快_然后减速, 1f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        view!!.findViewById<LinearLayout>(R.id.ll_screen).visibility = View.GONE
                        view!!.findViewById<FrameLayout>(R.id.screen_view).visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {
                        //隐藏背景
                        view!!.findViewById<FrameLayout>(R.id.screen_view).setBackgroundColor(Color.TRANSPARENT)
                    }

                }).start()

        // Restores the inactive label colour and icon, then lets the bar collapse again.
        view!!.findViewById<TextView>(R.id.tv_screen).setTextColor(
                ContextCompat.getColor(this!!.activity!!, R.color.base_text_hint))

        view!!.findViewById<ImageView>(R.id.iv_screen).setImageResource(R.drawable.ic_screen_false)
        setScrollFlag(true)
    }

    /**
     * true means the menu is currently closed; each open or close path flips it.
     */
    var isShowScreen = true

    /**
     * Releases the banner helper and ends the page statistic started in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        adHelper?.onDestroy()
        //统计 完结页面结束
        UmStatistic.getInstance().onPageEnd("完本")
    }

    /**
     * Any earlier helper is destroyed before a new one is made, so repeated calls keep only one
     * banner loader. The host activity is expected to be a BaseActivity, and cate_ad must already
     * be set by onCreate.
     */
    override fun setAd(bean: BannerBean) {
        adBean = bean
        adHelper?.onDestroy()
        adHelper = ADHelper()
        adHelper?.loadClassifyTopBannerAD(activity as BaseActivity, cate_ad, adBean)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == sexAdapter) {
            // A new sex choice rebuilds the category row for that parent and resets it to "all"
            // before reloading.
            sexAdapter.select = sexs[position].value
            initCates()
            loadList(true)
            return
        }
        if (adapter == catesAdapter) {
            catesAdapter.select = cateTemps[position].value
            loadList(true)
            return
        }
        if (adapter == orderAdapter) {
            // Rank mode is on only for the first order option (position 0) and off for every other
            // option.
            bookListAdapter.isRankMoods = false
            if (position == 0) {
                bookListAdapter.isRankMoods = true
            }
            orderAdapter.select = orders[position].value
            loadList(true)
            return
        }
        if (adapter == wordsAdapter) {
            // Words and free taps only record the choice; confirm triggers the reload.
            wordsAdapter.select = wordss[position].value
            return
        }
        if (adapter == freeAdapter) {
            freeAdapter.select = frees[position].value
            return
        }
        if (adapter == bookListAdapter) {
            // Only items whose itemType is 17 open the book detail screen, passing that item's id,
            // channel and third-party id.
            if (bookList[position].itemType == 17) {
                startFragment(Intent().apply {
                    putExtra("_id1", bookList[position].book_id)
                    putExtra("channel", bookList[position].channel)
                    putExtra("third_book_id", bookList[position].third_book_id)
                }, BookInfoFragment::class.java)
            }
            return
        }
    }

    /**
     * Example: if sexAdapter.select is "1" and cates holds entries with pid "1" and "2", only the
     * pid "1" entries follow the "all" entry. Because select becomes "", loadList then falls back
     * to the sex value.
     */
    fun initCates() {
        cateTemps.clear()
        val item = CateScreenBean.ScreenBean()
        item.tagname = resources.getString(R.string.all_text)
        item.value = ""
        cateTemps.add(item)
        cates.filter { sexAdapter.select == it.pid }.forEach { cateTemps.add(it) }
        catesAdapter.select = ""
        catesAdapter.notifyDataSetChanged()
    }

    override fun setCateHeat(screenBean: CateScreenBean) {
        // Conditions with no field are skipped, and the rest are routed to a row by field name.
        // The order row defaults to its first entry, so it needs a non-empty list.
        screenBean.condition.forEach { item ->
            if (item.field == null) {
                return@forEach
            }
            when (item.field) {
                "order" -> {
                    orders.addAll(item.list)
                    orderAdapter.select = orders[0].value
                    orderAdapter.notifyDataSetChanged()
                }

                "isFree" -> {
                    frees.addAll(item.list)
                    freeAdapter.notifyDataSetChanged()
                }
                "words" -> {
                    wordss.addAll(item.list)
                    wordsAdapter.notifyDataSetChanged()
                }
                "cateid" -> {
                    // A cateid condition with this name fills the sex row, and any other cateid
                    // condition fills cates. initCates runs after either one, so the category row
                    // is correct whichever arrives first.
                    if (item.name == "顶级分类") {
                        sexs.addAll(item.list)
                        sexAdapter.notifyDataSetChanged()
                        initCates()
                    } else {
                        cates.addAll(item.list)
                        initCates()
                    }
                }
            }
        }
        // Loads the first page once all the rows are filled.
        loadList(true)
    }

    override fun loadEnd() {
        // Shows the empty view so an empty result displays its message, and stops further
        // load-more calls.
        bookListAdapter.loadMoreEnd()
        emptyView.visibility = View.VISIBLE
    }

    override fun loadFail() {
        emptyView.visibility = View.VISIBLE
        bookListAdapter.loadMoreFail()
    }

    override fun setBookList(bean: ArrayBean<BookListBean>?) {
        // Finishes the load-more state before appending. A null bean or null data only refreshes
        // the list.
        bookListAdapter.loadMoreComplete()
        emptyView.visibility = View.VISIBLE
        // Turns off load-more when the items do not fill the screen.
        bookListAdapter.disableLoadMoreIfNotFullPage()
        if (bean?.data != null)
            bookList.addAll(bean.data)
        bookListAdapter.notifyDataSetChanged()
    }

    override fun setSortListSuccess() {
        bookListAdapter.notifyDataSetChanged()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_screen_classify
    }

    fun loadList(isNew: Boolean) {
        // A fresh query empties bookList first, so the page computed below is the first one, and
        // hides the empty view until results come back.
        if (isNew) {
            bookList.clear()
            bookListAdapter.notifyDataSetChanged()
            emptyView.visibility = View.INVISIBLE
        }

        // A non-empty category choice wins over the sex choice. For example, with category "" and
        // sex "2" the query uses "2", and with category "15" it uses "15". The page number is
        // derived from the current bookList.
        presenter.getList(
                if (!TextUtils.isEmpty(catesAdapter.select)) {
                    catesAdapter.select
                } else {
                    sexAdapter.select
                }, wordsAdapter.select, "wanben", orderAdapter.select
                , freeAdapter.select, HttpControl.getInstance().getNextPage(bookList, 30))
    }
}
