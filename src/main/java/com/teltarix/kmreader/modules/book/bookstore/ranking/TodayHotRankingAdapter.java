/*
 * Renders a ranked book list with BaseQuickAdapter. convert first reports each bound item to the
 * optional statistics observer. It then has the inner ViewHolder fill the row from the bean and
 * its layout position. The first three positions get a ranking badge image, and every row shows
 * its 1-based rank, the book name, a partly colored hot value and a rounded cover loaded through
 * GlideLoadHelper.
 */
package com.teltarix.kmreader.modules.book.bookstore.ranking;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.modules.book.bookstore.OnStatisticsObserver;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class TodayHotRankingAdapter extends BaseQuickAdapter<BookListBean, TodayHotRankingAdapter.ViewHolder> {

    /**
     * Optional; when null, rows still bind but no impressions are reported.
     */
    private OnStatisticsObserver onStatisticsObserver;

    public TodayHotRankingAdapter(int layoutResId, @Nullable List<BookListBean> data) {
        super(layoutResId, data);
    }

    public void setOnStatisticsObserver(OnStatisticsObserver onStatisticsObserver) {
        this.onStatisticsObserver = onStatisticsObserver;
    }

    /**
     * Runs on every bind, so a row scrolled back into view is reported to the observer again.
     */
    @Override
    protected void convert(ViewHolder holder, BookListBean res) {
        if (onStatisticsObserver != null) {
            onStatisticsObserver.onItemShow(res);
        }
        // The layout position drives both the badge choice and the rank text, e.g. position 0
        // shows rank "1" with the first badge.
        holder.setValue(res, holder.getLayoutPosition());
    }

    class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public void setValue(BookListBean bean, int position) {
            if (hasBadgeView(position)) {
                getView(R.id.cover_left_img).setVisibility(View.VISIBLE);
                ((ImageView) getView(R.id.cover_left_img)).setImageResource(getImageRes(position));
            } else {
                getView(R.id.cover_left_img).setVisibility(View.GONE);
            }
            ((TextView) getView(R.id.tv_ranking)).setText(String.valueOf(position + 1));
            ((TextView) getView(R.id.tv_book_name)).setText(String.valueOf(bean.name));

            SpannableString ss = new SpannableString(mContext.getString(R.string.book_hot_value, bean.hotvalue));
            // Colors the text from index 3 to the end with the red accent, leaving the first three
            // characters of the formatted string in the default color.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF5B53)), 3, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) getView(R.id.tv_hot_value)).setText(ss);
            ImageUtils.loadBookImage(mContext, getView(R.id.cover_card_layout), getView(R.id.cover_card_layout).getLayoutParams(),80, 112);

            // The cover view id is taken from the com.teltarix.readxszj R class, not the local one.
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bean.logo, (ImageView) getView(com.teltarix.readxszj.R.id.book_cover), 5);
        }

        /**
         * Maps positions 0, 1 and 2 to the three ranking drawables; positions from 3 up return the
         * first drawable, but setValue only calls this after hasBadgeView returns true.
         */
        private int getImageRes(int position) {
            int[] imgIds = new int[]{R.drawable.img_book_store_ranking1,
                    R.drawable.img_book_store_ranking2, R.drawable.img_book_store_ranking3};
            if (position < 3) {
                return imgIds[position];
            } else {
                return imgIds[0];
            }
        }

        /**
         * True for positions 0–2, so only the top three rows show a badge; position 3 and beyond
         * hide the badge view with GONE.
         */
        private boolean hasBadgeView(int position) {
            if (position < 3) {
                return true;
            } else {
                return false;
            }
        }
    }
}
