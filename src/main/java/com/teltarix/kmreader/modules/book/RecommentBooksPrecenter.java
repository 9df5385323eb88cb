/*
 * Loads pages of a node's books into RecommentBooksFragment and adds the user's checked books to
 * the bookshelf. loadList hands a successful page to the view and turns failures into a load-more
 * failure. addBookRack joins the selected items' ids and sorts into comma-separated strings and
 * sends them with the "tuijian" source. The view's addBookRackSuccess is called when that request
 * finishes.
 */
package com.teltarix.kmreader.modules.book;

import android.text.TextUtils;

import com.lxc.count.UmStatistic;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class RecommentBooksPrecenter extends BaseMvpPresenter<RecommentBooksFragment>{
    @Override
    public void onCreate() {

    }

    /**
     * A page whose response fails ErrorFilter ends in loadMoreFail, and a successful page goes
     * whole to setListData, even when it is empty. A network error fails load-more only while the
     * view is attached and active.
     */
    public void loadList(int page,String nodeId) {
        HttpControl.getInstance().getNodeBookList(page, nodeId, 0, new Observer<ArrayBean<BookListBean>>() {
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
            public void onNext(ArrayBean<BookListBean> arrayBean) {
                if (getView() == null) {
                    return;
                }
                if (ErrorFilter.isSuccess(arrayBean.code, arrayBean.msg,getView())) {
                    getView().setListData(arrayBean);
                } else {
                    getView().loadMoreFail();
                }
            }
        });
    }


    /**
     * Requires an attached view, because the loading dialog is shown before anything is checked.
     */
    public void addBookRack(List<BookListBean> list){
        getView().showLoadingDialog();
        if(list!=null){
            // Ids and sorts are built in parallel in list order, each entry followed by a comma.
            // Selected books 12 (sort 3) and 40 (sort 1) give "12,40," and "3,1,".
            StringBuilder bookids = new StringBuilder();
            StringBuilder sorts = new StringBuilder();
            for (BookListBean bookListBean : list) {
                if(bookListBean.isSelectad){
                    bookids.append(bookListBean.book_id);
                    bookids.append(",");
                    sorts.append(bookListBean.sort);
                    sorts.append(",");
                }
            }
            // With nothing selected, a toast is shown, the dialog is closed and no request is
            // sent.
            if(TextUtils.isEmpty(bookids.toString())){
                getView().showToast("您没有选择书籍","",false);
                getView().closeLoadingDialog();
                return;
            }

            HttpControl.getInstance().addBookRack(bookids.toString(), sorts.toString(), "tuijian", new Observer<ObjectBean<Object>>() {
                @Override
                public void onCompleted() {
                    if (getView() != null) {
                        getView().addBookRackSuccess();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        getView().addBookRackSuccess();
                    }
                }

                @Override
                public void onNext(ObjectBean<Object> object) {
                    // A successful response records an "add_bookrack" event with isFromRecommend
                    // set to 1, using the size of the whole list passed in as both the count and
                    // the event value.
                    if (getView() != null && ErrorFilter.isSuccess(object.code, object.msg, getView())) {

                        Map<String, Object> umMap = new HashMap<>();
                        umMap.put("count", list.size());
                        umMap.put("isFromRecommend",1);
                        UmStatistic.getInstance().onEventValue(getView().getContext(),"add_bookrack", umMap, list.size());

                    }
                }
            });
        }
    }
}
