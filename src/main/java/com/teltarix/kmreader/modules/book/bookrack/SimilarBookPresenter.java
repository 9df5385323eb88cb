/*
 * Asks the server for books matching a tag and passes a successful, non-empty result to
 * SimilarBookFragment through setListData. Failures and server error codes go to ErrorFilter
 * instead.
 */
package com.teltarix.kmreader.modules.book.bookrack;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class SimilarBookPresenter extends BaseMvpPresenter<SimilarBookFragment> {


    /**
     * 获取相似书
     */
    public void getSimilarBookList(String bookTag) {
        // The tag is the only filter given; "renqi" is the only other non-empty argument.
        HttpControl.getInstance().cateQueryList(bookTag, "", "", "renqi", "", "", new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Each callback checks getView() because the response can arrive after the view
                // has detached. A transport error reaches ErrorFilter with code 0 and the
                // exception message.
                if (getView() != null) {
                    ErrorFilter.isSuccess(0, e.getMessage(), getView());
                }
            }

            @Override
            public void onNext(ArrayBean<BookListBean> result) {
                if (getView() != null && ErrorFilter.isSuccess(result.code, result.msg, getView())) {
                    // An empty list returns early without updating the view, while a null list
                    // still reaches setListData.
                    if(result.data != null && result.data.size()==0) return;
                    getView().setListData(result);
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }
}
