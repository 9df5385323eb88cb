package com.teltarix.kmreader.modules.book;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.BookNestedList;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class BookListPrecenter extends BaseMvpPresenter<BookListFragment> {
    @Override
    public void onCreate() {

    }

    /**
     * Requests one page of nested book lists. An empty data page ends the refresh and load-more, a
     * non-empty page goes to the view, and a failed request reports the error, ends the refresh and
     * then fails load-more.
     */
    public void loadList(int page, String qualityId, String finish, String woman, String tagcount) {
        HttpControl.getInstance().getMoreBookList(qualityId, finish, page, woman, tagcount, new Observer<ArrayBean<BookNestedList>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view may already be detached when the request fails, so the error path
                // touches it only while it is attached.
                if(getView()!=null){
                    ErrorFilter.isSuccess(0,e.getMessage(),getView());
                    getView().setRefreshing(false);
                    getView().loadMoreFail();
                }

            }

            @Override
            public void onNext(ArrayBean<BookNestedList> arrayBean) {
                if (getView() == null) {
                    return;
                }
                if (ErrorFilter.isSuccess(arrayBean.code, arrayBean.msg, getView())) {
                    if (arrayBean.data.size()==0) {
                        getView().setRefreshing(false);
                        getView().loadMoreEnd();
                    } else {
                        getView().setListData(arrayBean);
                    }
                }
            }
        });
    }
}
