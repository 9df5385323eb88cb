/*
 * BookStore for the K17 channel. The catalog and chapter text come from K17ContentProvider2, keyed
 * by channelBookId, and are converted into the app's beans. Chapter text is merged into the app's
 * own readBook2 result. Work runs on the io scheduler and results reach the observer on the main
 * thread.
 */
package com.teltarix.kmreader.modules.book.read.book;

import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.net.K17ContentProvider2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class K17BookStore implements BookStore {

    @Override
    public void getCatalog(BookRequestBody body, BookReadObserver<ObjectBean<CatelogListBean>> observer) {
        K17ContentProvider2.getInstance().getDirectoryObserver(body.channelBookId)
                .map(bean -> {
                    CatelogListBean catelog = new CatelogListBean();
                    // Converts the channel's volume list into chapters tagged with body.bookId.
                    catelog.listVolumeDTOToChapterList(bean.content, body.bookId);
                    return wrap(catelog, bean.code);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getChapterContent(BookRequestBody body, BookReadObserver<ObjectBean<ReadContentBean>> observer) {
        // zip waits for both requests and emits once. If either request fails, the observer gets
        // onError.
        Observable.zip(K17ContentProvider2.getInstance().getChapterContentObserver(body.channelBookId, body.chapterId),
                HttpControl.getInstance().readBook2(body.bookId, body.chapterId, body.markId, false),
                (chapter, main) -> {
                    // Falls back to an empty bean when the app's response is not code 1 or has no
                    // data, so the channel's text is still delivered.
                    ReadContentBean bean = main.code == 1 && main.data != null ? main.data : new ReadContentBean();
                    bean.chapterContentDTOToReadContentBean(chapter.content, body.chapterId);
                    return wrap(bean, chapter.code);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Maps the channel's code onto the app's convention: 0 becomes 1, meaning success, and any
     * other value becomes 0. For example, 0 gives 1 and 404 gives 0.
     */
    private static <T> ObjectBean<T> wrap(T data, int code) {
        ObjectBean<T> bean = new ObjectBean<>();
        bean.code = code == 0 ? 1 : 0;
        bean.data = data;
        return bean;
    }
}
