/*
 * Binds BookListBean items to the given layout through BaseQuickAdapter, but convert writes
 * nothing into the row, so each item shows the inflated layout as it stands.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.data.bean.BookListBean;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<BookListBean, BaseViewHolder> {

    public LikeAdapter(int layoutResId, List<BookListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean res) {

    }

}
