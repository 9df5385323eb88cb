/*
 * Fetches the H5 game address for the attached leisure view and sends a page-view report for a
 * game module. Both requests go through HttpControl, and a failed request shows nothing to the
 * user.
 */
package com.teltarix.kmreader.modules.leisure;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.H5GameBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class LeisurePresenter extends BaseMvpPresenter<LeisureFragment> {

    @Override
    public void onCreate() {
    }

    /**
     * 请求获取H5游戏地址
     */
    public void getH5GameUrl() {
        HttpControl.getInstance().getH5GameUrl(new Observer<ObjectBean<H5GameBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ObjectBean<H5GameBean> h5GameBeanObjectBean) {

                // The view may have been detached while the request was in flight, so it is
                // checked before use. A response whose code ErrorFilter rejects is dropped without
                // any feedback.
                if (getView() != null && ErrorFilter.isSuccess(h5GameBeanObjectBean.code)) {
                    // 加载页面
                    getView().setData(h5GameBeanObjectBean.data);
                }
            }
        });

    }

    /**
     * 游戏模块访问pv
     */
    public void gameModPv(String moduleId, String location){

        // Fire-and-forget report: every callback is empty, so neither the result nor an error
        // reaches the view.
        HttpControl.getInstance().xXGameMdPv(moduleId, location, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ObjectBean<Object> objectObjectBean) {
            }
        });

    }

}
