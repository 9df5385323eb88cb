/*
 * Sets up a two-page category screen: it fills the tab titles and two ClassifyListFragment pages
 * (types 1 and 2), hands them to a ControlViewPagerFragmentAdapter and links the TabLayout to the
 * ViewPager. The host activity intent's "tag" extra picks the first page shown. Statistics
 * page-start and page-end calls bracket the fragment's life in onCreate and onDestroy.
 */
package com.teltarix.kmreader.modules.book.classify

import android.support.design.widget.TabLayout
import android.view.View
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_classly.*

class ClassifyFragment : BaseFragment() {
    private val mListTab = ArrayList<String>()
    var fragments: ArrayList<BaseFragment> = ArrayList()
    lateinit var adapter: ControlViewPagerFragmentAdapter
    override fun onCreate() {
        mountActivity.setTitleBarEnable(true)
        mountActivity.title = getString(R.string.book_classify)
        mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Titles are added in the same order as the pages below, so index 0 pairs the male title
        // with type 1 and index 1 the female title with type 2.
        mListTab.add(getString(R.string.male) + getString(R.string.book_genre))
        mListTab.add(getString(R.string.famale) + getString(R.string.book_genre))
        layout_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.position
            }
        })

        fragments.add(ClassifyListFragment.newInstance(1))
        fragments.add(ClassifyListFragment.newInstance(2))
        adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, mListTab)
        layout_vp.adapter = adapter
        layout_vp.setScrollable(true)
        // Linking the TabLayout to the ViewPager makes tab taps change pages and swipes change the
        // selected tab.
        layout_tab.setupWithViewPager(layout_vp)
        (activity?.intent?.getIntExtra("tag", 1))?.let { tag ->
            when (tag) {
                // Tag 1, which is also the value used when the extra is absent, opens page 0 and
                // tag 2 opens page 1. Any other value leaves the ViewPager on its initial page.
                1 -> layout_vp.currentItem = 0
                2 -> layout_vp.currentItem = 1
            }
        }
        // onDestroy passes the same key to onPageEnd, so the two calls pair up for this page.
        UmStatistic.getInstance().onPageStart("分类")
    }

    override fun onDestroy() {
        super.onDestroy()
        UmStatistic.getInstance().onPageEnd("分类")
    }

    override fun bindLayout(): Int = R.layout.fragment_classly

}
