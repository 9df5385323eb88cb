/*
 * Screen contract for paged lists, adding the three outcomes of a load-more request.
 */
package com.teltarix.kmreader.base.mvp;

public interface BaseListView extends BaseView {


    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFail();
}
