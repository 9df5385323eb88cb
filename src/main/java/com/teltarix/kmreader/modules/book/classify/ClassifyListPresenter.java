/*
 * Fetches a page of categories for ClassifyListFragment and hands the result to it. loadCate
 * passes the page size to HttpControl, and the observer reports back only while a view is
 * attached.
 */
package com.teltarix.kmreader.modules.book.classify;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class ClassifyListPresenter extends BaseMvpPresenter<ClassifyListFragment> {
    @Override
    public void onCreate() {

    }
    public void loadCate(int onePageSize) {
        HttpControl.getInstance().getCateList(onePageSize, new Observer<ArrayBean<CateBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only loadMoreEnd is called, and no error message is shown here.
                if (getView()!=null)
                    getView().loadMoreEnd();
            }

            @Override
            public void onNext(ArrayBean<CateBean> cateBeanArrayBean) {
                // Data reaches setCateData only when a view is present and ErrorFilter accepts the
                // response code and message.
                if (getView()!=null && ErrorFilter.isSuccess(cateBeanArrayBean.code,cateBeanArrayBean.msg,getView())){
                    getView().setCateData(cateBeanArrayBean);
                }
            }
        });
    }
}
