/*
 * Draws the bookshelf in a draggable list with one layout, switching between a management mode and
 * a plain view. The isCompaile flag, set through setIsComaile, decides the whole of each row's
 * binding. In management mode every row shows its cover and a checked or unchecked mark from
 * item.isSelect. Otherwise the last row, which getItemViewType marks with -1, has its cover
 * hidden.
 */
package com.teltarix.kmreader.modules.book.bookrack;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class BookrackManagerAdapter extends BaseItemDraggableAdapter<BookRackList, BaseViewHolder> {
    /**
     * View type that getItemViewType returns for every row except the last.
     */
    final int COMTENT = 1;

    //是否是管理状态
    boolean isCompaile = false;


    public BookrackManagerAdapter(@Nullable List<BookRackList> data) {
        super(R.layout.item_bookrack, data);
    }

    /**
     * Switches mode and redraws every row, since convert picks its whole binding from this flag.
     */
    public void setIsComaile(boolean flag) {
        isCompaile = flag;
        BookrackManagerAdapter.this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRackList item) {
        // Management mode shows the cover, the card and the selection mark. The mark's image
        // follows item.isSelect.
        if (isCompaile) {
            helper.setVisible(com.teltarix.readxszj.R.id.book_cover, true).setVisible(R.id.bookrack_select_tagview, true)
                    .setVisible(R.id.book_cover_cardview, true);
            if (item.isSelect) {
                helper.setImageResource(R.id.bookrack_select_tagview, R.drawable.ic_checked);
            } else {
                helper.setImageResource(R.id.bookrack_select_tagview, R.drawable.ic_unchecked);
            }
            //修改封面大小
            ImageView coverImage = helper.getView(com.teltarix.readxszj.R.id.book_cover);
            FrameLayout.LayoutParams layoutParams2;
            if (coverImage.getLayoutParams() == null) {
                layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams2 = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            }
            ImageUtils.formatBookRackCover(mContext, coverImage, layoutParams2);

            // An empty logo gets a transparent placeholder instead of a load request.
            if (TextUtils.isEmpty(item.logo)) {
                coverImage.setImageResource(R.drawable.ic_transparency);
            } else {
                // On SDK 19 and below the cover loads with the rounded-image type; newer versions
                // use the plain type. Both pass 5 as the last argument.
                if (Build.VERSION.SDK_INT <= 19) {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, coverImage, 5);
                } else {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.logo, coverImage, 5);
                }
            }
            helper.setText(R.id.textView, item.name);
        } else {
            // Outside management mode, every row except the last loads its logo and name, and the
            // last row (type -1) hides its cover and card.
            if (getItemViewType(helper.getLayoutPosition()) == 1) {
                helper.setVisible(com.teltarix.readxszj.R.id.book_cover, true).setVisible(R.id.book_cover_cardview, true);
                if (Build.VERSION.SDK_INT <= 19) {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, helper.getView(com.teltarix.readxszj.R.id.book_cover), 5);
                } else {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.logo, helper.getView(com.teltarix.readxszj.R.id.book_cover), 5);
                }
                helper.setText(R.id.textView, item.name);
            } else {
                helper.setVisible(com.teltarix.readxszj.R.id.book_cover, false).setVisible(R.id.book_cover_cardview, false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 4 returns -1 and positions 0 to 3 return COMTENT.
        if (getData().size() - 1 == position) {
            return -1;
        } else {
            return COMTENT;
        }
    }

}
