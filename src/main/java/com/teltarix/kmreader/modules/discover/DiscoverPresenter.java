/*
 * Loads discover pages for a type and gathers them in discoverBeanList for the fragment. Page 0
 * counts as a refresh: the list is cleared and refilled, and refreshFinished is told whether the
 * page was empty. Any other page appends and reports through loadMoreFinished. A failure, either a
 * thrown error or a response ErrorFilter rejects, goes to loadError.
 */
package com.teltarix.kmreader.modules.discover;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.discover.DiscoverBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 发现的
 */

public class DiscoverPresenter extends BaseMvpPresenter<DiscoverFragment> {

    @Override
    public void onCreate() {

    }

    //保存加载数据
    public List<DiscoverBean> discoverBeanList;


    /**
     * The list is made once here and from then on only cleared or extended in this class, so a
     * reference the fragment keeps stays current.
     */
    public DiscoverPresenter() {
        discoverBeanList = new ArrayList<>();
    }

    public void getDiscoverList(int type, final int page) {

        HttpControl.getInstance().discoverList(type, page,
                new Observer<ArrayBean<DiscoverBean>>() {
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
                        // Replies that arrive after the fragment detaches are discarded.
                        if (getView() == null) {
                            return;
                        }
                        if (ErrorFilter.isSuccess(discoverBeanArrayBean.code)) {
                            if (isRefresh(page)) {
                                // Clearing happens only after a successful refresh reply, so a
                                // failed refresh keeps the old items.
                                discoverBeanList.clear();
                                setDiscoverBeanList(discoverBeanArrayBean.data);
                                getView().refreshFinished(discoverBeanArrayBean.data.isEmpty());
                            } else {
                                setDiscoverBeanList(discoverBeanArrayBean.data);
                                getView().loadMoreFinished(discoverBeanArrayBean.data.isEmpty());
                            }
                        } else {
                            loadError(page);
                        }
                    }
                });
    }

    /**
     * Null or empty pages add nothing.
     */
    private void setDiscoverBeanList(List<DiscoverBean> data) {
        if (data != null && data.size() != 0) {
            discoverBeanList.addAll(data);
        }
    }

    /**
     * Callers check getView first. A failed page 0 calls refreshFinished(true), ending the refresh
     * as empty; a failed page 2 calls loadMoreFail.
     */
    private void loadError(int page) {
        if (isRefresh(page))
            getView().refreshFinished(true);
        else
            getView().loadMoreFail();
    }

    /**
     * Only page 0 is a refresh; every other page number is treated as loading more.
     */
    private boolean isRefresh(int page) {
        return page == 0;
    }


}
