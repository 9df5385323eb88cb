/*
 * Fetches one book comment's details over HTTP and hands the outcome to the attached
 * comment-details fragment. The result arrives through an rx Observer. A transport error stops the
 * refresh indicator and marks loading as failed. A response is first checked by ErrorFilter before
 * the comment is shown.
 */
package com.teltarix.kmreader.modules.book.comment;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.DiscussDetailsBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class CommentDetailsPresenter extends BaseMvpPresenter<CommentDetailsFragment> {
    public CommentDetailsPresenter() {
    }

    @Override
    public void onCreate() {

    }

    /**
     * Requests one comment's details. Both a failed and a successful request check that a view is
     * still attached and active before calling it.
     */
    public void loadCommemtDetails(String book_id,String comment_id){
        HttpControl.getInstance().commentDetails(book_id, comment_id, new Observer<ObjectBean<DiscussDetailsBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null && getView().isActive()){
                    getView().setRefreshing(false);
                    getView().loadMoreFail();
                }
            }

            @Override
            public void onNext(ObjectBean<DiscussDetailsBean> bean) {
                if(getView() == null || !getView().isActive()){
                    return;
                }
                // A response that ErrorFilter rejects ends loading through loadMoreEnd rather than
                // loadMoreFail, unlike a transport error in onError.
                if(ErrorFilter.isSuccess(bean.code,bean.msg,getView(),false)){
                    getView().setCommemt(bean.data);
                }else {
                    getView().loadMoreEnd();
                }

            }
        });
    }
}
