/*
 * Fetches book-store content for one list screen through HttpControl and hands each successful
 * response to the attached BookStoreListFragment. loadData starts two requests: a banner request
 * whose type is derived from gender and channel, and a store data request. loadMosdList is called
 * separately for each page and position. Each request runs through its own anonymous Observer, and
 * every view update is preceded by a null check on getView(). The class keeps no state of its own.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.Logger;

import rx.Observer;

public class BookStoreListPresenter extends BaseMvpPresenter<BookStoreListFragment> {

    @Override
    public void onCreate() {

    }


    @Override
    public void onDestroy() {

    }

    /**
     * Picks the banner type from channel first and gender second, then requests banners with it.
     * For example, channel 1 gives type 20 whatever the gender, channel 0 with gender 2 gives type
     * 2, and a gender other than 1 or 2 leaves type 0.
     */
    private void loadBanners(int gender, int channel) {
        int type = 0;
        if (channel == 1) {
            type = 20;
        } else {
            switch (gender) {
                case 1:
                    type = 1;
                    break;

                case 2:
                    type = 2;
                    break;
            }
        }
        // Request failures are ignored, and a response with a non-success code is dropped without
        // informing the view.
        HttpControl.getInstance().getBanners(type, "15", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    getView().setBannerData(bannerBeanArrayBean);
                }
            }
        });
    }

    /**
     * Same request and filtering as loadBanners, but with a fixed type 6 and "50" as the second
     * argument, and the result goes to setOpData.
     */
    private void loadOpers() {
        HttpControl.getInstance().getBanners(6, "50", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    getView().setOpData(bannerBeanArrayBean);
                }
            }
        });
    }

    /**
     * 加载导航信息和推荐列表等信息
     *
     * @param node_id
     */
    public void loadStoreData(final int node_id, final int gender, int channel) {

        // node_id is sent as a string, so 12 becomes "12". Unlike the other requests here,
        // isSuccess also receives the message and the view.
        HttpControl.getInstance().getBookStore("" + node_id, gender, channel, new Observer<ArrayBean<BookStoreBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error is logged even when no view is attached; only the loadError call
                // depends on the view.
                if (getView() != null)
                    getView().loadError();
                Logger.log(e.getMessage());
            }

            @Override
            public void onNext(ArrayBean<BookStoreBean> bookStoreBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(bookStoreBeanArrayBean.code, bookStoreBeanArrayBean.msg, getView())) {
                    getView().setBookStoreListData(bookStoreBeanArrayBean);
                }
            }
        });
    }

    /**
     * Starts both requests back to back. Each reports through its own callback, so no order
     * between setBannerData and setBookStoreListData is enforced here.
     */
    public void loadData(int node_id, int gender, int channel) {
        loadBanners(gender, channel);
        loadStoreData(node_id, gender, channel);
    }

    /**
     * 加载推荐列表
     *
     * @param gender
     * @param node_id
     * @param position
     * @param page
     */
    public void loadMosdList(String gender, int node_id, final int position, int page) {

        // position is final so the anonymous Observer can capture it and pass it back with the
        // result, letting the view match a response to the item that asked for it.
        HttpControl.getInstance().getNodeBookList(node_id, gender, page, new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null)
                    getView().setMosdListError(position);
            }

            @Override
            public void onNext(ArrayBean<BookListBean> bookListBeanArrayBean) {
                if (getView() == null) {
                    return;
                }
                // A non-success code is reported the same way as a transport error, so the view
                // gets setMosdListError for either kind of failure.
                if (ErrorFilter.isSuccess(bookListBeanArrayBean.code)) {
                    getView().setMosdList(bookListBeanArrayBean, position);
                } else {
                    getView().setMosdListError(position);
                }

            }
        });

    }
}
