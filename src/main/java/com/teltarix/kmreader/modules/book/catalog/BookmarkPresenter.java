/*
 * Loads and deletes the bookmarks shown by BookmarkFragment. getList forwards the list on a
 * success code and calls loadErr on a failed code or a request error. deleteBookMark wraps its
 * request in the fragment's loading dialog and closes it on completion or error. It reports
 * deleteSuccess only when the response code passes. Callbacks that touch the fragment first check
 * that it is still attached.
 */
package com.teltarix.kmreader.modules.book.catalog;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.BookMark;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class BookmarkPresenter extends BaseMvpPresenter<BookmarkFragment> {

    @Override
    public void onCreate() {

    }

    public void getList(String bookId){
        HttpControl.getInstance().getBookMarkList(bookId, new Observer<ArrayBean<BookMark>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null){
                    getView().loadErr();
                }
            }

            @Override
            public void onNext(ArrayBean<BookMark> bookMark) {
                if (getView() == null) {
                    return;
                }

                if (ErrorFilter.isSuccess(bookMark.code)) {
                    getView().setListData(bookMark.data);
                }else {
                    getView().loadErr();
                }
            }
        });
    }

    public void deleteBookMark(String id) {
        // The view is used here without a null check, so this must be called while the fragment is
        // attached.
        getView().showLoadingDialog();
        HttpControl.getInstance().deleteBookMark(id, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError are the two terminal events and only one of them fires,
                // so the dialog is closed once either way.
                if (getView() != null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<Object> objectObjectBean) {
                // This isSuccess overload also receives the message and the view; deleteSuccess
                // runs only when it returns true.
                if (getView() != null && ErrorFilter.isSuccess(objectObjectBean.code, objectObjectBean.msg, getView())){
                    getView().deleteSuccess();
                }
            }
        });
    }
}
