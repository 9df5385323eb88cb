/*
 * A single-choice tag selector like ScreenClassifyAdapter, in a larger style: the selected tag is
 * bold at 15dp on a themed background, and the others are 13dp on a gray background. selectTag is
 * the tentative choice and oldTag the last confirmed one, and resetRecentSelectTag commits or
 * rolls back before redrawing.
 */
package com.teltarix.kmreader.modules.book.classify;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.CateScreenBean;

import java.util.List;

public class ScreenMoreAdapter extends BaseQuickAdapter<CateScreenBean.ScreenBean, BaseViewHolder> {

    String selectTag = "";

    String oldTag = "";
    public ScreenMoreAdapter(@Nullable List<CateScreenBean.ScreenBean> data) {
        super(R.layout.item_screen_more_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateScreenBean.ScreenBean item) {
        helper.setText(R.id.round_textview,item.tagname);
        // If no tag is selected, the first item's value is taken, so a fresh adapter highlights
        // its first tag.
        if (TextUtils.isEmpty(selectTag)) selectTag = getData().get(0).value;
        TextView textView = helper.getView(R.id.round_textview);
        if (selectTag.equals(item.value)){
            helper.setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_text_theme_color));
            helper.setBackgroundRes(R.id.round_textview, R.drawable.rectangle_cate_round_95);
            // The text size differs between branches, so both must set it, or a recycled row could
            // keep 15dp after losing the selection.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            textView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        }else{
            helper.setTextColor(R.id.round_textview, Color.parseColor("#8B929B"));
            helper.setBackgroundRes(R.id.round_textview, R.drawable.rectangle_cate_gray_round95);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            textView.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

        }
    }
    /**
     * Example: after a bind with no selection, selectTag is the first value and oldTag is still
     * "". Passing true then empties selectTag, and the next bind picks the first value again.
     */
    public void resetRecentSelectTag(boolean isRequstError){
        if (isRequstError)
        selectTag = oldTag;
        else oldTag = selectTag;
        notifyDataSetChanged();
    }
    public String getSelect() {
        return selectTag;
    }
    public void setSelect(String select){
        this.selectTag = select;
        notifyDataSetChanged();
    }
}
