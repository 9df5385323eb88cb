/*
 * Loads one page of the discover list over HTTP and keeps the accumulated items in
 * discoverBeanList for the attached DiscoverFragment. Page 0 counts as a refresh that replaces the
 * list; any other page appends to it. The view is then told whether the returned page was empty,
 * so it can end refreshing or loading more. Responses that arrive after the view has detached are
 * dropped.
 */
package com.teltarix.kmreader.modules.user.discover;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.discover.DiscoverBean;
import com.teltarix.kmreader.modules.discover.DiscoverFragment;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class DiscoverPresenter extends BaseMvpPresenter<DiscoverFragment> {



    /**
     * Changed by the response callback: cleared on a successful page 0, appended on later pages.
     */
    public List<DiscoverBean> discoverBeanList = new ArrayList<>();

    @Override
    public void onCreate() {

    }

    public void getDiscoverList( int rankType, final int page) {

        HttpControl.getInstance().discoverList(rankType, page, new Observer<ArrayBean<DiscoverBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    loadError(page);
                }
            }

            @Override
            public void onNext(ArrayBean<DiscoverBean> discoverBeanArrayBean) {
                if (getView() == null) {
                    return;
                }
                if(ErrorFilter.isSuccess(discoverBeanArrayBean.code)){
                    // Clearing happens only after a successful page 0 response, so a failed
                    // refresh leaves the old items in place.
                    if (isRefresh(page)) {
                        discoverBeanList.clear();
                        setDiscoverBeanList(discoverBeanArrayBean.data);
                        // The flag is true when the page had no items; for example, a refresh that
                        // returns an empty array reports true.
                        getView().refreshFinished(discoverBeanArrayBean.data == null || discoverBeanArrayBean.data.isEmpty());
                    } else {
                        setDiscoverBeanList(discoverBeanArrayBean.data);
                        getView().loadMoreFinished(discoverBeanArrayBean.data == null || discoverBeanArrayBean.data.isEmpty());
                    }
                }else {
                    loadError(page);
                }

            }
        });

    }
    private void setDiscoverBeanList(List<DiscoverBean> books) {
        if (books == null || books.size() == 0) {
            return;
        }
        discoverBeanList.addAll(books);
    }
    /**
     * Callers check getView() for null before calling this, because it dereferences the view
     * directly. A failed refresh is reported as a finished, empty refresh.
     */
    private void loadError(int start) {
        if (isRefresh(start)) {
            getView().refreshFinished(true);
        }else{
            getView().loadMoreFail();
        }
    }
    private boolean isRefresh(int nextPage) {
        return nextPage == 0;
    }



}
