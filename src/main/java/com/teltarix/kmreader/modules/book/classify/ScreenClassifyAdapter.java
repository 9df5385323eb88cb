/*
 * Draws filter tags as a single-choice selector and highlights the tag whose value equals
 * selectTag. selectTag is the tentative choice and oldTag the last confirmed one, so a caller can
 * set a tag, run a request, and then commit or roll back through resetRecentSelectTag.
 */
package com.teltarix.kmreader.modules.book.classify;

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

public class ScreenClassifyAdapter extends BaseQuickAdapter<CateScreenBean.ScreenBean, BaseViewHolder> {

    String selectTag = "";

    private String oldTag ="";
    public ScreenClassifyAdapter(@Nullable List<CateScreenBean.ScreenBean> data) {
        super(R.layout.item_round_text, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, CateScreenBean.ScreenBean item) {
        helper.setText(R.id.round_textview,item.tagname);
        // An empty selection falls back to the first item's value, so the first tag is highlighted
        // by default.
        if (TextUtils.isEmpty(selectTag)) selectTag = getData().get(0).value;
        TextView textView = helper.getView(R.id.round_textview);
        // Every style is reset in both branches because rows are recycled.
        if (selectTag.equals(item.value)){
            helper.setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_text_theme_color));
            helper.setBackgroundRes(R.id.round_textview, R.drawable.rectangle_cate_round_95);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            textView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        }else{
            helper.setTextColor(R.id.round_textview,mContext.getResources().getColor(R.color.base_gary_dark));
            helper.setBackgroundColor(R.id.round_textview, mContext.getResources().getColor(R.color.base_transparency));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            textView.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        }
    }
    /**
     * Example: with oldTag "a", after setSelect("b"), passing true restores "a" and passing false
     * commits "b" to oldTag. Before any commit, true resets to "", which the next bind turns back
     * into the first item.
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
