/*
 * Loads the full category list for ClassifyNewFragment. The view is cached in mView during
 * onCreate, so onCreate must run before getCate's response arrives. onNext delivers data only
 * while that view reports itself active and ErrorFilter accepts the response.
 */
package com.teltarix.kmreader.modules.book.classify;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class ClassifyNewPresenter extends BaseMvpPresenter<ClassifyNewFragment> {

    /**
     * Set once in onCreate from getView() and reused by the network callback.
     */
    ClassifyNewFragment mView;
    @Override
    public void onCreate() {
        mView = getView();
    }
    public void getCate() {
        HttpControl.getInstance().getAllCateList(new Observer<ArrayBean<CateBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<CateBean> cateBeanArrayBean) {
                if (mView.isActive() && ErrorFilter.isSuccess(cateBeanArrayBean.code,cateBeanArrayBean.msg,mView)){
                    mView.setCateData(cateBeanArrayBean);
                }
            }
        });

    }
}
