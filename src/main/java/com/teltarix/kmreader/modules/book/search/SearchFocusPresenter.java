/*
 * Fetches suggestions while the user types and passes them to the attached fragment. Each
 * getKeyWord call first unsubscribes the previous request, so an older reply that arrives late
 * cannot replace newer suggestions. Failed requests are ignored.
 */
package com.teltarix.kmreader.modules.book.search;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.SearchFocusBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;
import rx.Subscription;

/**
 * 搜索界面中 输入框下的hint 展示界面的Presenter  要点在于Subscription
 */

public class SearchFocusPresenter extends BaseMvpPresenter<SearchFocusFragment> {

    @Override
    public void onCreate() {

    }

    /**
     * The latest request's subscription; null until the first call.
     */
    Subscription keyWordControl = null;

    /**
     * 获得输入关键字过程中的推荐信息
     */
    public void getKeyWord(String keyword) {
        //切断上一次的请求
        if (keyWordControl != null) {
            keyWordControl.unsubscribe();
        }

        keyWordControl = HttpControl.getInstance().getSearchFocus(keyword, new Observer<ArrayBean<SearchFocusBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Drops the reply once the fragment is detached, and only passes on data that
            // ErrorFilter accepts.
            @Override
            public void onNext(ArrayBean<SearchFocusBean> bean) {
                //判断请求
                if (getView() != null && ErrorFilter.isSuccess(bean.code,bean.msg,getView())) {
                    //设置数据
                    getView().setData(bean.data);
                }
            }
        });
    }
}
