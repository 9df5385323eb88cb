/*
 * Loads the conversion record list for ConvertCenterFragment through HttpControl and hands it to
 * the view. A loading dialog is shown while the request runs, and the refresh indicator is stopped
 * when it ends. The view is cached by onCreate, so onCreate must run before getConvertList.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.ConvertBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class ConvertCenterPresenter extends BaseMvpPresenter<ConvertCenterFragment> {
    /**
     * Assigned only in onCreate and null until then, so calls made before onCreate would fail on
     * mView.
     */
    private ConvertCenterFragment mView;

    @Override
    public void onCreate() {
        mView = getView();
    }

    public void getConvertList() {
        mView.showLoadingDialog();
        HttpControl.getInstance().getConvertList(new Observer<ArrayBean<ConvertBean>>() {
            @Override
            public void onCompleted() {
                // Both ending paths check isActive so a detached fragment is not touched. They
                // also clear refreshing, which covers responses that never reach onNext's success
                // branch.
                if (mView.isActive()) {
                    mView.closeLoadingDialog();
                    mView.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView.isActive()) {
                    mView.closeLoadingDialog();
                    mView.setRefreshing(false);
                }
            }

            @Override
            public void onNext(ArrayBean<ConvertBean> s) {
                // A list is delivered only when the view is active and the code passes
                // ErrorFilter's check; otherwise the displayed list stays as it was.
                if (mView.isActive() && ErrorFilter.isSuccess(s.code, s.msg, mView)) {
                    mView.setConvertList(s.data);
                    mView.setRefreshing(false);
                }
            }
        });
    }
}
