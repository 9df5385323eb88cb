/*
 * Callback through which nested list adapters report each displayed book entry.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import com.teltarix.kmreader.data.bean.BookListBean;

public interface OnStatisticsObserver {
    void onItemShow(BookListBean bean);
}
