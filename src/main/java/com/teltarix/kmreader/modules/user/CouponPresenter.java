/*
 * Fetches coupon data for CouponFragment through HttpControl and passes it to the view. A loading
 * dialog is shown while the request runs, and the refresh indicator is cleared when it ends.
 * onCreate caches the view, so it must run before getCouponList.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.CouponBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class CouponPresenter extends BaseMvpPresenter<CouponFragment> {

    /**
     * Cached once in onCreate rather than read through getView in each callback. The callbacks
     * rely on isActive to tell whether it can still be updated.
     */
    private CouponFragment mView;

    @Override
    public void onCreate() {
        mView = getView();
    }

    public void getCouponList() {
        mView.showLoadingDialog();
        HttpControl.getInstance().getCouponList(new Observer<ObjectBean<CouponBean>>() {
            @Override
            public void onCompleted() {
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
            public void onNext(ObjectBean<CouponBean> s) {
                // The whole CouponBean goes to the view only when the view is active and the code
                // passes the three-argument check. Any other response leaves the displayed coupons
                // unchanged.
                if (mView.isActive() && ErrorFilter.isSuccess(s.code, s.msg, mView)) {
                    mView.setCouponList(s.data);
                    mView.setRefreshing(false);
                }
            }
        });
    }
}
