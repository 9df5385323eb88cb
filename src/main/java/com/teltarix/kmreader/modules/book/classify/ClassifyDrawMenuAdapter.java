/*
 * Shows categories as a single-choice list of rounded labels and highlights the one whose cate_id
 * matches the stored selection. setSelect replaces the selection and redraws every row, so only
 * one label stays highlighted.
 */
package com.teltarix.kmreader.modules.book.classify;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.CateBean;

import java.util.List;

public class ClassifyDrawMenuAdapter extends BaseQuickAdapter<CateBean, BaseViewHolder> {

    /**
     * Compared with each item's cate_id through equals, so it must stay non-null; the constructor
     * overwrites this default.
     */
    private String selectId = "0";

    public String getSelect() {
        return selectId;
    }
    public void setSelect(String selectId){
        this.selectId = selectId;
        notifyDataSetChanged();
    }
    public ClassifyDrawMenuAdapter(@Nullable List<CateBean> data, String selectId) {
        super(R.layout.item_round_text, data);
        this.selectId = selectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CateBean item) {
        helper.setText(R.id.round_textview,item.catename);
        // Both branches set color and background because rows are recycled and would otherwise
        // keep an earlier row's highlight.
        if (selectId.equals(item.cate_id)){
            helper.setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_text_theme_color));
            helper.setBackgroundRes(R.id.round_textview, R.drawable.frame_theme);
        }else{
            helper.setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_text_break));
            helper.setBackgroundRes(R.id.round_textview, R.drawable.ic_transparency);
        }
    }
}
