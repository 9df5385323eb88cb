/*
 * Shows the books of one category, filtered by chip groups (category, words, update, order, free)
 * that the presenter fetches for the current category id. onCreate wires the adapters to their
 * backing lists and asks for the filters; setCateHeat fills the lists and starts the first list
 * load and the title dropdown. loadList sends the current chip selections and the next page to the
 * presenter, which answers through setBookList, loadEnd or loadFail. The category and order chips
 * reload at once, while the words, update and free chips take effect only when the filter panel is
 * confirmed.
 */
package com.teltarix.kmreader.modules.book.classify

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.CateBean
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
import com.teltarix.kmreader.widget.popmenu.SelectPopMenu
import kotlinx.android.synthetic.main.fragment_screen_classify.*

class ScreenClassifyFragment : MvpFragment<ScreenClassifyPresenter>(), ScreenClassifyContract.ScreenClassifyView, BaseQuickAdapter.OnItemClickListener {
    // Called by MvpFragment to create the presenter that every presenter call in this fragment
    // goes through.
    override fun bindPresenter(): ScreenClassifyPresenter {
        return ScreenClassifyPresenter()
    }

    // The adapters are assigned in onCreate, so presenter callbacks and clicks must not arrive
    // before onCreate has run.
    lateinit var cateIdAdapter: ScreenClassifyAdapter
    lateinit var wordsAdapter: ScreenMoreAdapter
    lateinit var updateIdAdapter: ScreenMoreAdapter
    lateinit var orderAdapter: ScreenClassifyAdapter
    lateinit var freeAdapter: ScreenMoreAdapter
    lateinit var bookListAdapter: BookListAdapter
    // Banner container taken from the list header and passed to ADHelper in setAd.
    lateinit var cate_ad: FrameLayout
    // Made invisible while a fresh load is pending and visible after any result, end or failure,
    // so the empty message does not flash while the list is cleared.
    lateinit var emptyView: View
    var adHelper: ADHelper? = null
    var adBean: BannerBean? = null


    var menuAdapter: ClassifyDrawMenuAdapter? = null
    var menu: SelectPopMenu? = null
    // Current category id. It starts as "0" and onCreate replaces it with the "_id1" extra.
    // Selecting a category in the dropdown overwrites it, and the JVM setter is named setId.
    @set:JvmName("setId")
    var id_2 = "0"
    var sex = 1


    // These lists are handed to the adapters in onCreate, so clearing or filling them and then
    // notifying the adapter changes the chips shown.
    var cateIds = ArrayList<CateScreenBean.ScreenBean>()
    var wordss = ArrayList<CateScreenBean.ScreenBean>()
    var updates = ArrayList<CateScreenBean.ScreenBean>()
    var orders = ArrayList<CateScreenBean.ScreenBean>()
    var frees = ArrayList<CateScreenBean.ScreenBean>()
    // Accumulated result pages; its contents also decide which page loadList requests next.
    var bookList = ArrayList<BookListBean>()

    override fun bindLayout(): Int {
        return R.layout.fragment_screen_classify
    }

    override fun onCreate() {
        id_2 = activity!!.intent.getStringExtra("_id1")
        setStatusBarColor(Color.TRANSPARENT)
        StatusbarUtils.setStatusbarTextColor(activity?.window, false)
        sereen_titlebar.setBackOnClickListener(View.OnClickListener { finish() })
        sereen_titlebar.setTitleText(activity?.intent?.getStringExtra("title"))
        sereen_titlebar.setTextsColor(resources.getColor(R.color.base_text_break))
        sereen_titlebar.isTransparentBar(true)
        // Jumps back to the top by expanding the app bar and scrolling the list to its first
        // position.
        showAll.setOnClickListener {
            appbar_layout.setExpanded(true)
            cate_list_rv.scrollToPosition(0)
        }
        // The offset is 0 when fully expanded and grows negative as the bar collapses. With a
        // height of 400 the threshold is -200: an offset of -150 hides showAll, and -250 shows the
        // title divider and showAll.
        appbar_layout.addOnOffsetChangedListener { appBarLayout, i ->
            if (i > -(appbar_layout.height / 2)) {
                sereen_titlebar.setLinesVisibility(false)
                showAll.visibility = View.GONE
            } else {
                sereen_titlebar.setLinesVisibility(true)
                // Fading in only from GONE keeps the frequent offset callbacks from restarting the
                // animation.
                if (showAll.visibility == View.GONE) {
                    showAll.visibility = View.VISIBLE
                    LxcAnimationUtil(showAll)
                            .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0f, 1f)
                            .setDuration(300)
                            .start()
                }
            }
        }
        // The title is set again through Html.fromHtml so that HTML markup in the extra is
        // rendered rather than shown as text.
        sereen_titlebar.titleTextView.text = Html.fromHtml(activity?.intent?.getStringExtra("title"))
        sereen_titlebar.titleTip.setColorFilter(resources.getColor(R.color.titlebar_text_color))


        cateIdAdapter = ScreenClassifyAdapter(cateIds)
        wordsAdapter = ScreenMoreAdapter(wordss)
        updateIdAdapter = ScreenMoreAdapter(updates)
        orderAdapter = ScreenClassifyAdapter(orders)
        freeAdapter = ScreenMoreAdapter(frees)
        bookListAdapter = BookListAdapter(1, bookList)
        bookListAdapter.adtype = "classify"
        bookListAdapter.isRankMoods = true
        // The empty view starts invisible and only becomes visible once a load has answered.
        emptyView = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        emptyView.findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
        emptyView.visibility = View.INVISIBLE
        bookListAdapter.emptyView = emptyView
        bookListAdapter.onItemClickListener = this


        cate_list_rv.setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM)
        cate_list_rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        // The ad container sits in a list header, so it scrolls away with the books.
        val header = View.inflate(activity, R.layout.layout_ad_header, null)
        bookListAdapter.addHeaderView(header)
        cate_ad = header.findViewById(R.id.cate_ad)
        // Reaching the list end appends the next page instead of starting over.
        bookListAdapter.setOnLoadMoreListener({ loadList(false) }, cate_list_rv)
        bookListAdapter.setSingle(true)
        cate_list_rv.adapter = bookListAdapter

        cateid_rv.setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        cateIdAdapter.setOnItemClickListener(this)
        cateid_rv.adapter = cateIdAdapter
        // Highlights the chip for the category the screen was opened with.
        cateIdAdapter.selectTag = id_2
        words_rv.setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        wordsAdapter.setOnItemClickListener(this)
        words_rv.adapter = wordsAdapter
        update_rv.setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        updateIdAdapter.setOnItemClickListener(this)
        update_rv.adapter = updateIdAdapter
        order_rv.setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        orderAdapter.setOnItemClickListener(this)
        order_rv.adapter = orderAdapter
        free_rv.setLayoutType(LxcRecyclerView.LayoutType.FLOW, 0)
        freeAdapter.setOnItemClickListener(this)
        free_rv.adapter = freeAdapter

        sex_rv.visibility = View.GONE


        // Fetches the filter groups; the answer arrives in setCateHeat, which also triggers the
        // first list load.
        presenter.getScreenHeat(id_2)


        // isShowScreen is true while the panel is closed. Tapping the dim overlay closes the
        // panel, flips the flag and resets the pending tag choices with true.
        screen_view.setOnClickListener {
            closeScreenMenu()
            isShowScreen = !isShowScreen
            setTag(true)
        }
        ll_screen_btn.setOnClickListener {
            if (isShowScreen) {
                showScreenMenu()
            } else {
                closeScreenMenu()
                setTag(true)
            }
            isShowScreen = !isShowScreen
        }
        // Confirming closes the panel, resets the tags with false, and reloads from the first page
        // with the current selections.
        btn_confirm.setOnClickListener {
            closeScreenMenu()
            isShowScreen = !isShowScreen
            setScrollFlag(true)
            setTag(false)
            loadList(true)
        }

        // The banner arrives asynchronously through setAd.
        presenter.loadAD()
    }

    /**
     * 重置标签Tag文字状态
     */
    private fun setTag(isCover: Boolean) {
        // Only the three adapters whose clicks wait for confirmation are reset. isCover is true
        // when the panel is dismissed without confirming and false on confirm.
        wordsAdapter.resetRecentSelectTag(isCover)
        freeAdapter.resetRecentSelectTag(isCover)
        updateIdAdapter.resetRecentSelectTag(isCover)
    }

    // The panel and overlay are made visible before the 200 ms slide-down (from -30 to 0) and
    // fade-in. The overlay is tinted when the animation starts, and app bar scrolling is switched
    // off while the panel is open.
    private fun showScreenMenu() {
        ll_screen.visibility = View.VISIBLE
        screen_view.visibility = View.VISIBLE
        LxcAnimationUtil(ll_screen)
                .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, -30f, 0f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0f, 1f)
                .setDuration(200)
                .setInterpolator(LxcAnimationUtil.InterpolatorType.开始快_然后减速, 1.0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        screen_view.setBackgroundColor(Color.parseColor("#33000000"))
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                })
                .start()
        tv_screen.setTextColor(ContextCompat.getColor(activity!!, R.color.base_theme_color))
        iv_screen.setImageResource(R.drawable.ic_screen_true)
        setScrollFlag(false)
    }


    // This reverses showScreenMenu. The overlay tint is cleared at the start, but the views become
    // GONE only at the end, so the slide-up and fade-out stay visible. App bar scrolling is
    // restored afterwards.
    private fun closeScreenMenu() {
        LxcAnimationUtil(ll_screen)
                .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 0f, -30f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 1f, 0f)
                .setDuration(200)
                .setInterpolator(LxcAnimationUtil.InterpolatorType.开始快_然后减速, 1.0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        screen_view.setBackgroundColor(Color.TRANSPARENT)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        ll_screen.visibility = View.GONE
                        screen_view.visibility = View.GONE
                    }

                })
                .start()
        tv_screen.setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_hint))
        iv_screen.setImageResource(R.drawable.ic_screen_false)
        setScrollFlag(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner helper together with the fragment.
        adHelper?.onDestroy()
    }


    override fun setAd(bean: BannerBean) {
        adBean = bean
        // Any earlier helper is destroyed before a new one loads into the same container, so
        // repeated ad callbacks leave one banner owner.
        adHelper?.onDestroy()
        adHelper = ADHelper()
        adHelper?.loadClassifyTopBannerAD(activity as BaseActivity, cate_ad, adBean)
    }

    // True means the panel is closed and the next button tap opens it; every open or close path
    // flips it.
    var isShowScreen = true

    /**
     * 设置AppBarLayout 滚动到顶部时是否可以滚动
     */
    fun setScrollFlag(canScroll: Boolean) {
        // The flags live on the first child of the AppBarLayout. With 0 the bar neither collapses
        // nor expands, and with SCROLL plus EXIT_UNTIL_COLLAPSED it collapses with the list.
        val mAppBarChildAt = appbar_layout.getChildAt(0)
        val mAppBarParams = mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            mAppBarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED //设置可滚动
        } else {
            mAppBarParams.scrollFlags = 0 //禁止滚动
        }
        // The params are assigned back so the view picks up the changed flags.
        mAppBarChildAt.layoutParams = mAppBarParams
    }

    @SuppressLint("WrongViewCast")
    fun initDrawMenu(cateList: ArrayList<CateBean>) {
        // setCateHeat calls this after every filter fetch, but the adapter and popup are built
        // only on the first call, so later category lists are ignored.
        if (menuAdapter == null) {
            menuAdapter = ClassifyDrawMenuAdapter(cateList, id_2)
            menuAdapter?.setOnItemClickListener { adapter, view, i ->
                id_2 = menuAdapter?.data!![i].cate_id
                cateIdAdapter.selectTag = id_2
                menuAdapter?.setSelect(id_2)
                presenter.getScreenHeat(id_2)
                menu?.pop?.dismiss()
                sereen_titlebar.titleTextView.text = Html.fromHtml(menuAdapter?.data!![i].catename)
            }
            // Tapping the title toggles the dropdown below the title bar.
            sereen_titlebar.setTitleTextOnClickListener(View.OnClickListener {
                if (menu?.pop!!.isShowing) {
                    menu?.pop?.dismiss()
                } else {
                    menu?.pop?.showAsDropDown(sereen_titlebar)
                }
            })
        }


        if (menu == null) {
            menu = SelectPopMenu()
                    .createPop(context!!, menuAdapter)
                    .setRvLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
                    .setLocalType(SelectPopMenu.localType.TOP, true)
            menu?.setRvLayoutType(LxcRecyclerView.LayoutType.FLOW, 1)

        }

    }


    // The click is dispatched by comparing the adapter instance.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == cateIdAdapter) {
            // Category and order clicks reload at once; the words, update and free clicks below
            // only record their choice until confirm.
            cateIdAdapter.setSelect(cateIds[position].value)
            loadList(true)

        } else if (adapter == orderAdapter) {
            // The rank-moods mode is on only for the first order option.
            bookListAdapter.isRankMoods = false
            if (position == 0) bookListAdapter.isRankMoods = true
            orderAdapter.setSelect(orders[position].value)
            loadList(true)

        } else if (adapter == wordsAdapter) {
            wordsAdapter.setSelect(wordss[position].value)

        } else if (adapter == updateIdAdapter) {
            updateIdAdapter.setSelect(updates[position].value)

        } else if (adapter == freeAdapter) {
            freeAdapter.setSelect(frees[position].value)

        } else if (adapter == bookListAdapter) {
            // Only items of type 17 open the book detail screen, passing the book id, channel and
            // third-party id.
            if (bookList[position].itemType == 17) {
                val intent = Intent()
                intent.putExtra("_id1", bookList[position].book_id)
                intent.putExtra("channel", bookList[position].channel)
                intent.putExtra("third_book_id", bookList[position].third_book_id)
                startFragment(intent, BookInfoFragment::class.java)
            }
        }

    }

    override fun setCateHeat(screenBean: CateScreenBean) {
        // All five groups are emptied first so a refetch for a new category replaces the old chips
        // instead of appending to them.
        cateIds.clear()
        wordss.clear()
        updates.clear()
        orders.clear()
        frees.clear()
        for (b in screenBean.condition) {
            // Conditions without a field are skipped, and unknown field names fall through the
            // when and are ignored.
            val field = b.field ?: continue
            when (field) {
                "cateid" -> {
                    cateIds.addAll(b.list)
                    // The first category chip is pointed at the current category id.
                    cateIds[0].value = id_2
                    cateIdAdapter.notifyDataSetChanged()
                }
                "words" -> {
                    wordss.addAll(b.list)
                    wordsAdapter.notifyDataSetChanged()
                }
                "update" -> {
                    updates.addAll(b.list)
                    updateIdAdapter.notifyDataSetChanged()
                }
                "order" -> {
                    orders.addAll(b.list)
                    // The first order option is selected by default on every fetch.
                    orderAdapter.setSelect(orders[0].value)

                    orderAdapter.notifyDataSetChanged()
                }
                "isFree" -> {
                    frees.addAll(b.list)
                    freeAdapter.notifyDataSetChanged()
                }
            }
        }

        // The list is restarted from page one with the fresh default selections.
        loadList(true)


        initDrawMenu(screenBean.levelList)

    }


    // The server has no more pages, so load-more stops and the empty message may show.
    override fun loadEnd() {
        bookListAdapter.loadMoreEnd()
        emptyView.visibility = View.VISIBLE
    }

    // Load-more shows its failure state, and the empty view becomes visible just as after a
    // successful load.
    override fun loadFail() {
        bookListAdapter.loadMoreFail()
        emptyView.visibility = View.VISIBLE
    }

    override fun setBookList(bean: ArrayBean<BookListBean>?) {
        // disableLoadMoreIfNotFullPage turns off load-more when the received rows do not fill the
        // screen.
        bookListAdapter.loadMoreComplete()
        bookListAdapter.disableLoadMoreIfNotFullPage()
        // A null body or null data still completes the load but adds nothing.
        if (bean?.data != null)
            bookList.addAll(bean.data)
        bookListAdapter.notifyDataSetChanged()
        emptyView.visibility = View.VISIBLE
    }

    // Only refreshes the rows, without changing the loaded data.
    override fun setSortListSuccess() {
        bookListAdapter.notifyDataSetChanged()
    }


    fun loadList(isNew: Boolean) {
        // A new load clears the old results and hides the empty view until the presenter answers.
        if (isNew) {
            bookList.clear()
            bookListAdapter.notifyDataSetChanged()
            emptyView.visibility = View.INVISIBLE
        }
        // The five current chip selections are sent together. The page number is computed by
        // HttpControl from the rows already loaded and a page size of 30.
        presenter.getList(
                cateIdAdapter.select,
                wordsAdapter.select,
                updateIdAdapter.select,
                orderAdapter.select,
                freeAdapter.select,
                HttpControl.getInstance().getNextPage(bookList, 30)
        )
    }


}
