/*
 * Keeps the reader's state in step with the page view by handling its chapter and page callbacks.
 * It stores the reading position in the activity's presenter data and updates the on-screen
 * controls. Every access goes through the Transfer, so the secondary constructor must set it
 * before any callback fires. On a chapter change it records the index and fetches missing content
 * for the chapter and its neighbours. It then decides on the title ad and checks pay status. On a
 * page change it checks for an upcoming ad page, updates progress and the seek bar, reports the
 * last page and may request bottom-ad reward timing.
 */
package com.teltarix.kmreader.modules.book.read

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.data.bean.read.ReadContentBean
import com.teltarix.kmreader.helper.ReadPageAdAnimHelper
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.Logger
import com.zchu.reader.OnPageChangeListener
import com.zchu.reader.PageView

/**
 * 监听页码更新
 * */
class ReaderPageChangeListener() : OnPageChangeListener {

    interface Transfer {
        fun getActivity(): ReaderPageActivity
    }

    /**
     * Lateinit with no default, so an instance built with the no-argument constructor throws on
     * its first callback.
     */
    private lateinit var mTransfer: Transfer

    lateinit var adAnimHelper: ReadPageAdAnimHelper

    constructor(transfer: Transfer) : this() {
        mTransfer = transfer
    }

    override fun onChapterChange(pos: Int) {

        //设置当前章节
        val rPos = mTransfer.getActivity().presenter.mData.mReadIndex
        // rPos was read before the assignment below overwrites mReadIndex. A view is counted with
        // readPv only when the reader actually moves to a different chapter.
        if (mTransfer.getActivity().presenter.mData.mReadIndex != pos) {
            //如果是切换章节则需要更新阅读次数
            mTransfer.getActivity().presenter.mData.mBookId?.let { bookId ->
                mTransfer.getActivity().presenter.readPv((mTransfer.getActivity().presenter.mData.mBookContent[pos] as ReadContentBean).chapter_id, bookId)
            }
        }

        mTransfer.getActivity().presenter.mData.mReadIndex = pos

        Logger.log("章节 pos = " + pos + " ----readIndex =" + mTransfer.getActivity().presenter.mData.mReadIndex)
        mTransfer.getActivity().findViewById<TextView>(R.id.tv_section).text = (mTransfer.getActivity().presenter.mData.mBookContent[pos] as ReadContentBean).title
        // A chapter still lacking content is requested with readBook for this position, and a
        // loading dialog is shown while it loads.
        if (!(mTransfer.getActivity().presenter.mData.mBookContent[pos] as ReadContentBean).hasContent) {
            if (mTransfer.getActivity().presenter.mData.mBookId != null) {
                mTransfer.getActivity().presenter.readBook(mTransfer.getActivity().presenter.mData.mBookId!!, (mTransfer.getActivity().presenter.mData.mBookContent[pos] as ReadContentBean).chapter_id, "", pos)
            }

            mTransfer.getActivity().mDialogManager?.showLodingDialog()
        }
        // The current chapter id is stored here, and onPageChange later passes it to finishLook.
        mTransfer.getActivity().presenter.mData.mChapterId = (mTransfer.getActivity().presenter.mData.mBookContent[pos] as ReadContentBean).chapter_id

        //预加载
        if (AppUtil.onClickSynchronized()) {
            // Neighbours are prefetched only when they are in range and still empty. For example,
            // pos 0 skips index -1, and pos 9 of a 10-chapter list skips index 10.
            val last = pos - 1
            val next = pos + 1
            if (last >= 0) {
                if (!(mTransfer.getActivity().presenter.mData.mBookContent[last] as ReadContentBean).hasContent && mTransfer.getActivity().presenter.mData.mBookId != null) {
                    mTransfer.getActivity().presenter.getPrestrain(mTransfer.getActivity().presenter.mData.mBookId!!, (mTransfer.getActivity().presenter.mData.mBookContent[last] as ReadContentBean).chapter_id, last)
                }
            }
            if (next < mTransfer.getActivity().presenter.mData.mBookContent.size) {
                if (!(mTransfer.getActivity().presenter.mData.mBookContent[next] as ReadContentBean).hasContent && mTransfer.getActivity().presenter.mData.mBookId != null) {
                    mTransfer.getActivity().presenter.getPrestrain(mTransfer.getActivity().presenter.mData.mBookId!!, (mTransfer.getActivity().presenter.mData.mBookContent[next] as ReadContentBean).chapter_id, next)
                }
            }
        }

        // No title-ad decision is made when the previous index was 0.
        if (rPos != 0) {
            // When countdown ads are on and checkTestChannelAD, given the new index and whether
            // reading moved forward, returns true, the title-ad check is skipped.
            if (!(AppConfig.getInstance().isOpenCountdownAd() && mTransfer.getActivity().checkTestChannelAD(pos, rPos < pos))) {
                checkAndLoadChapterTitleAd()
            }
        }

        //检查阅读锁定
        mTransfer.getActivity().checkBookPayStatus()
    }

    /**
     * 章节标题检查加载广告
     */
    fun checkAndLoadChapterTitleAd() {
        val data = mTransfer.getActivity().presenter.mData
        // The title ad loads only if the global switch is on, the current chapter allows it and
        // the user's is_vip is not "1". Otherwise it is removed, so an ad from the previous
        // chapter does not stay.
        if (AppConfig.getInstance().isOpenTitleAd() && data.mBookContent[data.mReadIndex].isOpenTitleAd() && AppConfig.getInstance().userinfo?.is_vip != "1") {
            mTransfer.getActivity().adManager?.loadTitleAD()
        } else {
            mTransfer.getActivity().adManager?.removeTitleAd()
        }
    }

    override fun onPageCountChange(count: Int) {}

    override fun onPageChange(pos: Int) {

        // mReadPage still holds the previous page here, so only forward turns schedule the ad
        // lookahead.
        if (mTransfer.getActivity().presenter.mData.mReadPage < pos) {
            //翻页后检测后续是否有广告
            Handler().postDelayed({
                val mPageLoader = mTransfer.getActivity().findViewById<PageView>(R.id.pv_read).pageLoader
                if (mPageLoader.isAdPageNext()) {
                    //AD既充值关闭不显示
                    if (mTransfer.getActivity().hasPageAd() && AppConfig.getInstance().userinfo?.is_vip != "1") {
                        //下一页有广告显示
                        mTransfer.getActivity().presenter.getPageAd(true)

                    } else {
                        //不显示
                        mTransfer.getActivity().findViewById<PageView>(R.id.pv_read).pageLoader.hasAD = false
                    }
                }
            }, 400)
        }

        mTransfer.getActivity().presenter.mData.mReadPage = pos
        if (!mTransfer.getActivity().findViewById<PageView>(R.id.pv_read).pageLoader.isAdPage()) {
            // mOriginalPage keeps the last non-ad page, while mReadPage may point at an ad page.
            mTransfer.getActivity().presenter.mData.mOriginalPage = pos
        }
        mTransfer.getActivity().presenter.mData.isReading = true
        if (null != mTransfer.getActivity().mReaderTimerManager) {
            mTransfer.getActivity().mReaderTimerManager!!.startTimer()
        }
        mTransfer.getActivity().findViewById<SeekBar>(R.id.read_sb_chapter_progress).progress = pos
        // The max is pageCount minus 1 because pages are zero-based. For example, 12 pages give a
        // max of 11.
        mTransfer.getActivity().findViewById<SeekBar>(R.id.read_sb_chapter_progress).max = mTransfer.getActivity().findViewById<PageView>(R.id.pv_read).pageLoader.pageCount - 1
        //最后一页调用完成阅读
        if (mTransfer.getActivity().presenter.mData.isStartRead && pos == mTransfer.getActivity().findViewById<PageView>(R.id.pv_read).pageLoader.pageCount - 1 && pos > 0) {
            // Reading is reported finished only on the last page of a chapter with more than one
            // page, since a single page has last index 0 and fails pos > 0. Missing ids are sent
            // as empty strings.
            mTransfer.getActivity().presenter.finishLook(mTransfer.getActivity().presenter.mData.mChapterId
                    ?: "", mTransfer.getActivity().presenter.mData.mBookId ?: "")
        }
        //底部底部广告横幅
        if (mTransfer.getActivity().adManager != null && !mTransfer.getActivity().adManager!!.hasBottomAD && AppUtil.onClickSynchronized()) {
            //是否直接领取
            if (mTransfer.getActivity().presenter.mData.mFreeStatus != "2") {
                // The current time in seconds is compared with mFreeADtime, and reward timing is
                // requested once that time is reached.
                val t = System.currentTimeMillis() / 1000
                if (t >= mTransfer.getActivity().presenter.mData.mFreeADtime && AppConfig.getInstance().userinfo?.is_vip != "1") {
                    //底部广告请求
                    mTransfer.getActivity().presenter.getVideoAwardTime()
                }
            }
        }
        Logger.log("页pos = " + pos + " ----readpage = " + mTransfer.getActivity().presenter.mData.mReadPage + "  ----readIndex =" + mTransfer.getActivity().presenter.mData.mReadIndex)
        // The top title ad container shows only on the first page. INVISIBLE keeps its layout
        // space on later pages.
        if (pos == 0) {
            mTransfer.getActivity().findViewById<FrameLayout>(R.id.top_title_ad).visibility = View.VISIBLE
        } else {
            mTransfer.getActivity().findViewById<FrameLayout>(R.id.top_title_ad).visibility = View.INVISIBLE
        }
    }
}
