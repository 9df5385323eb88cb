/*
 * Binds SelectTextBean items to the platform's one-line list row, showing the text and marking the
 * row as selected.
 */
package com.teltarix.kmreader.widget.popmenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StringSelectAdapter extends BaseQuickAdapter<SelectTextBean, BaseViewHolder> {

    public StringSelectAdapter(List<SelectTextBean> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTextBean item) {
        helper.setText(android.R.id.text1, item.text);
        // This changes only the view's selected state. After isSelect changes, the adapter has to
        // be notified so the row is bound again.
        helper.getView(android.R.id.text1).setSelected(item.isSelect);
    }
}
