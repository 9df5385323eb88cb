/*
 * BookStore for the Kuaima channel. Both calls go straight to HttpControl endpoints by the app's
 * own book id, run on the io scheduler, and deliver to the observer on the main thread.
 */
package com.teltarix.kmreader.modules.book.read.book;

import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;
import com.teltarix.kmreader.net.HttpControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class KuaimaBookStore implements BookStore {

    @Override
    public void getCatalog(BookRequestBody body, BookReadObserver<ObjectBean<CatelogListBean>> observer) {
        HttpControl.getInstance().getBookChapter2(body.bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getChapterContent(BookRequestBody body, BookReadObserver<ObjectBean<ReadContentBean>> observer) {
        // readBook2 gets true here and false in K17BookStore; that flag is the only difference
        // between the two calls.
        HttpControl.getInstance().readBook2(body.bookId, body.chapterId, body.markId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
