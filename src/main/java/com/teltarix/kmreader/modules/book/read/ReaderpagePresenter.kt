/*
 * Runs the reader screen. It loads a book's catalog and chapter text through a channel-specific
 * BookStore and keeps that state in the shared ReaderData. It also sends side requests to
 * HttpControl (recommendations, ads, video rewards, bookmarks, purchases, user info) and hands
 * each result to the ReaderPageActivity view. Calls must follow an order: init() creates mData,
 * and initBookChannel() picks bookStore from mData.mChannelName; both must run before loadCatalog,
 * readBook or getPrestrain. A successful catalog load then chains to the award-time request, the
 * first chapter request and the view notice.
 */
package com.teltarix.kmreader.modules.book.read

import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.CatelogListBean
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.ShareBean
import com.teltarix.kmreader.data.bean.UserInfo
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.data.bean.read.ReadContentBean
import com.teltarix.kmreader.data.bean.read.UnlockedChapterBean
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.MainHongbaoHelper
import com.teltarix.kmreader.modules.book.read.book.BookReadObserver
import com.teltarix.kmreader.modules.book.read.book.BookRequestBody
import com.teltarix.kmreader.modules.book.read.book.BookStore
import com.teltarix.kmreader.modules.book.read.book.BookUtils
import com.teltarix.kmreader.modules.book.read.book.K17BookStore
import com.teltarix.kmreader.modules.book.read.book.KuaimaBookStore
import com.teltarix.kmreader.modules.book.read.manager.ReaderData
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.CryptAES
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.thread.ThreadTool

import rx.Observer

/**
 * 阅读界面P层
 */
class ReaderpagePresenter : BaseMvpPresenter<ReaderPageActivity>() {

    /**
     * Reading state shared by every callback below. It is lateinit, so init() must have run before
     * any response writes to it, including the recommendation response started from onCreate.
     */
    lateinit var mData: ReaderData
    /**
     * Set only by initBookChannel(); every catalog and chapter request goes through it.
     */
    lateinit var bookStore: BookStore

    /**
     * Replaces the whole ReaderData, so calling it again drops the catalog, content and flags
     * gathered so far.
     */
    fun init() {
        mData = ReaderData()
    }

    /**
     * Starts two independent requests; their results land in mData.mRecommendBook and in
     * view.adManager.mHasShiftyAD.
     */
    override fun onCreate() {
        //加载推荐书籍
        readRecommendBook()
        //获取不同样式的广告
        getShiftyAD()
    }

    override fun onDestroy() {

    }

    /**
     * 加载目录
     */
    fun loadCatalog() {
        //标记目录正在加载
        mData.mCatalogLoading = true
        // The catalog request fills only the two book ids; chapter and mark fields stay unset.
        val requestBody = BookRequestBody()
        requestBody.bookId = mData.mBookId
        requestBody.channelBookId = mData.mChannelBookId
        bookStore.getCatalog(requestBody, object : BookReadObserver<ObjectBean<CatelogListBean>>() {
            override fun onSuccess(catelogList: ObjectBean<CatelogListBean>?) {
                // The flag is cleared before the response code is checked, so a rejected response
                // also ends the loading state.
                mData.mCatalogLoading = false
                // If the code fails or the page is no longer active, nothing else happens: no
                // catalog is stored, no chapter is requested and the view is not told.
                if (catelogList != null && ErrorFilter.isSuccessAndPageActive(catelogList.code, view)) {
                    // setCatelog runs inside run(), and the view follow-up runs in compale(),
                    // which receives run()'s result; the 0L value is not read there.
                    ThreadTool<Long>().dispose(object : ThreadTool.RxRunable<Long> {
                        public override fun run(): Long {
                            val data = catelogList.data
                            mData.setCatelog(data as CatelogListBean)
                            return 0L
                        }

                        public override fun compale(res: Long) {
                            // The bottom ad flag is the inverse of isPaidbook: a paid book gets
                            // false, a free book gets true.
                            view.adManager?.hasBottomAD = !mData?.isPaidbook!!
                            getVideoAwardTime()
                            // These calls fire in order, but the chapter arrives asynchronously,
                            // so sectionDataSuccess reaches the view before the chapter content
                            // does.
                            loadFirstTimeChapterContent()
                            view.sectionDataSuccess()
                        }
                    })
                }
            }

            // A failed catalog request only clears the loading flag; the view receives no error.
            override fun onError(e: Throwable?) {
                mData.mCatalogLoading = false
            }
        })
    }

    /**
     * 首次加载章节内容
     */
    private fun loadFirstTimeChapterContent() {

        // A bookmark wins over a chapter id, which wins over the book start. For example, markId
        // "m1" with chapterId "c5" calls readBook(bookId, "", "m1"). TextUtils.isEmpty treats null
        // and "" alike, and nothing loads when mBookId is null.
        if (!TextUtils.isEmpty(mData.mMarkId)) {     //如果书签不为空
            mData.mMarkId?.let { markId -> mData.mBookId?.let { readBook(it, "", markId) } }
        } else if (!TextUtils.isEmpty(mData.mChapterId)) {   //如果章节id不为空
            mData.mChapterId?.let { chapterId -> mData.mBookId?.let { readBook(it, chapterId, "") } }
        } else {
            mData.mBookId?.let { readBook(it, "", "") }
        }

    }

    //推荐书籍
    private fun readRecommendBook() {
        // Only a response is stored; on error mRecommendBook keeps its earlier value.
        HttpControl.getInstance().readRecommendBook(object : Observer<ObjectBean<BookListBean>> {
            override fun onNext(bb: ObjectBean<BookListBean>) {
                mData.mRecommendBook = bb.data
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * 推荐书籍pv
     */
    fun readRecommendBookPV(type: String) {
        // Fire-and-forget report; the response and any error are discarded.
        HttpControl.getInstance().readRecommendBookPV(type, object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {

            }
        })
    }


    /**
     * 读书，通过章节阅读
     *
     * @param book_id    编号
     * @param chapter_id 章节id
     * @param mark_id    书签
     * @param position   位置
     */
    fun readBook(book_id: String, chapter_id: String, mark_id: String, position: Int) {
        // Passes isPrepare = false, so position is used only on non-Kuaima channels when
        // mData.mChapterId is set.
        getChapterContent(getBookRequestBody(book_id, chapter_id, mark_id, position, false))
    }

    /**
     * 读书，通过章节阅读
     *
     * @param book_id    编号
     * @param chapter_id 章节id
     * @param mark_id    书签
     */
    fun readBook(book_id: String, chapter_id: String, mark_id: String) {
        // Uses the overload without a position; on non-Kuaima channels mData.mChapterId, not
        // chapter_id, picks the chapter.
        getChapterContent(getBookRequestBody(book_id, chapter_id, mark_id))
    }

    /**
     * 获取章节内容
     */
    private fun getChapterContent(bookRequestBody: BookRequestBody) {
        bookStore.getChapterContent(bookRequestBody, object : BookReadObserver<ObjectBean<ReadContentBean>>() {
            override fun onSuccess(readBean: ObjectBean<ReadContentBean>?) {
                // A response arriving after the view is gone or inactive is dropped, so it cannot
                // overwrite mData.
                if (view != null && view.isActive) {
                    if (readBean == null) {
                        throw NullPointerException()
                    }
                    if (ErrorFilter.isSuccess(readBean.code) && readBean.data != null) {
                        // mData is updated before the view receives the same content object.
                        mData.setBookContent(readBean.data)
                        view.setReadContentData(readBean.data)
                    }
                }
            }

            // Errors are dropped with no retry and no view feedback.
            override fun onError(e: Throwable?) {
            }
        })
    }

    /**
     * On a Kuaima channel, chapter_id is sent as given. On other channels that argument is ignored
     * and the id comes from mData.mBookContent: index position when preloading, index 0 when
     * mChapterId is empty, and otherwise index position. For example, on a non-Kuaima channel with
     * position 3 and an empty mChapterId, the chapter is mBookContent[0]. Position must be a valid
     * index into mBookContent.
     */
    private fun getBookRequestBody(book_id: String, chapter_id: String, mark_id: String, position: Int, isPrepare: Boolean): BookRequestBody {
        val bookRequestBody = BookRequestBody()
        bookRequestBody.markId = mark_id
        bookRequestBody.bookId = book_id
        if (BookUtils.isKuaimaChannel(mData.mChannelName)) {
            bookRequestBody.chapterId = chapter_id
        } else {
            bookRequestBody.channelBookId = mData.mChannelBookId
            // A preload skips the mChapterId check and always uses the given index.
            if (isPrepare) {
                bookRequestBody.chapterId = mData.mBookContent[position].chapter_id
                return bookRequestBody
            }
            if (TextUtils.isEmpty(mData.mChapterId)) {
                bookRequestBody.chapterId = mData.mBookContent[0].chapter_id
            } else {
                bookRequestBody.chapterId = mData.mBookContent[position].chapter_id
            }
        }
        return bookRequestBody
    }

    /**
     * On non-Kuaima channels with mChapterId set, this sends mChapterId itself rather than a list
     * lookup. For example, with mChapterId "c9" the request carries "c9" whatever chapter_id was
     * passed. Only an empty mChapterId falls back to mBookContent[0].
     */
    private fun getBookRequestBody(book_id: String, chapter_id: String, mark_id: String): BookRequestBody {
        var chapter_id = chapter_id
        val bookRequestBody = BookRequestBody()
        bookRequestBody.bookId = book_id
        if (BookUtils.isKuaimaChannel(mData.mChannelName)) {
            bookRequestBody.chapterId = chapter_id
        } else {
            bookRequestBody.channelBookId = mData.mChannelBookId
            if (TextUtils.isEmpty(mData.mChapterId)) {
                chapter_id = mData.mBookContent[0].chapter_id
                bookRequestBody.chapterId = chapter_id
            } else {
                bookRequestBody.chapterId = mData.mChapterId
            }
        }
        // The mark id is attached on both branches, after the chapter id is chosen.
        bookRequestBody.markId = mark_id
        return bookRequestBody
    }

    /**
     * 预加载章节
     *
     * @param book_id    编号
     * @param chapter_id 章节id
     * @param index      index
     */
    fun getPrestrain(book_id: String, chapter_id: String, index: Int) {
        Logger.log("LOAD预加载---->$index" + "chapter_id=" + chapter_id + ",index=" + index)
        // isPrepare = true makes index select the chapter from mBookContent on non-Kuaima
        // channels.
        val body = getBookRequestBody(book_id, chapter_id, "", index, true)

        bookStore.getChapterContent(body, object : BookReadObserver<ObjectBean<ReadContentBean>>() {
            override fun onSuccess(readBean: ObjectBean<ReadContentBean>?) {
                // The view must be active and the response must be present and successful;
                // otherwise the preloaded chapter is discarded.
                if ( view != null && view.isActive && readBean != null && ErrorFilter.isSuccess(readBean.code)) {
                    if (readBean.data != null) {
                        // The content is stored under index, and mFreeCnt is overwritten by each
                        // successful preload, so it reflects the latest preloaded chapter.
                        mData.setPrestrain(readBean.data,  index)
                        mData.mFreeCnt = readBean.data.freeCnt
                    }
                }
            }

            override fun onError(e: Throwable?) {

            }
        })
    }


    /**
     * 同步阅读进度
     *
     * @param chapter_id    章节编号
     * @param sort          章节排序
     * @param progress      章节进度
     * @param chapterTitle  章节名称
     */
    fun synProgress(chapter_id: String, sort: String, progress: String,
                    chapterTitle: String) {
        // The book id comes from mData, not a parameter. Progress is parsed as an integer and sent
        // incremented by one: "4" is sent as "5". A non-numeric string throws
        // NumberFormatException before any request is made.
        HttpControl.getInstance().synReadProgress(mData.mBookId, chapter_id, sort, (Integer.valueOf(progress)!! + 1).toString(), chapterTitle, object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {

            }
        })
    }

    /**
     * The dialog opened here is closed in onCompleted or onError, one of which ends each rx
     * Observer stream.
     */
    fun getShareData(bookid: String) {
        view.showLoadingDialog()
        HttpControl.getInstance().getShareData(bookid, object : Observer<ObjectBean<ShareBean>> {

            override fun onCompleted() {
                if (view != null) {
                    view.closeLoadingDialog()
                }
            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    view.closeLoadingDialog()
                }
            }

            override fun onNext(shareBeanObjectBean: ObjectBean<ShareBean>) {
                // Share data reaches the view only when ErrorFilter accepts the code and message.
                if (ErrorFilter.isSuccess(shareBeanObjectBean.code, shareBeanObjectBean.msg, view, true)) {
                    view.setShareData(shareBeanObjectBean.data)
                }
            }
        })
    }

    /**
     * Fire-and-forget report. This method takes the chapter id first, but HttpControl receives the
     * book id first.
     */
    fun finishLook(chapter_id: String, book_id: String) {
        HttpControl.getInstance().finishLook(book_id, chapter_id, object : Observer<ObjectBean<Any>> {

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(t: ObjectBean<Any>) {

            }
        })
    }

    /**
     * Same shape as finishLook: the argument order is swapped for HttpControl, and the response is
     * ignored.
     */
    fun readPv(chapter_id: String, book_id: String) {
        HttpControl.getInstance().readPv(book_id, chapter_id, object : Observer<ObjectBean<Any>> {

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(t: ObjectBean<Any>) {

            }
        })
    }

    /**
     * @param loadAD 是否立即显示广告
     */
    fun getPageAd(loadAD: Boolean) {
        // The "rotate_up" slot is requested. The second argument to setPageAds is true only for a
        // successful code on an active view with non-null data and a non-null id. Every other
        // outcome passes false, with whatever data came back, or null on a transport error; loadAD
        // is forwarded unchanged.
        HttpControl.getInstance().getReadAD("rotate_up", object : Observer<ObjectBean<BannerBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                view.setPageAds(null, false, loadAD)
            }

            override fun onNext(bannerBeanArrayBean: ObjectBean<BannerBean>) {
                // An inactive view also falls into the else branch, so setPageAds still runs with
                // false.
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code) && view.isActive) {
                    if (bannerBeanArrayBean.data != null && bannerBeanArrayBean.data.id != null) {
                        view.setPageAds(bannerBeanArrayBean.data, true, loadAD)
                    } else {
                        view.setPageAds(bannerBeanArrayBean.data, false, loadAD)
                    }
                } else {
                    view.setPageAds(bannerBeanArrayBean.data, false, loadAD)
                }
            }
        })
    }


    fun getBottomAd() {

    }

    /**
     * Banner group 32. The flag is set only for a non-empty list and is never cleared here, so it
     * stays true once set.
     */
    fun getShiftyAD() {
        HttpControl.getInstance().getBanners(32, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onNext(t: ArrayBean<BannerBean>?) {
                if (t != null && t.data != null && t.data.isNotEmpty()) {
                    view.adManager?.mHasShiftyAD = true
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * On success the view gets the expire value and the award dialog opens. A rejected code or a
     * transport error calls setVideoAwardTimeErr, but only while the view is active.
     */
    fun getVideoAward() {
        HttpControl.getInstance().getReadVideoAward(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                if (view.isActive) {
                    view.setVideoAwardTimeErr()
                }
            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code, assortedGroupBeanObjectBean.msg, view)) {
                    view.setVideoAwardSuccess(assortedGroupBeanObjectBean.data.expire)
                    view.mDialogManager?.showVideoAwardDialog()
                } else {
                    if (view.isActive) {
                        view.setVideoAwardTimeErr()
                    }
                }
            }
        })
    }

    /**
     * Same result handling as getVideoAward, without the dialog; loadCatalog calls it after the
     * catalog is stored.
     */
    fun getVideoAwardTime() {
        HttpControl.getInstance().getReadVideoAwardTime(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                if (view.isActive) {
                    view.setVideoAwardTimeErr()
                }
            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    view.setVideoAwardTime(assortedGroupBeanObjectBean.data.expire)
                } else {
                    if (view.isActive) {
                        view.setVideoAwardTimeErr()
                    }
                }
            }
        })
    }

    /**
     * A transport error is shown as a toast of the exception message; unlocked chapter data goes
     * to the view only on an accepted code.
     */
    fun readVipVideo(book_id: String, chapter_id: String, chapter_list: String, sort: String) {
        HttpControl.getInstance().readVipVideo(book_id, chapter_id, chapter_list, sort, object : Observer<ObjectBean<UnlockedChapterBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                Toast.makeText(view.context, e.message, Toast.LENGTH_SHORT).show()
            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<UnlockedChapterBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code, assortedGroupBeanObjectBean.msg, view)) {
                    view.setReadVipVideo(assortedGroupBeanObjectBean.data)
                }
            }
        })
    }

    /**
     * Banner group 31 routed to setRewardVideoAd. getVIPRewardAdType sends the identical request
     * but routes the list to setVIPVideoAd.
     */
    fun getFreeAdType() {
        view.showLoadingDialog()
        HttpControl.getInstance().getBanners(31, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onNext(bannerBeanArrayBean: ArrayBean<BannerBean>) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (view != null && view.isActive) {
                        view.setRewardVideoAd(bannerBeanArrayBean.data)
                    }
                } else {
                    // A rejected code shows a failure toast; the dialog still closes in
                    // onCompleted.
                    Toast.makeText(view, "获取广告失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCompleted() {
                view.closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                view.closeLoadingDialog()
                Toast.makeText(view, "获取广告失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Same request and dialog handling as getFreeAdType; only the view method receiving the list
     * differs.
     */
    fun getVIPRewardAdType() {
        view.showLoadingDialog()
        HttpControl.getInstance().getBanners(31, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onNext(bannerBeanArrayBean: ArrayBean<BannerBean>) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (view != null && view.isActive) {
                        view.setVIPVideoAd(bannerBeanArrayBean.data)
                    }
                } else {
                    Toast.makeText(view, "获取广告失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCompleted() {
                view.closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                view.closeLoadingDialog()
                Toast.makeText(view, "获取广告失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Progress is sent one higher, as in synProgress, but arrives as an Int, so nothing is parsed:
     * 0 is sent as "1".
     */
    fun addBookMark(chapterId: String, sort: String, progress: Int, chapterTitle: String) {
        view.showLoadingDialog()
        HttpControl.getInstance().addBookMark(mData.mBookId, chapterId, sort, (progress + 1).toString(),
                chapterTitle, object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {
                if (view != null) {
                    view.closeLoadingDialog()
                }
            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    view.closeLoadingDialog()
                    val message = e.message
                    if (message != null) {
                        // The toast appears only when the exception carries a message.
                        view.showToast("", message, false)
                    }
                }
            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code, assortedGroupBeanObjectBean.msg, view)) {
                    view.showToast("", view.context.getString(R.string.bookmark_add_books), false)
                }
            }
        })
    }

    /**
     * 提交新人奖励
     */
    fun postNewMemberReward() {
        // Both outcomes clear isAllosNewmember and isReadFinish on the MainHongbaoHelper
        // singleton, so a failed claim resets them too. Only success sets hasGetReward and opens
        // the red-packet dialog with data.num.
        HttpControl.getInstance().postNewMemberReward(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                Logger.log("AssortedGroupBean", assortedGroupBeanObjectBean.msg)
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {

                    MainHongbaoHelper.getInstance().isAllosNewmember = false
                    MainHongbaoHelper.getInstance().isReadFinish = false
                    MainHongbaoHelper.getInstance().hasGetReward = true
                    view.mDialogManager?.showNewMemberOpenHongbao(assortedGroupBeanObjectBean.data.num)

                } else {
                    MainHongbaoHelper.getInstance().isAllosNewmember = false
                    MainHongbaoHelper.getInstance().isReadFinish = false
                    view.showToast("", assortedGroupBeanObjectBean.msg, false)
                }
            }
        })
    }

    /**
     * 获取累计的阅读时间
     * 成功后开始累计阅读时间
     */
    fun getReadtime() {
        // The view's timer starts from the server's accumulated total only on success; failures
        // leave it unstarted.
        HttpControl.getInstance().getDayReadTime(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    view.mReaderTimerManager?.startCountTime(assortedGroupBeanObjectBean.data.totalTime)
                }
            }
        })
    }

    /**
     * 购买书籍
     *
     * @param bookId      书籍编号
     * @param chapterIds  章节id
     * @param sort        章节sort
     */
    fun buyBooks(bookId: String, chapterIds: String, sort: String, showDialog: Boolean) {
        // showDialog controls both opening and closing the loading dialog.
        if (showDialog) {
            view.showLoadingDialog()
        }
        HttpControl.getInstance().buyChapter(bookId, chapterIds, sort, object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {
                if (showDialog) {
                    view.closeLoadingDialog()
                }
            }

            override fun onError(e: Throwable) {
                // The first argument of buyBooksResult tells whether the server answered: (false,
                // -1) on a transport error, (true, 1) on success, and (true, code) for a rejected
                // code.
                view.buyBooksResult(false, -1)
                if (showDialog) {
                    view.closeLoadingDialog()
                }
            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code, assortedGroupBeanObjectBean.msg, view)) {
                    view.buyBooksResult(true, 1)
                } else {
                    view.buyBooksResult(true, assortedGroupBeanObjectBean.code)
                }
            }
        })
    }

    fun setAutoPay(bookid: String, is_auto: String) {
        view.showLoadingDialog()
        HttpControl.getInstance().autoBuyChapter(bookid, is_auto, object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(assortedGroupBeanObjectBean: ObjectBean<AssortedGroupBean>) {

                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    // Only an accepted code changes the flag, setting it to true; errors and
                    // rejected codes leave isAutoPay as it was.
                    mData.isAutoPay = true
                }

            }
        })
    }

    /**
     * 初始化api频道
     */
    fun initBookChannel() {
        // Only "specialChinese" selects K17BookStore; Kuaima channels and every other name get
        // KuaimaBookStore. mData.mChannelName must be set before this call.
        bookStore = if (BookUtils.isKuaimaChannel(mData.mChannelName)) {
            KuaimaBookStore()
        } else if (mData.mChannelName == "specialChinese") {
            K17BookStore()
        } else {
            KuaimaBookStore()
        }
    }

    fun getInfo() {
        HttpControl.getInstance().getUserInfo(object : Observer<ObjectBean<AssortedGroupBean>> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(userInfoObjectBean: ObjectBean<AssortedGroupBean>) {
                // The user info is processed only while the view is active and the code is
                // accepted.
                if (view != null && view.isActive) {
                    if (ErrorFilter.isSuccess(userInfoObjectBean.code)) {
                        // 以":"分隔，第二段为解密用户信息的密钥
                        val infokey = "PART0:YOUR_AES_KEY_16B:PART2:PART3"
                        // The string is split on ":" with trailing empty pieces dropped, and
                        // info[1] is the second segment.
                        val info = infokey.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // data.info is decrypted with that segment, and the resulting JSON text is
                        // parsed into UserInfo by Gson.
                        val infoJS = CryptAES.AES_Decrypt(info[1], userInfoObjectBean.data.info)
                        val userInfo = Gson().fromJson(infoJS, UserInfo::class.java)
                        val sex = userInfo.sex!!.toInt()
                        // The global user info is replaced before view.checkBookPayStatus runs.
                        AppConfig.getInstance().userinfo = userInfo
                        view.checkBookPayStatus()
                        // A sex of 0 reports the stored id, name and saved sex (default 1) to
                        // CpsHelper without overwriting the saved value; any other value is
                        // persisted as user_sex.
                        if (sex == 0) {
                            CpsHelper.getInstance().cpsUserSex(SPUtils.get("user_id"), SPUtils.get("user_name"), SPUtils.get("user_sex", 1))
                        } else {
                            SPUtils.save("user_sex", sex)
                        }
                        // The phone number is saved on every accepted response, whatever the sex
                        // value.
                        SPUtils.save("USER_PHONE", userInfo.phone)
                    }
                }

            }
        })
    }

}
