/*
 * Shows each past search term as a rounded chip, using the hint text color and the search
 * background drawable.
 */
package com.teltarix.kmreader.modules.book.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;

import java.util.List;

/**
 * 展示搜素历史
 */

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_round_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.round_textview, item)
                .setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_text_hint));

        // Background and color are set on every bind, so each recycled holder gets the same chip
        // look.
        helper.setBackgroundRes(R.id.round_textview, R.drawable.search_bg);
    }
}
