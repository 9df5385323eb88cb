/*
 * Shows a book's bookmarks, each with its title, a delete button and an optional add time. The
 * delete button is registered as a child click so the host list can react to it. The time is
 * hidden when addtime is empty and otherwise shown formatted.
 */
package com.teltarix.kmreader.modules.book.catalog;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookMark;
import com.teltarix.kmreader.util.DateUtils;

import java.util.List;

public class BookmarkListAdapter extends BaseQuickAdapter<BookMark, BaseViewHolder>  {


    public BookmarkListAdapter(@Nullable List<BookMark> data) {
        super(R.layout.item_bookmark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMark item) {
        helper.setText(R.id.bookmark_title, item.title);
        helper.addOnClickListener(R.id.bookmark_delete);
        if (TextUtils.isEmpty(item.addtime)) {
            // Passing false hides the view, so bookmarks without a time show no time line.
            helper.setGone(R.id.addtime, false);
        } else {
            String timeText = "";
            try {
                // addtime is scaled by 1000 before formatting; for example, "60" becomes 60000.
                long time = Long.parseLong(item.addtime)*1000;
                timeText = DateUtils.formatTime(DateUtils.FORMAT_MARKTIME, time);
            } catch (Exception e) {
            }
            // If parsing or formatting throws, timeText stays empty, so the time view is still
            // shown but blank.
            helper.setGone(R.id.addtime, true).setText(R.id.addtime, timeText);
        }
    }
}
