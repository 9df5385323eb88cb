/*
 * Hosts the search flow in a ControlViewPager with three pages, fixed by their order in fragments.
 * Page 0 is referral, page 1 is live suggestions and page 2 is results. The title EditText drives
 * which page shows: empty text returns to page 0, and any other text moves to page 1 and feeds the
 * keyword to SearchFocusFragment. Submitting through the button or the keyboard's search/enter key
 * does three things in order: record the text as history, close the keyboard, and call goSearch,
 * which shows page 2. goSearch hands the hot list to the result fragment before starting the
 * search.
 */
package com.teltarix.kmreader.modules.book.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lxc.count.UmStatistic
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.thread.ThreadTool
import com.teltarix.kmreader.widget.ControlViewPager
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter

import java.util.ArrayList

/**
 * 搜索页面
 */
class SearchActivity : BaseActivity() {
    lateinit var mFocusSearchFragment: SearchFocusFragment
    lateinit var mSearchFragment: SearchResultFragment
    lateinit var mSearchReferralFragment: SearchReferralFragment
    lateinit var adapter: ControlViewPagerFragmentAdapter
    /**
     * Insertion order sets the page indices 0, 1 and 2 that every setCurrentItem call in this
     * class relies on.
     */
    var fragments = ArrayList<BaseFragment>()
    override fun onCreate() {
        setContentView(R.layout.activity_search)
        mSearchReferralFragment = SearchReferralFragment()
        mFocusSearchFragment = SearchFocusFragment()
        mSearchFragment = SearchResultFragment()
        fragments.add(mSearchReferralFragment)
        fragments.add(mFocusSearchFragment)
        fragments.add(mSearchFragment)
        adapter = ControlViewPagerFragmentAdapter(supportFragmentManager, fragments, context)
        // A limit of 5 is larger than the three pages, so the pager keeps every page alive. This
        // lets the text watcher call setKeyWord and goSearch call doSearch on fragments that are
        // not currently visible.
        findViewById<ControlViewPager>(R.id.search_vp).offscreenPageLimit = 5
        findViewById<ControlViewPager>(R.id.search_vp).adapter = adapter
        // Scrolling is turned off, so pages change only through the explicit setCurrentItem(index,
        // false) calls below, without animation.
        findViewById<ControlViewPager>(R.id.search_vp).setScrollable(false)
        initTitleBar()
    }

    override fun onViewLoadFinish() {
        super.onViewLoadFinish()
        // The keyboard is opened after a 600 delay passed to ThreadTool, in its compale callback.
        // The value 1 returned from run is never read.
        ThreadTool<Int>().setDelay(600).dispose(object : ThreadTool.RxRunable<Int?> {
            override fun run(): Int? {
                return 1
            }

            override fun compale(res: Int?) {
                AppUtil.showSoftInput(context)
            }

        })
        // Paired with onPageEnd in onDestroy under the same page name.
        UmStatistic.getInstance().onPageStart("搜索页")
    }

    override fun onDestroy() {
        UmStatistic.getInstance().onPageEnd("搜索页")
        super.onDestroy()
    }

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.edittext_clean).setOnClickListener {
            findViewById<EditText>(R.id.title_edittext).setText("")
        }
        findViewById<ImageView>(R.id.search_back_btn).setOnClickListener {
            // Back from results (2) or suggestions (1) returns to the referral page (0). Only on
            // page 0 does it close the activity.
            if (findViewById<ControlViewPager>(R.id.search_vp).currentItem == 2) {
                findViewById<ControlViewPager>(R.id.search_vp).setCurrentItem(0, false)
            } else if (findViewById<ControlViewPager>(R.id.search_vp).currentItem == 1) {
                findViewById<ControlViewPager>(R.id.search_vp).setCurrentItem(0, false)
            } else {
                finish()
            }
        }
        findViewById<TextView>(R.id.title_edit_btn).setOnClickListener {
            val text = findViewById<EditText>(R.id.title_edittext).text.toString()
            // History is recorded before the search runs, using the raw field text.
            mSearchReferralFragment.addHistroyText(text)
            AppUtil.closeSoftInput(context)
            goSearch(text)
        }
        // 设置搜索键
        findViewById<EditText>(R.id.title_edittext).imeOptions = EditorInfo.IME_ACTION_SEARCH
        // 搜索输入监听
        findViewById<EditText>(R.id.title_edittext).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                // 修改回车键功能
                val text = findViewById<EditText>(R.id.title_edittext).text.toString()
                // Same three steps as the button click, so the keyboard search action and enter
                // behave identically.
                mSearchReferralFragment.addHistroyText(text)
                AppUtil.closeSoftInput(context)
                goSearch(text)
                // Returning true marks the editor action as handled. The false branch leaves any
                // other action to default handling.
                true
            } else {
                false
            }
        }

        findViewById<EditText>(R.id.title_edittext).setHint(R.string.book_search_hint)

        // 搜索关键字监听
        findViewById<EditText>(R.id.title_edittext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // TextUtils.isEmpty also covers a null Editable. The clean button's setText("")
                // lands here and returns to page 0.
                if (TextUtils.isEmpty(s)) {
                    // INVISIBLE hides the clear icon but keeps its layout space.
                    findViewById<ImageView>(R.id.edittext_clean).visibility = View.INVISIBLE
                    if (findViewById<ControlViewPager>(R.id.search_vp).currentItem != 0) {
                        findViewById<ControlViewPager>(R.id.search_vp).setCurrentItem(0, false)
                    }
                    // An empty keyword clears the suggestion list. SearchFocusFragment sends no
                    // request for empty text.
                    mFocusSearchFragment.setKeyWord("")
                } else {
                    findViewById<ImageView>(R.id.edittext_clean).visibility = View.VISIBLE

                    // The guard avoids re-selecting page 1 on every keystroke. Editing the text
                    // while results (2) are showing switches back to suggestions.
                    if (findViewById<ControlViewPager>(R.id.search_vp).currentItem != 1) {
                        findViewById<ControlViewPager>(R.id.search_vp).setCurrentItem(1, false)
                    }
                    mFocusSearchFragment.setKeyWord(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * 搜索
     * @param text 关键字
     */
    fun goSearch(text: String) {
        // Only the empty string is refused. A query of " " is not empty and goes on to search.
        if (TextUtils.isEmpty(text)) {
            // The not_empty format string is filled with the input_text label to build the toast
            // message.
            var empty =
                String.format(getString(R.string.not_empty), getString(R.string.input_text))
            showToast(empty)
        } else {
            findViewById<ControlViewPager>(R.id.search_vp).setCurrentItem(2, false)
            // The hot list must be handed over before doSearch so the result page already has it
            // when the search starts.
            mSearchFragment.setHotList(mSearchReferralFragment.hotlist)
            mSearchFragment.doSearch(text)
        }
    }
}
