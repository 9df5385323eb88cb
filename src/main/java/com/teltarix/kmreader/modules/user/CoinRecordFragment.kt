/*
 * Builds a two-tab record screen whose pages are web views, with a tab strip kept in step with a
 * pager. initMagicAndFragment fills the title and page lists, onCreate hands both lists to the
 * pager adapter, and setMagicIndicator then binds the strip to the pager. Pager swipes are
 * forwarded to the indicator. Tab taps and page selections both go through setCurrentPage, which
 * moves the indicator and the pager together.
 */
package com.teltarix.kmreader.modules.user

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.widget.ImageView

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.ViewUtils
import com.teltarix.kmreader.widget.ControlViewPager
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import com.teltarix.kmreader.widget.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CoinRecordFragment : BaseFragment() {
    /**
     * Pages by index; entry i here belongs with mTitles[i], so both lists must be filled in the
     * same order.
     */
    var mFragments = ArrayList<BaseFragment>()
    var mTitles: MutableList<String> = ArrayList()
    lateinit var mAdapter: ControlViewPagerFragmentAdapter

    override fun bindLayout(): Int {
        return R.layout.fragment_coin_record
    }

    override fun onCreate() {
        initMagicAndFragment()
        // Must run after initMagicAndFragment, because the adapter receives both lists at
        // construction.
        mAdapter = ControlViewPagerFragmentAdapter(childFragmentManager, mFragments, activity, mTitles)
        view!!.findViewById<ControlViewPager>(R.id.viewPager).adapter = mAdapter
        // With exactly two pages, a limit of 2 keeps both web pages alive while the other tab is
        // shown.
        view!!.findViewById<ControlViewPager>(R.id.viewPager).offscreenPageLimit = 2
        setMagicIndicator()
        view!!.findViewById<ImageView>(R.id.iv_titlebar_back).setOnClickListener {
            finish()
        }
    }

    private fun initMagicAndFragment() {
        // Titles go in the same order as the pages added below: index 0 is the top-up history and
        // index 1 is the consumption history.
        mTitles.add("充值记录")
        mTitles.add("消费记录")
        //use html
        val topupHistory = WebFragment.newInstance(URL.H5URL.PAY_TOPUP_HISTORY)
        val consumeHistory = WebFragment.newInstance(URL.H5URL.PAY_CONSUME_HISTORY)
        // showTitleBar is turned off for both embedded pages, since this fragment supplies its own
        // back button and tab strip.
        topupHistory.showTitleBar = false
        consumeHistory.showTitleBar = false
        mFragments.add(topupHistory)
        mFragments.add(consumeHistory)
    }

    private fun setMagicIndicator() {
        val navigator: CommonNavigator = getCommonNavigator(mTitles)
        view!!.findViewById<MagicIndicator>(R.id.frag_leisure_magic).setNavigator(navigator)

        // Scroll state and offsets are forwarded so the indicator line slides during a partial
        // swipe. Selection goes through setCurrentPage rather than straight to the indicator.
        view!!.findViewById<ControlViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                view!!.findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view!!.findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                setCurrentPage(position)
            }
        })
    }

    /**
     * Moves the indicator and the pager to the same tab. Any index at or past the page count falls
     * back to tab 0, so with two pages setCurrentPage(5) shows the first tab.
     */
    fun setCurrentPage(position: Int) {
        if (position < mFragments.size) {
            view!!.findViewById<MagicIndicator>(R.id.frag_leisure_magic).onPageSelected(position)
            view!!.findViewById<ControlViewPager>(R.id.viewPager).currentItem = position
        } else{
            setCurrentPage(0)
        }
    }

    private fun getCommonNavigator(titles: List<String>): CommonNavigator {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = context.resources.getColor(R.color.base_text_hint)
                simplePagerTitleView.selectedColor = context.resources.getColor(R.color.base_text_break)
                val padding = ViewUtils.dip2px(activity, 3f).toInt()
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                // Captures this tab's index, so a tap selects the matching page through
                // setCurrentPage.
                simplePagerTitleView.setOnClickListener { setCurrentPage(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // dip2px converts dp values to pixels for the screen density. The line's radius,
                // height and offsets are all given in dp.
                indicator.roundRadius = ViewUtils.dip2px(activity, 2f)
                indicator.lineHeight = ViewUtils.dip2px(activity, 3f)
                indicator.yOffset = ViewUtils.dip2px(activity, 6f)
                indicator.xOffset =ViewUtils.dip2px(activity, 5f)
                // Wrap-content mode sizes the line to the title text rather than to the whole tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#FF0000"))
                return indicator
            }
        }
        return commonNavigator
    }


}
