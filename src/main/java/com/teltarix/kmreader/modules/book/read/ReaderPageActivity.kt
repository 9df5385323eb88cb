/*
 * Reading screen. It copies the book and chapter ids from the intent into the presenter's shared
 * mData, wires the page view, menus and managers, then asks the presenter for reading time and the
 * catalog. Presenter callbacks such as sectionDataSuccess, setReadContentData, buyBooksResult,
 * setPageAds and the video award methods feed results back. checkBookPayStatus decides whether the
 * current chapter needs the VIP dialog, a silent purchase or the pay dialog. EventBus messages
 * jump to chapters, reload after login and redeem video rewards.
 */
package com.teltarix.kmreader.modules.book.read

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpActivity
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.Constant
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.ShareBean
import com.teltarix.kmreader.data.bean.read.ReadContentBean
import com.teltarix.kmreader.data.bean.read.UnlockedChapterBean
import com.teltarix.kmreader.helper.ADs.ADHelper
import com.teltarix.kmreader.helper.ShareHelper
import com.teltarix.kmreader.modules.book.catalog.CatalogFragment
import com.teltarix.kmreader.modules.book.read.manager.ReaderAdManager
import com.teltarix.kmreader.modules.book.read.manager.ReaderAnimManager
import com.teltarix.kmreader.modules.book.read.manager.ReaderDialogManager
import com.teltarix.kmreader.modules.book.read.manager.ReaderTimerManager
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.SPUtils
import com.zchu.reader.PageLoaderAdapter
import kotlinx.android.synthetic.main.activity_reader_page.*

class ReaderPageActivity : MvpActivity<ReaderpagePresenter>() {

    var adManager: ReaderAdManager? = null
    var mDialogManager: ReaderDialogManager? = null
    var mReaderTimerManager: ReaderTimerManager? = null
    private var mAnimManager: ReaderAnimManager? = null
    private val adHelper = ADHelper()

    // One object serves as the Transfer for the page-change listener, the timer manager and the
    // dialog manager, and hands each of them this activity.
    private val transfer = object : ReaderPageChangeListener.Transfer, ReaderTimerManager.Transfer, ReaderDialogManager.Transfer {
        override fun getActivity() = this@ReaderPageActivity
    }

    // The ad callbacks only act for page ads. An update re-renders ad_layout inside the page
    // loader, and an error clears the loader's hasAD.
    private val adTransfer = object : ReaderAdManager.Transfer, ReaderAnimManager.Transfer {
        override val activity get() = this@ReaderPageActivity
        override fun hasAd(isPageAd: Boolean) {}
        override fun onADLoaded(isPageAd: Boolean) {}
        override fun onADUpdate(isPageAd: Boolean) {
            if (isPageAd) pv_read.pageLoader.updateAD(ad_layout)
        }
        override fun onADError(isPageAd: Boolean) {
            if (isPageAd) pv_read.pageLoader.hasAD = false
        }
        override fun onADClick(isPageAd: Boolean) {}
    }

    override fun bindPresenter() = ReaderpagePresenter()

    override fun onCreate() {
        setContentView(R.layout.activity_reader_page)
        openEvenBus()
        // initBookChannel is called only after the channel name and third-party book id have been
        // read from the intent.
        presenter.init()
        val d = presenter.mData
        d.mBookId = intent.getStringExtra(Constant.ID)
        d.mChapterId = intent.getStringExtra(Constant.ID2)
        d.mMarkId = intent.getStringExtra(Constant.ID3)
        d.mBookName = intent.getStringExtra("title")
        // A missing channel becomes "", which BookUtils.isKuaimaChannel counts as the Kuaima
        // channel.
        d.mChannelName = intent.getStringExtra("channel") ?: ""
        d.mChannelBookId = intent.getStringExtra(Constant.THIRD_BOOK_ID) ?: ""
        d.setReadProgress(intent.getStringExtra(Constant.READ_PROGRESS))
        presenter.initBookChannel()
        // Records the open book in preferences under PROCESS_KILL and the KILL_* keys. onPause
        // later overwrites KILL_CHAPTER_ID with the chapter actually being read.
        SPUtils.save("PROCESS_KILL", true)
        SPUtils.save("KILL_BOOK_ID", d.mBookId)
        SPUtils.save("KILL_CHAPTER_ID", d.mChapterId)
        SPUtils.save("KILL_BOOK_CHANNEL", d.mChannelName)
        SPUtils.save("KILL_BOOK_THIRD_BOOK_ID", d.mChannelBookId)
        SPUtils.save("KILL_BOOK_TITLE", d.mBookName)
        SPUtils.save("read_bookid", d.mBookId)

        adManager = ReaderAdManager().apply { init(adTransfer) }
        mDialogManager = ReaderDialogManager(transfer)
        mReaderTimerManager = ReaderTimerManager().apply { init(transfer) }
        mAnimManager = ReaderAnimManager().apply { init(adTransfer); initAnim() }
        // The adapter reads mBookContent live, so the chapter count and titles follow whatever the
        // catalog load has stored. Chapter indexes are zero-based.
        pv_read.pageLoader.setAdapter(object : PageLoaderAdapter() {
            override fun getChapterCount() = d.mBookContent.size
            override fun getChapterTitle(chapter: Int) = d.mBookContent[chapter].title
            override fun getChapterContent(chapter: Int) = d.mBookContent[chapter].content
        })
        pv_read.pageLoader.setOnPageChangeListener(ReaderPageChangeListener(transfer))
        // Reaching the end of the book opens ReadFinishFragment for this book id.
        pv_read.pageLoader.onBookEnd = Runnable { startFragment(Intent().putExtra("bookId", d.mBookId), ReadFinishFragment::class.java) }
        pv_read.setOnClickListener { toggleMenu() }
        read_title.text = d.mBookName
        read_back.setOnClickListener { onBackPressed() }
        read_catalog.setOnClickListener {
            val i = Intent().putExtra(Constant.ID, d.mBookId).putExtra(Constant.ID2, d.mReadIndex).putExtra("tag", true)
                .putExtra("title", d.mBookName).putExtra("channel", d.mChannelName).putExtra(Constant.THIRD_BOOK_ID, d.mChannelBookId)
            toggleMenu()
            startFragment(i, CatalogFragment::class.java)
        }
        read_bookmark.setOnClickListener {
            // A bookmark is added only once reading has started, using the current chapter and
            // mOriginalPage as its position.
            if (d.isStartRead) d.mBookContent[d.mReadIndex].let { presenter.addBookMark(it.chapter_id, it.sort, d.mOriginalPage, it.title ?: "") }
        }
        read_share.setOnClickListener { d.mBookId?.let { presenter.getShareData(it) } }
        read_free_ad.setOnClickListener { toggleMenu(); presenter.getFreeAdType() }
        ll_top_red_package.setOnClickListener { mDialogManager?.showNewMemberHongBao() }
        read_sb_chapter_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek bar value is used as a page within the current chapter. It is ignored
                // until reading has started.
                if (d.isStartRead) pv_read.pageLoader.openChapter(d.mReadIndex, seekBar.progress)
            }
        })

        // The loading dialog stays up until sectionDataSuccess finds no chapters or
        // setReadContentData receives content.
        mDialogManager?.showLodingDialog()
        mReaderTimerManager?.initTimeCountDownHelper()
        mReaderTimerManager?.initVipTipsTimer()
        presenter.getReadtime()
        presenter.loadCatalog()
    }

    // Shows or hides both menus together, using the bottom menu's visibility as the state. Hiding
    // also re-enters immersive full screen. Nothing happens until the animation manager exists.
    private fun toggleMenu() {
        val anim = mAnimManager ?: return
        if (read_bottom_menu.visibility == View.VISIBLE) {
            read_top_menu.visibility = View.GONE
            read_bottom_menu.visibility = View.GONE
            read_top_menu.startAnimation(anim.mTopOutAnim)
            read_bottom_menu.startAnimation(anim.mBottomOutAnim)
            hideSystemBar()
        } else {
            read_top_menu.visibility = View.VISIBLE
            read_bottom_menu.visibility = View.VISIBLE
            read_top_menu.startAnimation(anim.mTopInAnim)
            read_bottom_menu.startAnimation(anim.mBottomInAnim)
        }
    }

    // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again. onResume
    // reapplies these flags.
    fun hideSystemBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    // Only the empty case is handled here. With chapters present, the dialog stays up until
    // chapter content closes it.
    fun sectionDataSuccess() {
        if (presenter.mData.mBookContent.isEmpty()) {
            mDialogManager?.dissmissLoadingDialog()
            showToast("暂无章节")
        }
    }

    fun setReadContentData(data: ReadContentBean) {
        val d = presenter.mData
        mDialogManager?.dissmissLoadingDialog()
        // sort is 1-based, so sort "3" maps to index 2. Content whose index falls outside the
        // catalog is dropped.
        val index = data.sort.toInt() - 1
        if (index !in d.mBookContent.indices) return
        // The first content to arrive opens at mOriginalPage and clears mMarkId. Later content
        // reopens the page only if it is for the chapter being read, keeping mReadPage.
        if (!d.isStartRead) {
            d.isStartRead = true
            d.mMarkId = null
            pv_read.pageLoader.openChapter(index, d.mOriginalPage)
        } else if (index == d.mReadIndex) {
            pv_read.pageLoader.openChapter(index, d.mReadPage)
        }
    }

    // Returns while the catalog is loading, before reading starts, or when the read index is
    // outside the catalog. A non-VIP user on a chapter with status 0 that is not unlocked gets one
    // of three outcomes. Paid books show the VIP dialog. A logged-in auto-pay user with enough
    // book currency buys silently; for example, a price of 30 against a balance of 50 buys. Anyone
    // else sees the pay dialog.
    fun checkBookPayStatus() {
        val d = presenter.mData
        if (d.mCatalogLoading || !d.isStartRead || d.mReadIndex !in d.mBookContent.indices) return
        val c = d.mBookContent[d.mReadIndex]
        val user = AppConfig.getInstance().userinfo
        if (c.status != 0 || c.hasUnlocked || user?.is_vip == "1") return
        if (d.isPaidbook) {
            mDialogManager?.showVipDialog()
        } else if (!SPUtils.get("isYouke", true) && d.isAutoPay && d.mBookCoin.toInt() <= (user?.book_currency?.toInt() ?: 0)) {
            presenter.buyBooks(d.mBookId ?: return, c.chapter_id, c.sort, false)
        } else {
            mDialogManager?.showPayChapterDialog()
        }
    }

    // Any code other than 1 reopens the pay dialog. On success, the current chapter is marked paid
    // and unlocked and its content flag is cleared. User info is then refreshed and the chapter is
    // requested again.
    fun buyBooksResult(replied: Boolean, code: Int) {
        val d = presenter.mData
        if (code != 1) {
            mDialogManager?.showPayChapterDialog()
            return
        }
        // mReadIndex must still point at the chapter that was bought.
        val c = d.mBookContent[d.mReadIndex]
        c.status = 1
        c.unlockChapter()
        c.hasContent = false
        mDialogManager?.dialogs?.dismiss()
        presenter.getInfo()
        presenter.readBook(d.mBookId ?: return, c.chapter_id, "", d.mReadIndex)
    }

    fun rechargeCoin() {
        startFragment(Intent().putExtra("link", URL.H5URL.PAY_BOOKCOINS), WebFragment::class.java)
    }

    // Page ads appear only for books that are not paid books, and only once the current time in
    // seconds reaches mFreeADtime. With mFreeADtime 0 they are always on; a future award expiry
    // holds them off until that second.
    fun hasPageAd() = !presenter.mData.isPaidbook && System.currentTimeMillis() / 1000 >= presenter.mData.mFreeADtime

    fun checkTestChannelAD(pos: Int, forward: Boolean): Boolean {
        // A page ad is requested only when paging forward, when mHasShiftyAD is true and when
        // hasPageAd allows it. Returning true reports that a request was made.
        if (adManager?.mHasShiftyAD != true || !forward || !hasPageAd()) return false
        presenter.getPageAd(true)
        return true
    }

    fun setPageAds(bean: BannerBean?, hasAd: Boolean, loadAD: Boolean) {
        // Without an ad, the loader's hasAD is cleared. With one, the bean is stored, and the next
        // page ad loads only when loadAD is set.
        if (!hasAd) {
            pv_read.pageLoader.hasAD = false
            return
        }
        adManager?.adPageBean = bean
        if (loadAD) adManager?.nextPageAD()
    }

    fun setShareData(bean: ShareBean) {
        ShareHelper(this, bean).show()
    }

    fun setVideoAwardSuccess(expire: Long?) {
        setVideoAwardTime(expire)
    }

    // A null expiry becomes 0, which turns page ads back on for books that are not paid books. The
    // bottom ad follows the same rule.
    fun setVideoAwardTime(expire: Long?) {
        presenter.mData.mFreeADtime = expire ?: 0
        adManager?.hasBottomAD = hasPageAd()
    }

    // When the award time cannot be fetched, the bottom ad depends only on whether the book is a
    // paid book.
    fun setVideoAwardTimeErr() {
        adManager?.hasBottomAD = !presenter.mData.isPaidbook
    }

    fun setRewardVideoAd(list: List<BannerBean>?) {
        adHelper.loadReadFreeADVideo(this, list?.firstOrNull())
    }

    fun setVIPVideoAd(list: List<BannerBean>?) {
        adHelper.loadReadUnlockVipVideo(this, list?.firstOrNull())
    }

    // The unlocked-chapter bean is not read; the catalog is reloaded instead.
    fun setReadVipVideo(bean: UnlockedChapterBean?) {
        presenter.loadCatalog()
    }

    override fun onEvent(even: EventBusMsg) {
        val d = presenter.mData
        when (even.code) {
            // For READ_TO, status carries a zero-based chapter index, and the chapter opens at
            // page 0. When the sender marks the chapter unlocked, it is unlocked locally first.
            EventBusMsg.CODE.READ_TO -> if (even.status in d.mBookContent.indices) {
                if (even.chapterIsUnlocked) d.mBookContent[even.status].unlockChapter()
                pv_read.pageLoader.openChapter(even.status, 0)
            }
            EventBusMsg.CODE.LOGIN_SUCCESS -> {
                if (even.tag == EventBusMsg.Tag.TAG_DISMISS_PAY_CHAPTER_DIALOG) mDialogManager?.dialogs?.dismiss()
                presenter.loadCatalog()
            }
            EventBusMsg.CODE.PAY_SUCCESS, EventBusMsg.CODE.REFRESH_TO_USERINFO -> presenter.getInfo()
            // hasVideoreward is cleared before acting, so one finished video is redeemed once. The
            // tag chooses the reward: unlocking VIP chapters or ad-free time.
            EventBusMsg.CODE.VIDEO_AWADER -> if (AppConfig.getInstance().hasVideoreward && d.mReadIndex in d.mBookContent.indices) {
                AppConfig.getInstance().hasVideoreward = false
                val c = d.mBookContent[d.mReadIndex]
                if (even.tag == "READ_UNLOCK_VIP_VIDEO") {
                    // Unlocks chapters from the current one onward, at least one. With mReadIndex
                    // 5 and mFreeCnt 3, the ids of chapters 5, 6 and 7 are joined with commas;
                    // fewer are sent if the book ends sooner.
                    val ids = d.mBookContent.drop(d.mReadIndex).take(Math.max(d.mFreeCnt, 1)).joinToString(",") { it.chapter_id }
                    presenter.readVipVideo(d.mBookId ?: "", c.chapter_id, ids, c.sort)
                } else if (even.tag == "READ_FREE_AD_VIDEO") {
                    presenter.getVideoAward()
                }
            }
            else -> {}
        }
    }

    // Back does not finish the activity directly; it goes through the dialog manager's check.
    override fun onBackPressed() {
        mDialogManager?.backStatusCheckDialog()
    }

    override fun onResume() {
        super.onResume()
        adManager?.onResume()
        hideSystemBar()
    }

    // Progress is synced only after reading has started and while the index is valid. The page
    // sent is mOriginalPage as a string.
    override fun onPause() {
        super.onPause()
        val d = presenter.mData
        if (!d.isStartRead || d.mReadIndex !in d.mBookContent.indices) return
        val c = d.mBookContent[d.mReadIndex]
        SPUtils.save("KILL_CHAPTER_ID", c.chapter_id)
        presenter.synProgress(c.chapter_id, c.sort, d.mOriginalPage.toString(), c.title ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager?.onDestroy()
        mReaderTimerManager?.onDestroy()
        adHelper.onDestroy()
    }
}
