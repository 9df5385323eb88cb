/*
 * Loads banner data for SubjectFragment through HttpControl's Observer callback and pushes the
 * result to the view. Every callback checks that the view is still attached. onNext also checks
 * isActive, and only a non-empty list reaches setBannerDatas.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class SubjectPresenter extends BaseMvpPresenter<SubjectFragment> {

    @Override
    public void onCreate() {

    }

    /**
     * A failed request and an empty result both end the refresh and load-more on the view, so the
     * loading state still stops.
     */
    public void loadBanners(String key) {
        // The first argument, 4, and the caller's key are passed straight to getBanners. The
        // request is sent on each call, with no guard against overlapping loads.
        HttpControl.getInstance().getBanners(4, key, new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onError(Throwable e) {
                // Only a non-null view is checked here, unlike onNext, which also requires the
                // view to be active.
                if (getView() != null) {
                    getView().setRefreshing(false);
                    getView().loadMoreEnd();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (getView() != null && getView().isActive()) {
                    // This reads data.size() directly, so a null data field in the response would
                    // throw here.
                    if (bannerBeanArrayBean.data.size() != 0) {
                        getView().setBannerDatas(bannerBeanArrayBean);
                    } else {
                        getView().setRefreshing(false);
                        getView().loadMoreEnd();
                    }
                }

            }
        });

    }
}
