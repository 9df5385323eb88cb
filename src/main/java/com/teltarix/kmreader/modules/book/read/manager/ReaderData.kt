/*
 * Keeps one book's reading state: the book's identity, price and free settings, the read position
 * and a list of chapters. setCatelog builds that chapter list as empty entries numbered from 1
 * through their sort field. setBookContent and setPrestrain then fill chapter text into those
 * entries, so setCatelog must run first. The read position in chapters and pages, and the pay,
 * collect and night flags, are kept here for callers to read and set.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.text.TextUtils
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.CatelogListBean
import com.teltarix.kmreader.data.bean.ChapterListBean
import com.teltarix.kmreader.data.bean.read.ReadContentBean
import com.teltarix.kmreader.util.Logger

open class ReaderData {

    /**
     * 目录是否加载中
     */
    @Volatile
    var mCatalogLoading: Boolean = false

    /**
     * 是否是第一次启动
     */
    var isStartRead: Boolean = false

    /**
     * 本地阅读位置
     */
    var mTempReadIndex: IntArray = IntArray(2)
    /**
     * Zero-based page within the current chapter, derived by setReadProgress from the server's
     * 1-based progress value.
     */
    var mOriginalPage = 0

    var mVolumeFlipStatus = false
    /**
     * 书籍集合
     */
    @Volatile
    var mBookContent: ArrayList<ReadContentBean> = ArrayList()

    /**
     * 书籍id
     */
    var mBookId: String? = "0"

    /**
     * 书籍名称
     */
    var mBookName: String? = ""


    /**
     * 渠道标识
     */
    var mChannelName: String? = ""

    /**
     * 渠道书籍id
     */
    var mChannelBookId: String? = ""

    /**
     * 当前看到哪一页
     */
    var mReadIndex: Int = 0
    var mReadPage: Int = 0
    var mFreeADtime: Long = 0
    var isPause: Boolean = true
    var isReading: Boolean = false

    /**
     * 价格
     */
    var mBookCoin: String = "0"

    /**
     * 是否免费 "0"是免费 ,1是收费，普通，2 收费，专属
     */
    var mFreeStatus: String = "0"

    /**
     * 免费章节数
     */
    var mFreeNum: Int = -1

    /**
     * 是否为专属
     */
    val isPaidbook: Boolean
        get() = mFreeStatus == "2"
    /**
     * 是否收藏
     */
    var isCollect: String = "n"
    /**
     * 阅读的章id
     */
    var mChapterId: String? = null
    var mMarkId: String? = null
    var mRecommendBook: BookListBean? = null

    var isPaySuccess: Boolean = false

    var isAutoPay: Boolean = false
    var isNight = false
    var mFreeCnt: Int = 0

    /**
     * Clears the list first, so calling it again replaces the whole catalog. A free_num that is
     * not a number makes parseInt throw.
     */
    fun setCatelog(bean: CatelogListBean) {
        mBookContent.clear()
        mBookCoin = if (bean.chapter_price == null) "0" else bean.chapter_price
        mFreeStatus = if (bean.free_status == null) "0" else bean.free_status
        val auto_pay: String? = bean.`is_auto`
        isAutoPay = "1" == auto_pay
        mFreeNum = Integer.parseInt(if (bean.free_num == null) "0" else bean.free_num)
        var i: Int = 0
        bean.chapter_list?.forEach {
            val readBean = ReadContentBean()
            // The size is read before add, so chapters get sort "1", "2", and so on, in list
            // order. payList lookups rely on this 1-based numbering.
            readBean.sort = (mBookContent.size + 1).toString()
            readBean.title = it.title
            readBean.status = it.get_status
            readBean.price = it.price
            readBean.hasContent = false
            readBean.content = ""
            readBean.chapter_id = it.chapter_id
            readBean.hasUnlocked = it.`hasUnlocked`()
            // 前 mFreeNum 章不显示标题广告
            if (i < mFreeNum) readBean.closeTitleAd()
            i++
            mBookContent.add(readBean)
        }


        // This runs after the free-chapter loop, so a free chapter listed here gets its title ad
        // opened again. Sort "2" maps to list index 1.
        bean.payList?.forEach {
            mBookContent[it.sort.toInt() - 1].openTitleAd()
        }
    }

    /**
     * 设置章节内容
     *
     * @param readBean
     */
    fun setBookContent(readBean: ReadContentBean) {
        // Sort "5" maps to index 4. Sort "0" gives -1 and returns before any state changes.
        val index: Int = readBean.sort.toInt() - 1
        if (index == -1) return

        isCollect = readBean.`is_collect`
        mFreeCnt = readBean.`freeCnt`
        Logger.log("isCollect=" + readBean.`is_collect`)

        // hasContent becomes true even when the content is empty; the entry then keeps its earlier
        // text.
        mBookContent[index].hasContent = true
        if (!TextUtils.isEmpty(readBean.content)) {
            mBookContent[index].content = readBean.content
        }

        setReadProgress(readBean.progress)
    }

    /**
     * Progress "3" gives mOriginalPage 2, and null or empty gives 0. Non-numeric text makes toInt
     * throw.
     */
    fun setReadProgress(progress: String?) {
        if (TextUtils.isEmpty(progress)) {
            mOriginalPage = 0
        } else {
            mOriginalPage = progress?.toInt()?.minus(1)!!
        }
    }

    /**
     * 设置 预加载。
     *
     * @param readBean
     * @param index
     */
    fun setPrestrain(readBean: ReadContentBean, index: Int) {
        // Fast path: the entry at index already holds this chapter, so only that entry is updated.
        if (mBookContent[index].chapter_id == readBean.chapter_id) {
            mBookContent[index].chapter_id = readBean.chapter_id
            mBookContent[index].title = readBean.title
            if (!TextUtils.isEmpty(readBean.content)) {
                mBookContent[index].content = readBean.content
                mBookContent[index].hasContent = true
            }
            Logger.log("预加载---->" + index + "chapter_id=" + mBookContent[index].chapter_id)
        } else {
            // Otherwise every entry with the same chapter_id is updated, not just one. If no entry
            // matches, nothing changes, and index is used only in the log.
            val wList = ArrayList<ReadContentBean>()
            mBookContent.forEach {
                if (it.chapter_id == readBean.chapter_id) {
                    wList.add(it)
                }
            }

            wList.forEach {
                it.title = readBean.title
                // Unlike setBookContent, hasContent is set only when the new content is non-empty.
                if (!TextUtils.isEmpty(readBean.content)) {
                    it.content = readBean.content
                    it.hasContent = true
                }
                Logger.log("预加载--fore-->" + index + "chapter_id=" + it.chapter_id)
            }
        }
    }
}
