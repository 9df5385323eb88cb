/*
 * Fetches one subject's detail by id and hands the data to SubjectDetailActivity.onDataChanged.
 * Only onNext acts: it forwards a response when its code passes ErrorFilter.isSuccess. Completion
 * and errors are ignored, so a failed request leaves the page unchanged.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.bookstore.SubjectDetailBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class SubjectDetailPresenter extends BaseMvpPresenter<SubjectDetailActivity> {
    @Override
    public void onCreate() {

    }

    /**
     * The id is passed unchanged to HttpControl.getSubjectDetail, and the result arrives
     * asynchronously through the observer.
     */
    public void getSubjectDetail(String id) {
        HttpControl.getInstance().getSubjectDetail(id, new Observer<ObjectBean<SubjectDetailBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<SubjectDetailBean> subjectDetailBeanObjectBean) {
                if (getView() != null && ErrorFilter.isSuccess(subjectDetailBeanObjectBean.code)) {
                    // getView() is checked for null first, so this runs only while the activity is
                    // still attached.
                    getView().onDataChanged(subjectDetailBeanObjectBean.data);
                }
            }
        });
    }
}
