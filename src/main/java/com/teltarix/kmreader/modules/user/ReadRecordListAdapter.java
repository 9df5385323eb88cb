/*
 * Binds one reading-history record to a book row: cover sizing and image, title, status badge,
 * category, author, a formatted count from num, current chapter and add time. Most empty fields
 * are skipped rather than cleared, so those views keep whatever the layout or an earlier bind left
 * in them.
 */
package com.teltarix.kmreader.modules.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.data.bean.ReadRecordBean;
import com.teltarix.kmreader.util.LxcStringUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;
import com.teltarix.readxszj.R;

import java.util.List;

/**
 * Reading history rows. The imported R supplies only book_cover, and every other resource is
 * referenced through com.teltarix.kmreader.R.
 */
public class ReadRecordListAdapter extends BaseQuickAdapter<ReadRecordBean, BaseViewHolder> {

    public ReadRecordListAdapter(int layoutResId, @Nullable List<ReadRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadRecordBean item) {
        ImageView imgBook = helper.getView(R.id.book_cover);
        helper.addOnClickListener(R.id.book_cover);
        FrameLayout coverLayoutBook = helper.getView(com.teltarix.kmreader.R.id.cover_card_layout);
        // Existing layout params are reused when present and must then be
        // FrameLayout.LayoutParams; otherwise a new MATCH_PARENT pair is created. formatBookCover
        // then receives them together with the frame.
        FrameLayout.LayoutParams coverLayoutBookLP = coverLayoutBook.getLayoutParams() == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : (FrameLayout.LayoutParams) coverLayoutBook.getLayoutParams();
        ImageUtils.formatBookCover(mContext,coverLayoutBook, coverLayoutBookLP);
        // An empty logo sets a transparent drawable, which also replaces any cover a recycled row
        // was showing. Otherwise Glide loads the logo into the cover.
        if (TextUtils.isEmpty(item.logo)) {
            imgBook.setImageResource(com.teltarix.kmreader.R.drawable.ic_transparency);
        } else {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, imgBook, 4);
        }
        if (!TextUtils.isEmpty(item.name)) {
            helper.setText(com.teltarix.kmreader.R.id.booklist_title, item.name);
        }

        // An empty status leaves the badge's visibility as it was. The value "0" gets the writing
        // label with the theme frame and text color. Any other non-empty value, such as "1", gets
        // the finished label with the gray frame.
        if (!TextUtils.isEmpty(item.status_book)) {
            helper.setVisible(com.teltarix.kmreader.R.id.booklist_statux, true);
            if ("0".equals(item.status_book)) {
                helper.setText(com.teltarix.kmreader.R.id.booklist_statux, mContext.getResources().getString(com.teltarix.kmreader.R.string.bookreck_read_writing))
                        .setBackgroundRes(com.teltarix.kmreader.R.id.booklist_statux, com.teltarix.kmreader.R.drawable.frame_theme_round3)
                        .setTextColor(com.teltarix.kmreader.R.id.booklist_statux, mContext.getResources().getColor(com.teltarix.kmreader.R.color.base_text_theme_color));
            } else {
                helper.setText(com.teltarix.kmreader.R.id.booklist_statux, mContext.getResources().getString(com.teltarix.kmreader.R.string.bookreck_status_finish))
                        .setBackgroundRes(com.teltarix.kmreader.R.id.booklist_statux, com.teltarix.kmreader.R.drawable.frame_gray_round3)
                        .setTextColor(com.teltarix.kmreader.R.id.booklist_statux, mContext.getResources().getColor(com.teltarix.kmreader.R.color.base_gary_dark));
            }
        }
        // Category is the one optional field that is hidden when empty, so it cannot carry over
        // from a previous item.
        if (!TextUtils.isEmpty(item.catename)) {
            helper.setVisible(com.teltarix.kmreader.R.id.booklist_classify, true)
                    .setText(com.teltarix.kmreader.R.id.booklist_classify, item.catename);
        }else {
            helper.setVisible(com.teltarix.kmreader.R.id.booklist_classify, false);
        }

        if (!TextUtils.isEmpty(item.author_name)) {
            helper.setText(com.teltarix.kmreader.R.id.booklist_auther, item.author_name);
        }
        // num is parsed as a long and formatted by LxcStringUtils. A null, empty or non-numeric
        // value throws, the exception is swallowed and "0" stays, so the row shows 0 followed by
        // the character_text suffix.
        String charCount = "0";
        try {
            charCount = LxcStringUtils.formatUnit(Long.parseLong(item.num));
        } catch (Exception e) {
        }
        helper.setText(com.teltarix.kmreader.R.id.booklist_num, charCount + mContext.getString(com.teltarix.kmreader.R.string.character_text));
        if (!TextUtils.isEmpty(item.current_chapter)) {
            // The chapter name fills the placeholder in book_current_chapter.
            helper.setText(com.teltarix.kmreader.R.id.tv_chapter, String.format(mContext.getString(com.teltarix.kmreader.R.string.book_current_chapter), item.current_chapter));
        }

        // The date icon and text are only switched on here, so an empty addtime leaves them in
        // whatever state they already had.
        if (!TextUtils.isEmpty(item.addtime)) {
            helper.setVisible(com.teltarix.kmreader.R.id.iv_date,true);
            helper.setText(com.teltarix.kmreader.R.id.tv_date, item.addtime);
        }
    }
}
