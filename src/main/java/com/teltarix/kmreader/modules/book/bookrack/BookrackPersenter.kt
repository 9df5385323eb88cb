/*
 * Requests bookrack screen content from HttpControl and hands each result to the BookrackFragment
 * stored by initView. initView must run first, because every callback reads the lateinit mView.
 * Each fetch is asynchronous, and a response reaches the view only after its code passes
 * ErrorFilter.isSuccess. Depending on the method, a failure either ends the view's loading state
 * or is dropped silently. Only getData checks isActive before touching the view.
 */
package com.teltarix.kmreader.modules.book.bookrack

import com.teltarix.kmreader.base.mvp.BasePresenter
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.data.bean.BookRackData
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.util.SPUtils

import rx.Observer

class BookrackPersenter : BasePresenter<BookrackFragment> {
    lateinit var mView: BookrackFragment

    override fun initView(view: BookrackFragment) {
        this.mView = view
    }

    /**
     * Every exit path calls setListAdEnd: an error, a non-success code and completion. So after a
     * successful onNext the view gets setListAd, followed by setListAdEnd from onCompleted.
     */
    fun getListAd() {
        HttpControl.getInstance().getBanners(7, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onError(e: Throwable?) {
                mView.setListAdEnd()
            }

            override fun onCompleted() {
                mView.setListAdEnd()
            }

            override fun onNext(t: ArrayBean<BannerBean>) {
                if (ErrorFilter.isSuccess(t.code)) {
                    mView.setListAd(t)
                } else {
                    mView.setListAdEnd()
                }
            }


        })
    }

    fun getTitleADS() {
        HttpControl.getInstance().getBanners(23, "1", object : Observer<ArrayBean<BannerBean>> {
            override fun onError(e: Throwable?) {
            }

            override fun onCompleted() {
            }

            // Only the first banner is used, and only when the list is non-empty; errors and
            // failure codes leave the title untouched.
            override fun onNext(t: ArrayBean<BannerBean>) {
                if (ErrorFilter.isSuccess(t.code)) {
                    if (t.data != null && t.data.size > 0) {
                        mView.setTitleADS(t.data[0])
                    }
                }
            }
        })
    }

    fun getData() {
        // The sex value comes from stored preferences, with 1 as the default when nothing is
        // saved.
        HttpControl.getInstance().getBookRackList(SPUtils.get("user_sex", 1), object : Observer<ObjectBean<BookRackData>> {
            override fun onCompleted() {
            }

            // Results reach the view only while isActive returns true, and both errors and failure
            // codes end in dataError.
            override fun onError(e: Throwable?) {
                if (mView.isActive())
                    mView.dataError()
            }

            override fun onNext(t: ObjectBean<BookRackData>) {
                if (ErrorFilter.isSuccess(t.code)) {
                    if (mView.isActive()) {
                        mView.setData(t.data)
                        mView.loadFinish()
                    }
                } else {
                    if (mView.isActive())
                        mView.dataError()
                }
            }

        })
    }

    fun loadMosdList(tag: String, sex: Int, is_jingxuan: Int) {
        HttpControl.getInstance().getNodeBookList(sex, tag, is_jingxuan, object : Observer<ArrayBean<BookListBean>> {
            override fun onError(e: Throwable) {
            }

            override fun onCompleted() {
            }

            override fun onNext(bookListBeanArrayBean: ArrayBean<BookListBean>) {
                // Unlike getData, this updates the view without an isActive check, and failures
                // are ignored.
                if (ErrorFilter.isSuccess(bookListBeanArrayBean.code)) {
                    mView.updateRecommendList(bookListBeanArrayBean.data)
                }
            }
        })
    }

    override fun onCreate() {

    }

    override fun onDestroy() {
    }

}
