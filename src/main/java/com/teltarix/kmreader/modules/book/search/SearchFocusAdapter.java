/*
 * Binds each suggestion row under the search box. A row without a book id shows an author icon and
 * the author name. A row with a book id shows a book icon and "name - author". The currently typed
 * text is wrapped in a theme-colored font tag, and Html.fromHtml renders it. Highlighting uses
 * whatever keyword was last given through setKeyword, so set it before the list is rebound.
 */
package com.teltarix.kmreader.modules.book.search;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.SearchFocusBean;
import com.teltarix.kmreader.util.ColorUtils;

import java.util.List;

/**
 * 搜索界面中 输入框下的hint
 */

public class SearchFocusAdapter extends BaseQuickAdapter<SearchFocusBean, BaseViewHolder> {
    /**
     * Must not be null, because formatKeyWordColor calls contains, toLowerCase and toUpperCase on
     * it.
     */
    String keyword = "";

    public SearchFocusAdapter(@Nullable List<SearchFocusBean> data) {
        super(R.layout.item_search_focus, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFocusBean item) {

        String focusText;
        // 是否有book_id
        if (TextUtils.isEmpty(item.book_id)) {
            //显示作者图标
            helper.setImageResource(R.id.focus_img, R.drawable.ic_search_focus_author)
                    .setText(R.id.focus_tips, "作者");
            focusText = item.author_name;
        } else {
            //显示书籍图标
            helper.setImageResource(R.id.focus_img, R.drawable.ic_search_focus_book)
                    .setText(R.id.focus_tips, "小说");
            focusText = item.name + " - " + item.author_name;
        }

        TextView tvValue = helper.getView(R.id.focus_value);
        tvValue.setText(Html.fromHtml(formatKeyWordColor(focusText)));
    }

    /**
     * 处理字符串，使关键字的显示颜色与其他部分不同
     */
    private String formatKeyWordColor(String oldStr) {

        // Built again on every call from the theme color resource; %s receives the matched keyword
        // text.
        String format = "<font color='" + ColorUtils.getColorHexaRes(R.color.base_text_theme_color) + "'>%s</font>";

        if (!TextUtils.isEmpty(oldStr)) {
            //大小写都要考虑
            if (oldStr.contains(keyword)) {
                // Tries the keyword as typed, then all lowercase, then all uppercase, and
                // highlights only the first form found; replace wraps every occurrence of that
                // form. For example, keyword "ab" against "AB - x" fails the first two checks and
                // wraps "AB".
                oldStr = oldStr.replace(keyword, String.format(format, keyword));
            } else if (oldStr.contains(keyword.toLowerCase())) {
                oldStr = oldStr.replace(keyword.toLowerCase(), String.format(format, keyword.toLowerCase()));
            } else if (oldStr.contains(keyword.toUpperCase())) {
                oldStr = oldStr.replace(keyword.toUpperCase(), String.format(format, keyword.toUpperCase()));
            }
        }
        // Null or empty text comes back unchanged.
        return oldStr;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
