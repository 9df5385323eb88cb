/*
 * Drives the book store home screen. It builds a tabbed ViewPager of list pages, sometimes with
 * one web page among them, and keeps a MagicIndicator tab strip and a header background in step
 * with paging. It also reports page starts and ends to UmStatistic as tabs change or the fragment
 * is shown and hidden. onCreate asks the presenter for the ad, the custom tab data and the
 * recent-read entry; setAdData, setWebFragmentPage or setFragmentPage, and setRecommendData are
 * the entry points that fill the screen. The fields selectIndex, fragments, titles and adapter are
 * shared by paging, statistics and events. adapter is assigned only by the two page builders, so
 * anything touching it must wait until one of them has run.
 */
package com.teltarix.kmreader.modules.book.bookstore

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.BookStoreBean
import com.teltarix.kmreader.data.bean.bookstore.RecentReadBean
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.TimerCountDownHelper
import com.teltarix.kmreader.modules.MainActivity
import com.teltarix.kmreader.modules.book.free.FreeBooksFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.modules.book.search.SearchActivity
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.modules.user.LotteryFragment
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.widget.ControlViewPager
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import com.teltarix.kmreader.widget.ScaleTransitionPagerTitleView

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.dialog_remind_gift_bag.view.*
import kotlinx.android.synthetic.main.fragment_bookstore.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * @describe 书城首页
 */
class BookStoreFragment : MvpFragment<BookStorePresenter>(), View.OnClickListener {

    /**
     * Index of the current pager page. onPageSelected moves it only after the outgoing page's
     * statistics are closed, so it still names the old page during that call.
     */
    var selectIndex = 0
    /**
     * Set true in onResume and false in onPause or onDestroy, and only while isActive holds at
     * those points.
     */
    var hasActive = false
    /**
     * Cached welfare dialog. It is null until first shown and reset to null when
     * closeUpdatedWelfareDialog dismisses it, so the next show inflates a fresh view.
     */
    private var updatedWelfareDialog: Dialog? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive before the fragment is resumed are not forwarded; onResume and
        // onPause report visibility for that phase instead.
        if (!isResumed) return
        doStatistics(isVisibleToUser)
        // Showing the fragment again replays the recent-read card while item is still set; the
        // card's countdown clears item after five seconds.
        if (isVisibleToUser) showRecentReadView()
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_bookstore
    }

    override fun bindPresenter(): BookStorePresenter {
        return BookStorePresenter()
    }



    /**
     * Defaults to 1 and is overwritten from the "user_sex" preference; it is passed to
     * SearchActivity as the "tag" extra.
     */
    var sex = 1
    override fun onCreate() {

        sex = SPUtils.get("user_sex", sex)

        presenter.loadAD()

        // From API 19, statusflag is shown and bottom-padded by the status bar height, so the
        // views below it start beneath the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            statusflag.visibility = View.VISIBLE
            statusflag.setPadding(0, 0, 0, StatusbarUtils.getStatusBarHeight(context))
        }

        tab_male.setOnClickListener(this)
        tab_famale.setOnClickListener(this)
        tab_recomment.setOnClickListener(this)
        tab_vip.setOnClickListener(this)
        ad_view.setOnClickListener(this)
        bookstore_search.setOnClickListener(this)
        tab_tuijian.setOnClickListener(this)
        tab_h5.setOnClickListener(this)

        store_vp.setScrollable(true)
        // This listener runs alongside the one added in bind. It closes statistics for the
        // outgoing page before selectIndex moves; for example, swiping from page 0 to page 2 calls
        // umP(getSelectTitle(0), getSelectTitle(2)) and then sets selectIndex to 2.
        store_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                Logger.log("onPageSelected ---------- ")
                umP(getSelectTitle(selectIndex), getSelectTitle(p0))
                doStatistics(false)
                selectIndex = p0
            }
        })
        // While the pager is dragged, the host callback is told to hide its overlay, and to show
        // it again on finger up. Returning false leaves the touch to the ViewPager so scrolling
        // still works.
        store_vp.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        mOnCallBack?.onHintHongbao()
                    }
                    MotionEvent.ACTION_UP -> {
                        mOnCallBack?.onShowHongbao()
                    }
                }
                return false
            }
        })

        // The red dot stays hidden only while the stored "RECOMMEND_POINT" string equals today's
        // formatted date. On a later day the strings differ and the dot shows again.
        if (DateUtils.formatDate(System.currentTimeMillis()) == SPUtils.get("RECOMMEND_POINT")) {
            pointGone()
        }

        presenter.bookStoreCustomize()
        presenter.getRecentReadData()
    }

    var item: RecentReadBean? = null
    /**
     * Does nothing unless both the stub and item are present. It fills the card from item, and a
     * tap opens ReaderPageActivity at the saved chapter and progress, then hides the card. A
     * five-second countdown then hides the card and clears item, so it is not shown again.
     */
    fun showRecentReadView() {
        if (vs_recent_read != null && item != null) {

            // A ViewStub leaves its parent when inflated, so a null parent means the card already
            // exists; inflating a second time is skipped.
            if (vs_recent_read.parent != null) {
                vs_recent_read.inflate()
            }
            cl_recent_read.visibility = View.VISIBLE
            GlideLoadHelper.loadImage(
                GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, context,
                item!!.logo, iv_book_image, 2
            )
            tv_recent_read_book_name.text = item!!.name
            tv_read_history.text = getString(R.string.book_store_history_read_chapter, item!!.sort)

            cl_recent_read.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent()
                    // These extras carry item's book and chapter ids, title, third-party id,
                    // channel and read progress to the reader.
                    intent.putExtra("_id1", item!!.book_id)
                    intent.putExtra("_id2", item!!.chapter_id)
                    intent.putExtra("title", item!!.name)
                    intent.putExtra("third_book_id", item!!.third_book_id)
                    intent.putExtra("channel", item!!.channel)
                    intent.putExtra("read_progress", item!!.progress)
                    intent.setClass(context!!, ReaderPageActivity::class.java)
                    startActivity(intent)
                    hideRecommendView()
                }
            })

            iv_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hideRecommendView()
                }

            })

            // Each call starts its own countdown. When it finishes, it both hides the card and
            // nulls item, so later visibility changes cannot bring the card back.
            val timerCountDownHelper = TimerCountDownHelper(object : TimerCountDownHelper.CountDowmListener {
                override fun onCount(msc: Long) {
                }

                override fun onStart() {
                }

                override fun onFinish() {
                    hideRecommendView()
                    item = null
                }
            })
            timerCountDownHelper.setTimeSeconds(5).start()
        }
    }

    fun hideRecommendView() {
        cl_recent_read?.visibility = View.GONE
    }

    /**
     * Only stores the entry; the card appears on the next showRecentReadView call, for example
     * when the fragment becomes visible.
     */
    fun setRecommendData(item: RecentReadBean) {
        this.item = item
    }

    fun setTuijian() {

    }

    /**
     * Returns "书城-H5" when the page is a WebFragment, otherwise "书城-" plus its tab title. For
     * example, index 2 in the three-tab layout gives "书城-女频". select must be a valid index into
     * titles, and also into fragments when fragments is non-empty.
     */
    fun getSelectTitle(select: Int): String {
        if (fragments.size > 0 && fragments[select] is WebFragment) {
            return "书城-H5"
        }

        return "书城-${titles[select]}"
    }


    override fun initFragment() {
    }

    var adBeam: BannerBean? = null

    /**
     * 隐藏小红点
     */
    private fun pointGone() {
        recommend_point.visibility = View.GONE
    }

    /**
     * 记录小红点隐藏的时间
     */
    private fun savePointGoneTime() {
        // Stores today's formatted date, which onCreate compares against to keep the red dot
        // hidden for the rest of the day.
        SPUtils.save("RECOMMEND_POINT", DateUtils.formatDate(System.currentTimeMillis()))
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        // The current version is saved before the presenter is asked, so the welfare dialog switch
        // is requested once per upgrade and not on every first visible.
        if (isNewVersion()) {
            saveCurrentVersion()

            presenter.getUpdatedWelfareDialogSwitch()
        }
    }

    private fun saveCurrentVersion() {
        SPUtils.save("previous_version", 201214)
    }

    /**
     * Compares the stored "previous_version" with the constant. A stored 0 means a fresh install:
     * the constant is saved and false is returned, so new installs get no welfare dialog. A stored
     * lower value returns true, and an equal value returns false.
     */
    private fun isNewVersion(): Boolean {
        val versionCode = 201214
        val previousVersion = (SPUtils.get(
            "previous_version",
            0
        ) as Int)!!
        if (previousVersion != 0) {
            if (versionCode > previousVersion) {
                //安装的是新版本
                return true
            }
        } else {
            //是第一次安装
            saveCurrentVersion()
        }
        return false
    }


    /**
     * Builds the dialog once and fills it with welfare_info. Tapping the get button sends guests
     * to LoginFragment; "isYouke" counts as true when unset. Signed-in users instead have the
     * presenter claim the welfare with the same text. An existing dialog is shown again only if it
     * is hidden.
     */
    fun showUpdatedWelfareDialog(welfare_info: String) {
        if (updatedWelfareDialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_gift_bag, null, false)
            updatedWelfareDialog = DialogUtils.getInstance(activity as Activity?).createDiyDialog(view, null)
            view.tv_update_welfare.text = welfare_info

            view.tv_get_vip.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (SPUtils.get("isYouke", true) as Boolean) {
                        this@BookStoreFragment.startFragment(Intent(), LoginFragment::class.java)
                    } else {
                        presenter.getUpdatedWelfareInfo(welfare_info)
                    }
                }

            })
            view.iv_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    closeUpdatedWelfareDialog()
                }

            })

            updatedWelfareDialog!!.show()
        } else {
            if (!updatedWelfareDialog!!.isShowing) {
                updatedWelfareDialog!!.show()
            }
        }
    }


    /**
     * Dismissing also drops the reference, so the next showUpdatedWelfareDialog builds a new
     * dialog and fresh listeners.
     */
    fun closeUpdatedWelfareDialog() {
        if (updatedWelfareDialog!!.isShowing) {
            updatedWelfareDialog!!.dismiss()
            updatedWelfareDialog = null
        }
    }

    fun showTip(tip: String) {
        showToast(tip)
    }

    /**
     * Empty data falls back to the three native tabs. Otherwise four tabs are built with the web
     * page at index 1, titled and loaded from data[0].list[0], which must exist. A URL containing
     * "sudoku" gets a LotteryFragment instead of a plain WebFragment.
     */
    fun setWebFragmentPage(data: List<BookStoreBean>) {

        var fragment: WebFragment? = null
        var URL: String? = null

        if (data.isEmpty()) {
            setFragmentPage()
        } else {
            // titles and fragments are parallel lists that the adapter pairs by index. The order
            // here is 精选, the web page's title, 男频, 女频, matching the fragments added below. Both
            // lists are appended to and never cleared, so a page builder should run once per view.
            titles.add("精选")
            titles.add(data[0].list[0].title)

            titles.add("男频")
            titles.add("女频")

            URL = data[0].list[0].url
            // LotteryFragment.newInstance is assigned to a WebFragment variable, so it gets the
            // same configuration as a plain web page.
            if (URL.contains("sudoku")){
                fragment = LotteryFragment.newInstance(URL)
            }else {
                fragment = WebFragment.newInstance(URL)
            }

            // The web page sits inside a tab, so its own title bar, back button and
            // pull-to-refresh are turned off.
            fragment!!.setTitleText("")
            fragment.openBackButton(false)
            fragment!!.setRefreshEnable(false)
            fragment.setTitleBarVisibility(false)
            fragment.setTitleBarBgColor(-1)
            fragment.isFromMain = true

            fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.JINGXUAN))
            fragments.add(fragment!!)
            fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.MALE))
            fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.FAMALE))
        }

        // A limit of 5 exceeds the four pages, so every page stays alive while paging.
        store_vp.setOffscreenPageLimit(5)
        adapter =
                ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, titles)
        store_vp.adapter = adapter

        magic_indicator.navigator = getCommonNavigator(
                activity!!,
                titles,
                store_vp,
                R.color.base_text_white,
                R.color.base_text_white,
                R.color.base_text_white
        )
        // The URL is passed so that bind can read book_id and bookName from it when the web tab is
        // selected.
        bind(
                magic_indicator,
                store_vp,
                URL
        )


    }


    /**
     * A lateinit property: reading it before setWebFragmentPage or setFragmentPage runs throws.
     * doStatistics avoids this by returning while fragments is empty.
     */
    lateinit var adapter: ControlViewPagerFragmentAdapter

    /**
     * Forwards every scroll event to the indicator so the tab strip follows the pager. On
     * selection, positions beyond adapter.count are ignored. Selecting a WebFragment page reports
     * a "show" to CpsHelper, but only when the URL carries both book_id and bookName query
     * parameters.
     */
    private fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager, URL: String?) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                if (position >= adapter.count) {
                    return
                }
                selectBg(position)
                //书封PV上报
                if (adapter.getItem(position) is WebFragment) {
                    val uri = Uri.parse(URL)
                    val book_id = uri.getQueryParameter("book_id")
                    val bookName = uri.getQueryParameter("bookName")
                    if (book_id!=null&&bookName!=null) {
                        CpsHelper.getInstance().cpsCustomize(book_id, bookName, "show")
                    }
                }
            }
        })
    }

    /**
     * Picks the header image by index alone: position 2 gets the female background, and every
     * other position gets the male one.
     */
    private fun selectBg(position: Int) {
        if (position == 2) {//女频
            iv_book_store_bg.setImageResource(R.drawable.img_book_store_female_head_bg)
        } else {
            iv_book_store_bg.setImageResource(R.drawable.img_book_store_male_head_bg)
        }
    }

    /**
     * Parallel lists filled by the page builders; fragments[i] is the page for tab titles[i].
     */
    var fragments: ArrayList<BaseFragment> = ArrayList()
    var titles: MutableList<String> = ArrayList()
    /**
     * Builds the three native tabs. This is also the fallback when setWebFragmentPage receives an
     * empty list; a URL of null is passed because there is no web page.
     */
    fun setFragmentPage() {
        titles.add("精选")
        titles.add("男频")
        titles.add("女频")

        fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.JINGXUAN))
        fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.MALE))
        fragments.add(BookStoreListFragment.newInstance(BookStoreListFragment.FAMALE))

        store_vp.setOffscreenPageLimit(4)
        adapter =
            ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, titles)
        store_vp.adapter = adapter

        magic_indicator.navigator = getCommonNavigator(
                activity!!,
                titles,
                store_vp,
                R.color.base_text_white,
                R.color.base_text_white,
                R.color.base_text_white
        )
        bind(
                magic_indicator,
                store_vp,
                null
        )
    }


    /**
     * 加载广告
     */
    fun setAdData(bean: BannerBean?) {
        // The bean is kept for the click handler. A null bean skips the PV report, but ad_view is
        // still made visible.
        adBeam = bean
        GlideLoadHelper.loadImage(
            GlideLoadHelper.loadType.SMAIL_IMAGE, context,
            adBeam?.thumb, ad_view
        )

        adBeam?.let {
            //广告PV上报
            CpsHelper.getInstance()
                .cpsAdLog(it.type, it.from_tag, it.id, it.platform_id, "show")
        }

        ad_view.visibility = View.VISIBLE
    }


    /**
     * us 统计
     */
    private fun umP(oldIndex: String, newIndex: String, isClose: Boolean = false) {
        // Statistics are recorded only while the host MainActivity reports module index 1 for its
        // current module. The cast assumes the host is a MainActivity.
        if ((activity as MainActivity)
                .getModuleIndex((activity as MainActivity).currentModuleId) != 1
        ) return

        // The close path ends the page named by titles[selectIndex] and starts nothing.
        if (isClose) {
            if (!TextUtils.isEmpty(titles[selectIndex])) {
                UmStatistic.getInstance().onPageEnd(titles[selectIndex])
            }
            return
        }

        if ("书城-H5" == newIndex) {
            // The H5 page also logs a "bookstoreRecommend" event with the user id. The id comes
            // from userinfo.uid or, failing that, the "user_id" preference. Any exception here is
            // swallowed so the page calls below still run.
            try {
                UmStatistic.getInstance().onPageStart(newIndex)
                val map = HashMap<String, String?>()
                val user =
                    (AppConfig.getInstance().userinfo?.uid ?: SPUtils.get("user_id")) as String?
                map["user_id"] = user
                UmStatistic.getInstance()
                    .onEventObject(context, "bookstoreRecommend", map)
            } catch (e: Exception) {
            }

        }

        // Empty names are skipped, so umP("", title) only starts a page, as isFristClick uses it.
        if (!TextUtils.isEmpty(oldIndex)) {
            UmStatistic.getInstance().onPageEnd(oldIndex)
        }
        if (!TextUtils.isEmpty(newIndex)) {
            UmStatistic.getInstance().onPageStart(newIndex)
        }
    }

    override fun onClick(v: View) {
        if (v == ad_view) {
            // Both handlers return early when AppUtil.onClickSynchronized() is false.
            if (!AppUtil.onClickSynchronized()) {
                return
            }
            // The stored adBeam is passed even if it is null, and shown in the 90-percent banner
            // style.
            ADdisposeHelper.skinAD(
                    activity as BaseActivity?, adBeam,
                    ADdisposeHelper.AdStyle.BANNER_90P
            )
        } else if (v == bookstore_search) {
            if (!AppUtil.onClickSynchronized()) {
                return
            }

            val intent = Intent()
            intent.putExtra("tag", sex)
            intent.setClass(context, SearchActivity::class.java)
            startActivity(intent)
        }
    }


    override fun onResume() {
        super.onResume()

        // Visibility is forwarded to the current child page only while isActive holds.
        if (isActive) {
            hasActive = true
            doStatistics(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isActive) {
            hasActive = false
            doStatistics(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.hasActive = false
    }


    var mOnCallBack: OnCallBack? = null
    fun setOnCallBack(call: OnCallBack) {
        this.mOnCallBack = call
    }

    var isFrist = true
    /**
     * Runs once, and only after a page builder has filled titles. It posts umP("",
     * getSelectTitle(0)) 600 ms later on the calling thread's Looper, then clears isFrist so
     * repeated clicks do nothing.
     */
    fun isFristClick() {
        if (isFrist && titles.size > 0) {
            Handler().postDelayed({
                umP("", getSelectTitle(0))
            }, 600)
            isFrist = false
        }
    }


    /**
     * Each tab title is coloured from resource ids, padded 13 dp on each side, and moves the pager
     * to its index when tapped. selectColorStr is also a colour resource id, used for the
     * indicator line. The line is 3 dp high with 2 dp rounding, offset 6 dp vertically and 5 dp
     * horizontally, and wraps its title's width.
     */
    fun getCommonNavigator(
            context: Context, titles: List<String>, tabViewPager: ControlViewPager,
            selectColor: Int, unSelectColor: Int, selectColorStr: Int

    ): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.normalColor = context.resources.getColor(unSelectColor)
                titleView.selectedColor = context.resources.getColor(selectColor)
                val padding = ViewUtils.dip2px(activity, 13f).toInt()
                titleView.setPadding(padding, 0, padding, 0)
                titleView.setOnClickListener { view -> tabViewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.roundRadius = ViewUtils.dip2px(activity, 2f).toFloat()
                indicator.lineHeight = ViewUtils.dip2px(activity, 3f).toFloat()
                indicator.yOffset = ViewUtils.dip2px(activity, 6f).toFloat()
                indicator.xOffset = ViewUtils.dip2px(activity, 5f).toFloat()
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(context.resources.getColor(selectColorStr))
                return indicator
            }
        }
        return navigator
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        // On TASTE_ADD_OK the first page is reloaded; index 0 is the 精选 BookStoreListFragment in
        // both layouts.
        if (even.code == EventBusMsg.CODE.TASTE_ADD_OK) {
            (fragments[0] as BookStoreListFragment).onStartLoad()
        }
    }


    /**
     * Reports visibility to the selected page when it is a BookStoreListFragment or
     * FreeBooksFragment; pages of other types, such as web pages, get no call. It returns at once
     * while fragments is empty, which also keeps it from touching the lateinit adapter before
     * assignment.
     */
    private fun doStatistics(isVisibleToUser: Boolean) {
        if (fragments.size == 0) return

        if (adapter.getItem(selectIndex) is BookStoreListFragment) {
            (adapter.getItem(selectIndex) as BookStoreListFragment).doStatistics(isVisibleToUser)
        } else if (adapter.getItem(selectIndex) is FreeBooksFragment) {
            (adapter.getItem(selectIndex) as FreeBooksFragment).doStatistics(isVisibleToUser)
        }
    }

    /**
     * Lets the host hide its overlay while the pager is being dragged and show it again on
     * release.
     */
    interface OnCallBack {
        fun onHintHongbao()
        fun onShowHongbao()
    }
}
