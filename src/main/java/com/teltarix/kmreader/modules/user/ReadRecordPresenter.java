/*
 * Fetches pages of the user's read records and deletes all of them through HttpControl, passing
 * results to the ReadRecordFragment view. Each callback checks getView() for null before touching
 * the view, because a response can arrive after the view has detached. Server responses pass their
 * code, message and the view to ErrorFilter.isSuccess, whose result decides whether the view is
 * updated.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.ReadRecordBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class ReadRecordPresenter extends BaseMvpPresenter<ReadRecordFragment> {
    @Override
    public void onCreate() {

    }

    /**
     * Loads one page of read records. An empty page passes null to the view and ends load-more. A
     * failed request reports through ErrorFilter, ends the refresh and marks load-more as failed.
     */
    public void getReadRecord(String page) {
        HttpControl.getInstance().getReadRecord(page, new Observer<ArrayBean<ReadRecordBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    // The exception message goes through ErrorFilter with code 0, so a transport
                    // failure takes the same path as a server response.
                    ErrorFilter.isSuccess(0, e.getMessage(), getView());
                    getView().setRefreshing(false);
                    getView().loadMoreFail();
                }
            }

            @Override
            public void onNext(ArrayBean<ReadRecordBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView())) {
                    if (bean.data.size() == 0) {
                        getView().setListData(null);
                        getView().loadMoreEnd();
                    } else {
                        // The whole bean, not only its data list, is handed to the view.
                        getView().setListData(bean);
                    }
                }
            }
        });
    }

    public void deleteReadRecord() {
        // The dialog opens before the request, and onCompleted and onError both close it, so it
        // closes whether the call finishes or fails.
        getView().showLoadingDialog();
        HttpControl.getInstance().deleteAllReadRecord(new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                if (getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<Object> bean) {
                if (getView() != null) {
                    // This call passes an extra true flag, unlike the page load, and
                    // deleteRecordSuccess runs only when the check passes.
                    if (ErrorFilter.isSuccess(bean.code, bean.msg , getView(), true)) {
                        getView().deleteRecordSuccess();
                    }
                }
            }
        });
    }
}
