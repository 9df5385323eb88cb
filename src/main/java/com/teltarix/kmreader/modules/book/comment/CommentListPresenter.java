/*
 * Loads pages of a book's comments and sends like requests, passing the results to the
 * comment-list fragment. A paging response ends loading when it fails the code check or brings no
 * comments. A like request shows a loading dialog and closes it on completion or error. It then
 * hands the new like count back with the row position the request was made for.
 */
package com.teltarix.kmreader.modules.book.comment;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.DiscussBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class CommentListPresenter extends BaseMvpPresenter<CommentListFragment> {

    /**
     * Overwritten with the row index on each getLike call; the callback uses the captured
     * parameter rather than this field.
     */
    int position = 0;
    public CommentListPresenter() {
    }

    @Override
    public void onCreate() {

    }

    public void getCommentList(String book_id,String page){
        HttpControl.getInstance().commentList(book_id, page, new Observer<ObjectBean<DiscussBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null && getView().isActive()){
                    getView().loadMoreFail();
                }
            }

            @Override
            public void onNext(ObjectBean<DiscussBean> bean) {
                if(getView() == null || !getView().isActive()){
                    return;
                }
                if(ErrorFilter.isSuccess(bean.code)){
                    // A null data object, a null list and an empty list all count as the last
                    // page, so the fragment stops asking for more.
                    if(bean.data == null || bean.data.commentList == null
                            || bean.data.commentList.size() == 0){
                        getView().loadMoreEnd();
                    }else {
                        getView().setCommentData(bean.data);
                    }
                }else {
                    getView().loadMoreEnd();
                }
            }
        });
    }

    public void getLike(String id,final int position){
        this.position = position;
        // getView is not null-checked here, so getLike must be called while a view is attached.
        getView().showLoadingDialog();
        HttpControl.getInstance().commentlike(id, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
                // In RxJava 1, onCompleted does not follow onError, so each of the two paths
                // closes the dialog itself.
                if (getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null && getView().isActive()) {
                    getView().closeLoadingDialog();
                    getView().showToast(null, e.getMessage(), false);
                }
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code,bean.msg, getView())) {
                    getView().setLike(bean.data.like_num,position);
                }
            }
        });
    }
}
