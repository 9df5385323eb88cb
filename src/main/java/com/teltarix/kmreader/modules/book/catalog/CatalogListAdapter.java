/*
 * Lists a book's chapters and styles each row by its reading state. The checks run in a fixed
 * order and the first match wins. The chapter being read gets the theme color. An unlocked
 * chapter, or any chapter for a VIP user, gets the normal color. Everything else gets the hint
 * color with the lock tag shown. setReadIndex moves the highlight and redraws every row.
 */
package com.teltarix.kmreader.modules.book.catalog;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.ChapterListBean;

import java.util.List;

public class CatalogListAdapter extends BaseQuickAdapter<ChapterListBean, BaseViewHolder> {

    /**
     * Zero-based index of the chapter being read, compared against each chapter's one-based sort
     * value.
     */
    private int readIndex = 0;



    public CatalogListAdapter(@Nullable List<ChapterListBean> data, int readIndex) {
        super(R.layout.item_catelog, data);
        this.readIndex = readIndex;
    }

    public void setReadIndex(int readIndex){
        this.readIndex = readIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterListBean item) {
        helper.setText(R.id.catelog_name, item.title);

        int curIndex = Integer.parseInt(item.sort);
        // Example: with readIndex 4, the chapter whose sort is "5" is highlighted. Its lock tag is
        // hidden even if it is locked, because this check comes first.
        if (readIndex+1 == curIndex) {
            helper.setTextColor(R.id.catelog_name, mContext.getResources().getColor(R.color.base_text_theme_color));
            helper.setGone(R.id.lock_tag, false);
            return;
        }

        if (item.hasUnlocked()){
            helper.setGone(R.id.lock_tag, false);
            helper.setTextColor(R.id.catelog_name, mContext.getResources().getColor(R.color.base_text_break));
            return;
        }

        // A null userinfo counts as not VIP; only is_vip equal to "1" takes this branch.
        if (AppConfig.getInstance().userinfo!=null && AppConfig.getInstance().userinfo.is_vip.equals("1")){
            helper.setGone(R.id.lock_tag, false);
            helper.setTextColor(R.id.catelog_name, mContext.getResources().getColor(R.color.base_text_break));
            return;
        }
        helper.setTextColor(R.id.catelog_name, mContext.getResources().getColor(R.color.base_text_hint));
        helper.setGone(R.id.lock_tag, true);
    }
}
