// Working replacement for the reader page view's OnPageChangeListener: told of chapter, page-count and page changes.
package com.zchu.reader;

public interface OnPageChangeListener {
    void onChapterChange(int pos);

    void onPageCountChange(int count);

    void onPageChange(int pos);
}
