/*
 * Pairs the view and presenter interfaces for the category filter screen. The presenter requests
 * filter tags, book lists and an ad, and reports back through the view callbacks.
 */
package com.teltarix.kmreader.modules.book.classify;

import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.base.mvp.BaseView;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.CateScreenBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;

public class ScreenClassifyContract {
    public interface ScreenClassifyView extends BaseView {

        /**
         * Filled by both getScreenHeat and getWanbenScreenHeat, which deliver the same
         * CateScreenBean type.
         */
        void setCateHeat(CateScreenBean body);

        void setBookList(ArrayBean<BookListBean> body);

        void loadFail();

        void loadEnd();

        void setAd(BannerBean body);

        void setSortListSuccess();
    }

    public interface IScreenClassifyPresenter extends BasePresenter<ScreenClassifyView> {

        void getScreenHeat(String cate);

        void getList(String cateId, String sortId, String seriesStatus, String wordNum, String updateTime, String tag);

        void loadAD();

        void getWanbenScreenHeat();
    }
}
