/*
 * Hosts a two-tab pager for one book, with its chapter catalog on the first tab and its bookmarks
 * on the second. The book id, reading index, reader flag, channel and third-party book id come
 * from the host activity's intent and are passed to each child fragment's newInstance. The pager
 * adapter receives the fragments and tab titles in matching order. The "tag" extra then chooses
 * the starting tab.
 */
package com.teltarix.kmreader.modules.book.catalog

import android.support.design.widget.TabLayout

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.fragment_catelog_vp.*

class CatalogFragment : BaseFragment() {
    // Tab titles, index-aligned with fragments: catalog at 0, bookmark at 1.
    private val mListTab = ArrayList<String>()
    lateinit var adapter: ControlViewPagerFragmentAdapter
    var fragments = ArrayList<BaseFragment>()
    var book_id = "0"
    var isFromRead = false
    var readIndex = -1
    var channelName = ""
    var channelBookId = ""

    override fun bindLayout(): Int {
        return R.layout.fragment_catelog_vp
    }

    override fun onCreate() {
        book_id = activity!!.intent.getStringExtra("_id1")
        readIndex = activity!!.intent.getIntExtra("_id2", -1)
        isFromRead = activity!!.intent.getBooleanExtra("tag", false)
        // Missing channel extras become empty strings rather than null.
        channelName = activity!!.intent.getStringExtra("channel") ?: ""
        channelBookId = activity!!.intent.getStringExtra("third_book_id") ?: ""
        mountActivity.setTitleBarEnable(true)
        mountActivity.title = activity?.intent?.getStringExtra("title")
        mountActivity.titleBar.setBackOnClickListener { finish() }
        mListTab.add(getString(R.string.book_catelog))
        mListTab.add(getString(R.string.book_bookmark))
        catelog_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
        // The catalog fragment must be added before the bookmark fragment to line up with
        // mListTab.
        fragments.add(
                CatelogListFragment.newInstance(book_id, isFromRead, readIndex,
                        channelName, channelBookId)
        )
        fragments.add(BookmarkFragment.newInstance(book_id, isFromRead))
        adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context, mListTab)
        catelog_vp.adapter = adapter
        catelog_vp.setScrollable(true)
        // Tabs are rebuilt from the pager adapter's pages, and selecting a tab moves the pager.
        catelog_tab.setupWithViewPager(catelog_vp)

        var intent_tag: Int? = null
        if (activity != null && activity!!.intent != null) {
            intent_tag = activity!!.intent.getIntExtra("tag", 1)
        }
        // A tag of 1, also the default when the extra is absent, opens the catalog and 2 opens
        // bookmarks. Any other value, or null when there is no activity or intent, leaves the
        // pager's current page unchanged.
        if (intent_tag == 1) {
            catelog_vp.currentItem = 0
        } else if (intent_tag == 2) {
            catelog_vp.currentItem = 1
        }
    }
}
