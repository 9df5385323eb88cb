/*
 * Shows a tabbed game screen: a ControlViewPager of child fragments, driven by a MagicIndicator
 * tab strip whose tabs can carry a red-dot badge until read. onCreate fills the first tab with a
 * LeisureGameFragment, asks the presenter for an H5 game URL, wires the adapter and builds the
 * indicator. setData later adds or replaces a web tab at index 1 and rebuilds the indicator while
 * keeping the current page. The fragments and titles lists are shared with the adapter and
 * indicator and must stay index-aligned. Per-tab read state lives in RemindSharedPreference,
 * written by readTabContent and read by hasBadgeView.
 */
package com.teltarix.kmreader.modules.leisure

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.H5GameBean
import com.teltarix.kmreader.modules.leisure.child.LeisureGameFragment
import com.teltarix.kmreader.modules.user.LotteryFragment
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.util.sp.leisuregame.RemindSharedPreference
import com.teltarix.kmreader.widget.ControlViewPager
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import com.teltarix.kmreader.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class LeisureFragment : MvpFragment<LeisurePresenter>() {

    override fun bindLayout(): Int = R.layout.fragment_leisure

    override fun bindPresenter(): LeisurePresenter {
        return LeisurePresenter()
    }

    override fun onCreate() {
        // The "flag" extra picks the chrome: true shows the host activity's title bar with a back
        // button that finishes, false pads the statusflag view. A missing activity or intent
        // throws here.
        val bTitle = activity?.intent?.getBooleanExtra("flag", false)?: throw NullPointerException()
        if (bTitle) {
            mountActivity.title = getString(R.string.mine_leisure_game)
            mountActivity.titleBar.setLinesSize(0)
            mountActivity.setTitleBarEnable(true)
            mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        } else {
            // On KitKat and above the statusflag view is made visible and given bottom padding
            // equal to the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                requireView().findViewById<RelativeLayout>(R.id.statusflag).let {
                    it.visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.statusflag).apply {
                        setPadding(0, 0, 0, StatusbarUtils.getStatusBarHeight(this@LeisureFragment.context))
                    }
                }
            }
        }
        // Must run before the adapter is built, because it fills the fragments and titles lists
        // the adapter receives, starting with a single tab.
        initMagicAndFragment()
        adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, titles)
        requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).run {
            adapter = this@LeisureFragment.adapter
        }
        requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).run {
            // A limit of five pages each side keeps every tab alive while swiping.
            offscreenPageLimit = 5
        }
        // The first build selects defaultTab and clears its badge.
        setMagicIndicator(true, defaultTab)
    }


    /**
     * Rebuilds the tab strip from the current titles. Only the first load forces the pager to
     * defaultTab; later rebuilds keep whatever page is current.
     */
    private fun setMagicIndicator(isFirstLoad: Boolean, defaultTab: Int) {
        val context = this.activity ?: throw NullPointerException()
        val titles = this.titles
        requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).run {
            val commonNavigator = getCommonNavigator(
                    context, titles, this, R.color.base_text_break,
                    R.color.base_text_hint, "#FDDD45", isFirstLoad
            )
            requireView().findViewById<MagicIndicator>(R.id.frag_leisure_magic).run {
                navigator = commonNavigator
            }
            if (isFirstLoad) {
                setCurrentPage(defaultTab)
            }
        }

        requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requireView().findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                setCurrentPage(position)

                // Index 1 is the web tab added by setData, so the cast holds once that tab exists;
                // its own title bar is hidden each time it is selected.
                if (position == 1) {
                    (fragments[1] as WebFragment).setTitleBarVisibility(false)
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
                requireView().findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * A position past the last fragment falls back to defaultTab: with one fragment, position 1
     * becomes 0. The indicator, the read state and the pager are then updated in that order.
     */
    private fun setCurrentPage(position: Int) {
        var position = position
        if (position >= fragments.size) {
            position = defaultTab
        }
        requireView().findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageSelected(position)
        readTabContent(position);
        requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).run {
            currentItem = position
        }
    }


    //选项卡
    lateinit var adapter: ControlViewPagerFragmentAdapter
    /**
     * Index 0 holds the leisure game tab and index 1 the web game tab; titles uses the same
     * indexes.
     */
    var fragments = ArrayList<BaseFragment>()
    var titles: MutableList<String> = ArrayList()
    val defaultTab = 0

    private fun initMagicAndFragment() {
        val leisureGameFragment = LeisureGameFragment()
        titles.let {
            // Inserting at index 0 keeps the leisure game title first, matching fragments[0].
            it.add(0, "休闲游戏")
        }


        leisureGameFragment.let {
            this.leisureGameFragment = it
        }
        fragments.add(leisureGameFragment)

        // The second tab appears only once setData receives a bean with a non-empty title.
        presenter.getH5GameUrl();

    }

    private lateinit var leisureGameFragment: LeisureGameFragment

    /**
     * Read flags and read times behind the tab badges.
     */
    private val remindSharedPreference = RemindSharedPreference();

    /**
     * Adjust mode spreads the tabs across the width. selectColor and unSelectColor are color
     * resource ids for the titles, and selectColorStr is a hex string for the indicator line.
     */
    fun getCommonNavigator(context: Context, titles: List<String>, tabViewPager: ControlViewPager,
                           selectColor: Int, unSelectColor: Int, selectColorStr: String, firstLoad: Boolean): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The badge wrapper is returned only when the tab has an unread badge; otherwise
                // the plain scaling title view is used.
                val colorTransitionPagerTitleView = BadgePagerTitleView(context)
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = titles[index]
                scaleTransitionPagerTitleView.normalColor = context.resources.getColor(unSelectColor)
                scaleTransitionPagerTitleView.selectedColor = context.resources.getColor(selectColor)
                val padding = ViewUtils.dip2px(this@LeisureFragment.activity, 3f).toInt()
                scaleTransitionPagerTitleView.setPadding(padding, 0, padding, 0)


                // A click switches the page, clears a still-unread badge, and reports a page view
                // with a code chosen by index. Any index above 1 reports a fixed page label.
                scaleTransitionPagerTitleView.setOnClickListener {//点击切换
                    tabViewPager.currentItem = index
                    if (hasBadgeView(index)) {
                        readTabContent(index)
                        colorTransitionPagerTitleView.setBadgeView(null)
                    }

                    when (index){
                        0 -> presenter.gameModPv("jxsy", titles[index])
                        1 -> presenter.gameModPv("xxyx", titles[index])
                        else -> presenter.gameModPv("dsy", "电商页")

                    }

                }
                if (hasBadgeView(index)) {
                    if (firstLoad && index == defaultTab) {//当前小红标是显示在默认选中的tab上，如果该tab为默认选中项，则不需要显示小红标
                        readTabContent(index)
                        colorTransitionPagerTitleView.setBadgeView(null)
                    } else {
                        // load custom layout
                        val read_BadgeView = LayoutInflater.from(context).inflate(R.layout.red_dot_badge_layout, null)
                        val read_BadgeImageView = read_BadgeView as ImageView
                        // Places the dot 6dp right of the title text and 3dp above its top edge.
                        colorTransitionPagerTitleView.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 6.toDouble())))
                        colorTransitionPagerTitleView.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 3.toDouble())))
                        colorTransitionPagerTitleView.setBadgeView(read_BadgeImageView)
                    }
                    colorTransitionPagerTitleView.setInnerPagerTitleView(scaleTransitionPagerTitleView)
                    // Set so the library drops the badge when the tab becomes selected.
                    colorTransitionPagerTitleView.isAutoCancelBadge = true
                    return colorTransitionPagerTitleView
                }

                return scaleTransitionPagerTitleView
            }

            // Only index 0 (feature game unread) and index 1 (leisure game unread) can show a
            // badge; every other index returns false.
            fun hasBadgeView(position: Int): Boolean {
                return (position == 0 && !remindSharedPreference.isFeatureGameRead()
                        || position == 1 && !remindSharedPreference.isLeisureGameRead())
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The line is 3dp tall with 2dp corners, drawn 6dp from the bottom and inset 15dp.
                // It spans the title text width, in the single color parsed from selectColorStr.
                indicator.roundRadius = ViewUtils.dip2px(this@LeisureFragment.activity, 2f)
                indicator.lineHeight = ViewUtils.dip2px(this@LeisureFragment.activity, 3f)
                indicator.yOffset = ViewUtils.dip2px(this@LeisureFragment.activity, 6f)
                indicator.xOffset = ViewUtils.dip2px(this@LeisureFragment.activity, 15f)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor(selectColorStr))
                return indicator
            }
        }
        return commonNavigator
    }

    /**
     * Stores the current time and a read flag for tab 0 or tab 1, so hasBadgeView returns false
     * for that tab afterwards. Other indexes are ignored.
     */
    fun readTabContent(index: Int) {
        if (index == 0) {
            remindSharedPreference.updateFeatureGameReadTime(System.currentTimeMillis())
            remindSharedPreference.setFeatureGameReadStatus(true)
        } else if (index == 1) {
            remindSharedPreference.updateLeisureGameReadTime(System.currentTimeMillis())
            remindSharedPreference.setLeisureGameReadStatus(true)
        }
    }

    /**
     * DOWNLOAD_GAME is handled as a no-op. APK_INSTALLED is forwarded to the game fragment on the
     * UI thread, which relies on initMagicAndFragment having already set leisureGameFragment.
     */
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if (even.code == EventBusMsg.CODE.DOWNLOAD_GAME) {

        } else if (even.code == EventBusMsg.CODE.APK_INSTALLED) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    Logger.log("安装完成，更新状态")
                    leisureGameFragment.installFinish()
                }
            })
        }
    }

    //更新游戏列表
    fun setData(h5GameBean: H5GameBean?) {
        // A null bean or an empty title leaves the tabs unchanged.
        if (h5GameBean == null || TextUtils.isEmpty(h5GameBean.getTitle())) {
            return
        } else {
            var webFragment: WebFragment
            // URLs containing "sudoku" open in LotteryFragment; all others open in a plain
            // WebFragment.
            if (h5GameBean.getUrl().contains("sudoku")) {
                webFragment = LotteryFragment.newInstance(h5GameBean.getUrl())
            } else {
                webFragment = WebFragment.newInstance(h5GameBean.getUrl())
            }
            // The web page is marked as opened from main, and its own title bar is turned off.
            webFragment.isFromMain = true
            webFragment.showTitleBar = false

            // The first bean appends a second tab, and later beans replace index 1. Fragment
            // counts go 1 to 2 and then stay at 2, so the web tab stays at the index that
            // onPageSelected casts.
            if (fragments.size < 2) {
                fragments.add(webFragment)
                titles.add(1, h5GameBean.getTitle())
            } else {
                fragments.set(1, webFragment)
                titles.set(1, h5GameBean.getTitle())
            }
            // The adapter gets the lists as a fresh title array, and the indicator is rebuilt with
            // isFirstLoad false and the pager's currentItem, so the selected tab does not jump.
            adapter.upData(fragments, titles.toTypedArray())

            requireView().findViewById<ControlViewPager>(R.id.frag_leisure_viewpager).run {
                setMagicIndicator(false, currentItem)
            }
        }
    }
}
