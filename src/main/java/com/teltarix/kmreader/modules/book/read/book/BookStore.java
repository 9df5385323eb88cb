/*
 * Common contract for the sources that fetch a book's catalog and chapter content. Each result is
 * delivered asynchronously to the given observer, wrapped in an ObjectBean.
 */
package com.teltarix.kmreader.modules.book.read.book;

import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;

public interface BookStore {

    void getCatalog(BookRequestBody body, BookReadObserver<ObjectBean<CatelogListBean>> observer);

    void getChapterContent(BookRequestBody body, BookReadObserver<ObjectBean<ReadContentBean>> observer);
}
