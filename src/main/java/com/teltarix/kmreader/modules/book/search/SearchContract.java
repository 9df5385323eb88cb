/*
 * Holds the view and presenter interfaces for the search page. The presenter fetches
 * recommendations and runs searches, then answers through the view with recommendation data, a
 * result page, an empty-result signal or a failure.
 */
package com.teltarix.kmreader.modules.book.search;

import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.base.mvp.BaseView;
import com.teltarix.kmreader.data.bean.SearchBean;
import com.teltarix.kmreader.data.bean.SearchRecBean;

import java.util.List;

/**
 * 搜索页面的接口协议
 */
public class SearchContract {

    interface SearchView extends BaseView {

        void setSearchRecData(List<SearchRecBean> data);

        void setSearchListData(SearchBean data);

        void loadEnd();

        void loadFail();
    }

    /**
     * 搜索页面
     */
    interface ISearchPrecenter extends BasePresenter<SearchView> {
        /**
         * 获得搜索推荐
         */
        void getSearchRec();
        /**
         * The label is the second argument; SearchPrecenter passes it to searchBook as the search
         * type.
         */
        void doSearch(String keyword, String searchLabel);
    }


}
