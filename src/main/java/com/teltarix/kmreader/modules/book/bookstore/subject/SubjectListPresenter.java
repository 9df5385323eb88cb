/*
 * Loads the subject list and passes it to SubjectListActivity.onDataChanged. The result is
 * forwarded only when the view is still attached and the response code passes
 * ErrorFilter.isSuccess. Errors and completion do nothing, so a failed load leaves the list as it
 * was.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class SubjectListPresenter extends BaseMvpPresenter<SubjectListActivity> {

    @Override
    public void onCreate() {

    }

    public void getSubjectList() {
        HttpControl.getInstance().getSubjectList(new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BookListBean> bookListBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(bookListBeanArrayBean.code)) {
                    getView().onDataChanged(bookListBeanArrayBean.data);
                }
            }
        });
    }
}
