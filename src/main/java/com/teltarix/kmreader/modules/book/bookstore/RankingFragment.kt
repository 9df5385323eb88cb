/*
 * Hosts the ranking screen: a tab strip and a ViewPager with one RankingListFragment per ranking
 * group, plus male and female selectors. onCreate reads the starting sex and target group, then
 * getMenu_2 fetches the groups. onNext fills mList, mListTab and fragments, and only then does
 * onCompleted build the pager adapter and jump to the group named by the "flag" extra. Tapping a
 * selector updates sex, restyles both selectors in formatTab and pushes the value to every page
 * through reLoad.
 */
package com.teltarix.kmreader.modules.book.bookstore

import android.view.View
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import com.teltarix.kmreader.widget.popmenu.SelectPopMenu
import com.teltarix.kmreader.widget.popmenu.SelectTextBean
import com.teltarix.kmreader.widget.popmenu.StringSelectAdapter
import kotlinx.android.synthetic.main.fragment_ranking.*
import rx.Observer

/**
 *     desc : 排行界面
 */
class RankingFragment : BaseFragment(), View.OnClickListener {

    private val mListTab = ArrayList<String>() //标题列表
    private val mTitleSexList = ArrayList<SelectTextBean>()
    var menu: SelectPopMenu? = null
    lateinit var sexAdapter: StringSelectAdapter

    var fragments: ArrayList<BaseFragment> = ArrayList()
    var mList = ArrayList<AssortedGroupBean>()
    var sex = 1
    var flag: String ?= null
    lateinit var adapter: ControlViewPagerFragmentAdapter
    override fun onCreate() {
        // flag is matched against AssortedGroupBean.type once the menu has loaded, to pick the tab
        // shown first.
        flag = activity?.intent?.getStringExtra("flag")

        // formatTab and onClick only handle 1 and 2, and 1 is also the fallback when nothing is
        // stored.
        sex = SPUtils.get("user_sex", 1)
        titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        StatusbarUtils.setStatusBarColor(activity?.window, 0)
        titleBar.isTransparentBar(true)
        StatusbarUtils.setStatusbarTextColor(activity?.window, false)
        getMenu_2()
        layout_vp.setOffscreenPageLimit(5)
        formatTab()
        select_male.setOnClickListener(this)
        select_famale.setOnClickListener(this)
        UmStatistic.getInstance().onPageStart("榜单")
    }

    override fun onDestroy() {
        super.onDestroy()
        UmStatistic.getInstance().onPageEnd("榜单")
    }

    /**
     * Tapping the sex already shown still calls reLoad, but RankingListFragment.setSex ignores an
     * unchanged value. Before the menu loads, fragments is empty and nothing is pushed, and pages
     * created later take whatever sex is current then.
     */
    override fun onClick(v: View) {
        if (v == select_male) {
            sex = 1
            formatTab()
            reLoad()
        } else if (v == select_famale) {
            sex = 2
            formatTab()
            reLoad()
        }
    }

    /**
     * The selected sex gets 18sp base_text_break text with the divider drawable below it, and the
     * other gets 16sp base_text_hint text with no drawable. A sex other than 1 or 2 changes
     * nothing.
     */
    fun formatTab() {
        val drawable = resources.getDrawable(R.drawable.img_ranking_divider)
        when (sex) {
            1 -> {
                select_male.setTextColor(resources.getColor(R.color.base_text_break))
                select_male.setTextSize(18f)
                select_male.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)

                select_famale.setTextColor(resources.getColor(R.color.base_text_hint))
                select_famale.setTextSize(16f)
                select_famale.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
            2 -> {
                select_famale.setTextColor(resources.getColor(R.color.base_text_break))
                select_famale.setTextSize(18f)
                select_famale.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)

                select_male.setTextColor(resources.getColor(R.color.base_text_hint))
                select_male.setTextSize(16f)
                select_male.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
        }
    }

    /**
     * 将当前性别下发到各排行列表
     */
    fun reLoad() {
        // Every entry added in onNext is a RankingListFragment, and this cast relies on that.
        for (i in fragments) {
            (i as RankingListFragment).setSex(sex);
        }
    }

    fun getMenu_2() {
        HttpControl.getInstance().getRankMenu(object : Observer<ArrayBean<AssortedGroupBean>> {
            override fun onCompleted() {
                //新建个分类页adatper
                adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, mListTab)
                //为VerticalScrollViewPager设置适配器
                layout_vp!!.adapter = adapter
                //为VerticalTabLayout绑定ViewPager
                layout_tab.setupWithViewPager(layout_vp)
                // Every index whose type equals flag is set in turn, so the last match ends up
                // selected. With no match, for example a null flag against non-null types, the
                // pager stays on its first page.
                val list = ArrayList<Int>()
                for (i in 0 until mList.size) {
                    if (mList[i].type == flag) {
                        list.add(i)
                    }
                }

                for(i in list){
                    layout_vp!!.currentItem = i
                }
            }

            override fun onError(e: Throwable?) {

            }

            // Each group adds one tab title and one page built with the current sex and the
            // group's type, so mListTab and fragments line up index by index with mList.
            override fun onNext(booksGroupeBeanArrayBean: ArrayBean<AssortedGroupBean>?) {
                booksGroupeBeanArrayBean?.data?.apply {
                    mList.addAll(this)
                    for (i in mList) {
                        mListTab.add(i.name)
                        fragments.add(RankingListFragment.newInstance(sex,i.type))
                    }
                }
            }
        })
    }
    override fun bindLayout(): Int {
        return R.layout.fragment_ranking
    }


}
