/*
 * Binds bookshelf entries into a grid that mixes two item types, horizontal and vertical. The last
 * adapter position always becomes a "find more" cell. For other rows, convert first handles the
 * corner badge. For type 17 rows it then sizes the cover and fills it from either the ad fields
 * (thumb, title, description or content) or the book fields (logo, name, chapters read). Recycled
 * holders are reset on each bind before anything is shown.
 */
package com.teltarix.kmreader.modules.book.bookrack;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class BookrackAdapter extends BaseMultiItemQuickAdapter<BookRackList, BaseViewHolder> {

    public BookrackAdapter(@Nullable List<BookRackList> data) {
        super(data);
        // Item type 17 uses the horizontal layout and 5 the vertical one; convert fills the cover
        // and text only for type 17, so type 5 rows get just the badge and the find-more toggling.
        addItemType(17, R.layout.item_bookrack);
        addItemType(5, R.layout.item_bookrack_vertical);
    }

    /**
     * Converts a dimension resource to pixels by truncating the float that getDimension returns.
     */
    private int getDimension(int id){
        return (int)mContext.getResources().getDimension(id);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRackList item) {
        // Runs first on every bind, so the last position becomes the find-more cell before any
        // book data is applied.
        if (isAndSetFindMoreView(helper)) {
            return;
        }
        View tag = helper.getView(R.id.cover_tag_jp);
        // The badge is made visible here, but setBookTag hides it again when the tag matches no
        // known badge.
        if (!TextUtils.isEmpty(item.tag)) {
            tag.setVisibility(View.VISIBLE);
            setBookTag(item,tag);
        } else {
            tag.setVisibility(View.GONE);
        }
        if (item.getItemType() == 17) {
            // In this library setGone with true makes a view visible, so the cover and its card
            // show again after this holder was used as a find-more cell.
            helper.setGone(com.teltarix.readxszj.R.id.book_cover, true).setGone(R.id.book_cover_cardview, true);
            ImageView imageView = (ImageView) helper.getView(com.teltarix.readxszj.R.id.book_cover);
            //修改封面大小
            FrameLayout.LayoutParams layoutParams2;
            // Falls back to new match-parent params when the cover has none yet, so
            // formatBookRackCover always gets params to size.
            if (imageView.getLayoutParams() == null)
                layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            else
                layoutParams2 = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            ImageUtils.formatBookRackCover(mContext,imageView,layoutParams2);

            if (item.isAD()) {
                // Each bind of an ad row logs a "show" event, so scrolling the same ad back into
                // view logs it again.
                CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag, item.id, item.platform_id, "show");
                if (TextUtils.isEmpty(item.thumb)) {
                    imageView.setImageResource(R.drawable.ic_transparency);
                } else {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.thumb, imageView, 5);
                }
                // A sold-out entry shows the sold-out overlay and hides both the title and the sub
                // tag.
                if (item.isSoldOut()) {
                    helper.setGone(R.id.ll_sold_out,true);
                    helper.setGone(R.id.textView_sub_tag, false);
                    helper.setGone(R.id.textView, false);

                } else {
                    // Titles over six characters become the first five plus an ellipsis: a
                    // 7-character title shows 5 characters and "...", while a 6-character title is
                    // shown whole.
                    helper.setText(R.id.textView, item.title.length()>6?(item.title.substring(0,5)+
                            "..."):item.title);
                    // 优先显示描述，其次内容
                    if (!TextUtils.isEmpty(item.description)) {
                        helper.setText(R.id.textView_sub, item.description);
                    } else if (!TextUtils.isEmpty(item.content)) {
                        helper.setText(R.id.textView_sub, item.content);
                    } else {
                        helper.setText(R.id.textView_sub, " ");
                    }
                    helper.setGone(R.id.textView_sub_tag, false);
                }
            } else {
                helper.setGone(R.id.left_tag, false);
                if (TextUtils.isEmpty(item.logo)) {
                    imageView.setImageResource(R.drawable.ic_transparency);
                } else {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, imageView, 5);
                }
                if (item.isSoldOut()) {
                    helper.setGone(R.id.ll_sold_out,true);
                    helper.setGone(R.id.textView_sub_tag, false);
                    helper.setGone(R.id.textView, false);

                } else {
                    // Book names go through Html.fromHtml so that markup in them is rendered, and
                    // they use the same six/five truncation as ad titles.
                    helper.setText(R.id.textView, Html.fromHtml(item.name.length()>6?(item.name.substring(0,5)+
                            "..."):item.name));
                    // sort is the number of chapters read. Empty or "0" counts as unread and shows
                    // the sub tag; otherwise sort "12" shows "已读12章" and hides the tag.
                    if (TextUtils.isEmpty(item.sort) || item.sort.equals("0")) {
                        // 未读
                        helper.setText(R.id.textView_sub, "未读过");
                        helper.setGone(R.id.textView_sub_tag, true);
                    } else {
                        helper.setText(R.id.textView_sub, "已读" + item.sort + "章");
                        helper.setGone(R.id.textView_sub_tag, false);
                    }
                }
            }
        }
    }

    private void setBookTag(BookRackList item , View tag) {
        // The exact value "1" is checked first, then "contains 3" before "contains 2", so a tag
        // such as "23" gets the update badge. Each branch sets its own badge size.
        if (item.tag.equals("1")) {
            tag.setLayoutParams(new FrameLayout.LayoutParams(getDimension(R.dimen.dp_40),getDimension(R.dimen.dp_18)));
            tag.setBackgroundResource(R.drawable.ic_book_rack_hot_recommend);
        } else if(item.tag.contains("3")){
            tag.setLayoutParams(new FrameLayout.LayoutParams(getDimension(R.dimen.dp_34),getDimension(R.dimen.dp_18)));
            tag.setBackgroundResource(R.drawable.ic_book_rack_update);
        } else if (item.tag.contains("2")){
            tag.setLayoutParams(new FrameLayout.LayoutParams(getDimension(R.dimen.dp_36),getDimension(R.dimen.dp_34)));
            tag.setBackgroundResource(R.drawable.ic_tag_tuijian);
        }else {
            tag.setVisibility(View.GONE);
        }
    }

    private boolean isFindMore(BaseViewHolder helper) {
        // True only for the final position; the size check keeps an empty list from matching
        // position -1.
        return helper.getLayoutPosition() == getData().size() - 1 && getData().size() > 0;
    }

    private boolean isAndSetFindMoreView(BaseViewHolder helper) {
        // The sold-out overlay is hidden on every bind because holders are recycled; the sold-out
        // branches in convert show it again where needed.
        helper.setGone(R.id.ll_sold_out,false);
        if (isFindMore(helper)) {
            // The find-more cell hides the cover, title and subtitle views and shows only the
            // find-more image.
            helper.setGone(R.id.cover_card_layout, false).setGone(R.id.textView_sub, false)
                    .setGone(R.id.textView_sub_tag, false)
                    .setGone(R.id.textView, false)
                    .setGone(R.id.iv_find_more, true);
            return true;
        } else {
            // Normal rows restore the title, subtitle and cover and hide the find-more image that
            // a recycled holder may still show.
            helper.setGone(R.id.textView, true)
                    .setGone(R.id.textView_sub, true)
                    .setGone(R.id.cover_card_layout, true)
                    .setGone(R.id.iv_find_more, false);
        }
        return false;
    }
}
