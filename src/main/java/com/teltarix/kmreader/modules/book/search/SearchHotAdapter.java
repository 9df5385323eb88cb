/*
 * Lists hot books as ranked rows. Each row shows the book name and a numbered tag. The tag
 * background gives the top three ranks their own colors and every other rank gray.
 */
package com.teltarix.kmreader.modules.book.search;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;

import java.util.List;

/**
 * 搜索界面中 下面的搜索热词 的适配器
 */

public class SearchHotAdapter extends BaseQuickAdapter<BookListBean, BaseViewHolder> {

    /**
     * The rank index is taken from the item position on every bind, so numbering starts at 1 on
     * the first row.
     */
    int index = 0;

    public SearchHotAdapter(@Nullable List<BookListBean> data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean item) {
        helper.setText(R.id.hot_text, item.name);

        int bColor = Color.parseColor("#BBBBBB");
        // Subtracts the header count, so the first data row is position 0 however many headers are
        // added.
        index = helper.getLayoutPosition() - getHeaderLayoutCount();

        // Positions 0, 1 and 2 get their own colors; every later position keeps the gray set
        // above.
        switch (index) {
            case 0:
                bColor = Color.parseColor("#FF7500");
                break;
            case 1:
                bColor = Color.parseColor("#FFCD00");
                break;
            case 2:
                bColor = Color.parseColor("#6FCFFB");
                break;
            default:
                break;

        }
        // The displayed rank is one-based: position 0 shows "1", position 4 shows "5".
        index++;
        helper.setText(R.id.hont_tag, "" + index)
                .setBackgroundColor(R.id.hont_tag, bColor);

    }

    /**
     * Rebinds every row, so ranks and colors are worked out again from the current positions.
     */
    public void refresh() {
        index = 0;
        notifyDataSetChanged();
    }
}
