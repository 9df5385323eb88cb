/*
 * Implements the search contract by calling HttpControl and sending replies to the stored view.
 * initView must run before getSearchRec or doSearch, since both use mView. doSearch allows one
 * search at a time by unsubscribing the one before. It shows a loading dialog and keeps isLoading
 * true until the request completes or fails.
 */
package com.teltarix.kmreader.modules.book.search;

import com.teltarix.kmreader.data.bean.SearchBean;
import com.teltarix.kmreader.data.bean.SearchRecBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;
import rx.Subscription;

/**
 * SearchPrecenter(搜索页面Presenter) 的实现
 */
public class SearchPrecenter implements SearchContract.ISearchPrecenter {
    SearchContract.SearchView mView;
    /**
     * True from the start of doSearch until its request completes or fails.
     */
    public boolean isLoading = false;
    Subscription searchSub;


    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView(SearchContract.SearchView mView) {
        this.mView = mView;
    }

    /**
     * 获取搜索推荐词
     */
    @Override
    public void getSearchRec() {
        HttpControl.getInstance().searchRec(new Observer<ArrayBean<SearchRecBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<SearchRecBean> bean) {
                // Recommendations are dropped if the view is no longer active; network errors are
                // ignored.
                if(mView.isActive()) {
                    if(ErrorFilter.isSuccess(bean.code))
                        mView.setSearchRecData(bean.data);
                }
            }
        });
    }

    /**
     * 进行搜索
     */
    @Override
    public void doSearch(String keyword,String type) {
        // Once the earlier search is unsubscribed, its callbacks no longer run. Closing the dialog
        // and clearing isLoading are then left to the new request.
        if(searchSub!=null)
            searchSub.unsubscribe();
        mView.showLoadingDialog();
        isLoading = true;
        searchSub = HttpControl.getInstance().searchBook(type, keyword, new Observer<ObjectBean<SearchBean>>() {
            @Override
            public void onCompleted() {
                mView.closeLoadingDialog();
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                // On error the view gets loadFail before the dialog closes.
                mView.loadFail();
                mView.closeLoadingDialog();
                isLoading = false;
            }

            @Override
            public void onNext(ObjectBean<SearchBean> bean) {
                if(ErrorFilter.isSuccess(bean.code,bean.msg,mView,true)) {
                    // An accepted response with an empty result list calls loadEnd instead of
                    // setSearchListData, so zero results leave the shown list untouched.
                    if(bean.data.result.size()==0){
                        mView.loadEnd();
                        return;
                    }
                    mView.setSearchListData(bean.data);
                }
            }
        });
    }
}
