/*
 * Binds recommended books into one row layout showing the cover, name, author, description and a
 * star rating. A check image mirrors each item's isSelectad flag, which
 * RecommentBooksPrecenter.addBookRack reads to decide which books to send.
 */
package com.teltarix.kmreader.modules.book;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class RecommentBooksAdapter extends BaseQuickAdapter<BookListBean, BaseViewHolder> {
    public RecommentBooksAdapter(@Nullable List<BookListBean> data) {
        super(R.layout.item_recomment_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE,mContext, item.logo, (ImageView) helper.getView(R.id.book_cover_img));

        helper.setText(R.id.booklist_title,item.name)
                .setText(R.id.booklist_au,item.author_name)
                .setText(R.id.booklist_des,item.des);

        // The rating defaults to 5.0 when star is null or not a number. "4.5" shows a 4.5 rating
        // and the text "4.5", while "abc" shows 5.0 and "5.0".
        float stars = 5.0f;
        try {
            stars=Float.parseFloat(item.star);
        } catch (Exception e) {
        }
        ((SimpleRatingBar)helper.getView(com.teltarix.readxszj.R.id.simple_rating_bar)).setStarBorderWidth(1);
        ((SimpleRatingBar)helper.getView(com.teltarix.readxszj.R.id.simple_rating_bar)).setRating(stars);
        helper.setText(com.teltarix.readxszj.R.id.star_num,stars+"");


        // Both branches set the image, so a recycled row never keeps the previous item's check
        // state.
        if(item.isSelectad)  {
            helper.setImageResource(R.id.tip_select, R.drawable.ic_checked);
        } else {
            helper.setImageResource(R.id.tip_select, R.drawable.ic_unchecked);
        }
    }
}
