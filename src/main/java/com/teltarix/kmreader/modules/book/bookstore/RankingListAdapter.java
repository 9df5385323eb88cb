/*
 * Shows a ranked list of books from a list of BookListBean in one of two row layouts, picked by
 * displayType. getView inflates the layout that getLayout returns and stores an HHandler or a
 * VHandler as the row's tag, so recycled rows skip the findViewById lookups. Each holder's
 * setValue then binds one bean's cover, title and author. The vertical holder also shows a
 * shortened description, category, serial status, a rank badge or rank number, and a hot value or
 * score picked by rankType. Both holders use setVipTag for the access tag.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {

    /**
     * VERTICAL and HORIZONTAL pick both the row layout and the holder class. Of the rank codes,
     * only RANK_TYPE_HOT changes behaviour in this adapter, through isHotRank.
     */
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;
    public static final String RANK_TYPE_NEW_BOOK = "xsb";
    public static final String RANK_TYPE_CLICK = "djb";
    public static final String RANK_TYPE_COLLECT = "scb";
    public static final String RANK_TYPE_HOT = "cxb";

    Context context;
    List<BookListBean> arrays;
    /**
     * Starts as VERTICAL. Change it through setDisplayType before any rows are built, because
     * recycled rows keep the holder of the mode they were inflated under.
     */
    private int displayType;
    String rankType;

    /**
     * The list is kept by reference, so later edits to it appear after notifyDataSetChanged.
     * rankType must not be null, because isHotRank calls equals on it.
     */
    public RankingListAdapter(Context context, String rankType, List<BookListBean> datas) {
        this.context = context;
        this.arrays = datas;
        this.rankType = rankType;
        displayType = VERTICAL;
    }

    private boolean isHotRank() {
        return rankType.equals(RANK_TYPE_HOT);
    }

    public void setDisplayType(int type) {
        this.displayType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing on size().
        return arrays != null ? arrays.size() : 0;
    }

    @Override
    public BookListBean getItem(int i) {
        return arrays.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BookListBean booklistBean = getItem(i);
        // The tag cast only works if every recycled convertView was inflated under the current
        // displayType.
        if (displayType == HORIZONTAL) {
            HHandler holder;
            if (convertView == null) {
                convertView = View.inflate(context, getLayout(), null);
                holder = new HHandler(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HHandler) convertView.getTag();
            }
            holder.setValue(booklistBean);
        } else {
            VHandler holder;
            if (convertView == null) {
                convertView = View.inflate(context, getLayout(), null);
                holder = new VHandler(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VHandler) convertView.getTag();
            }
            // The position is passed on so that the vertical row can show a rank badge or a rank
            // number.
            holder.setValue(booklistBean, i);
        }
        return convertView;
    }

    public class HHandler {
        ImageView book_cover;
        TextView  booklist_title;
        TextView  booklist_auther;
        TextView  booklist_classify;
        View      cover_tag_jp;
        TextView  book_status_tag;

        public HHandler(View v) {
            booklist_classify = v.findViewById(R.id.booklist_classify);
            book_cover = v.findViewById(com.teltarix.readxszj.R.id.book_cover);
            booklist_title = v.findViewById(R.id.booklist_title);
            booklist_auther = v.findViewById(R.id.booklist_auther);
            cover_tag_jp = v.findViewById(R.id.cover_tag_jp);
            book_status_tag = v.findViewById(R.id.book_status_tag);
        }

        public void setValue(BookListBean booklistBean) {


            // Tag "tuijian" and tag "f" each pick their own corner drawable. Any other tag,
            // including null, hides the corner view, which a recycled row needs so it doesn't keep
            // the previous book's tag.
            if("tuijian".equals(booklistBean.tag)){
                cover_tag_jp.setVisibility(View.VISIBLE);
                cover_tag_jp.setBackgroundResource(R.drawable.ic_tag_tuijian);
            }else if("f".equals(booklistBean.tag)){
                cover_tag_jp.setVisibility(View.VISIBLE);
                cover_tag_jp.setBackgroundResource(R.drawable.ic_tag_jingpin);
            }else {
                cover_tag_jp.setVisibility(View.GONE);
            }




            // Reuses the cover's current layout params when they exist, otherwise builds
            // match-parent ones, and hands them to ImageUtils to size the cover.
            FrameLayout.LayoutParams params = book_cover.getLayoutParams() == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT) : (FrameLayout.LayoutParams) book_cover
                    .getLayoutParams();// 利用父类的布局设置本身
            ImageUtils.loadBookImage(context, book_cover, params, 122, 172);
            // A null or empty logo sets a transparent drawable so a recycled row doesn't keep the
            // previous cover. On API 19 and below the rounded load type is used, on newer versions
            // the plain one, both with the argument 5.
            if (TextUtils.isEmpty(booklistBean.logo)) {
                book_cover.setImageResource(R.drawable.ic_transparency);
            } else if (Build.VERSION.SDK_INT <= 19) {
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, context, booklistBean
                        .logo, book_cover, 5);
            } else {
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, context, booklistBean.logo, book_cover, 5);
            }
            booklist_title.setText(Html.fromHtml(booklistBean.name));
            booklist_auther.setText(booklistBean.author_name);
            setVipTag(booklistBean,book_status_tag);
        }
    }

    public class VHandler {
        ImageView book_cover;
        TextView booklist_content;
        TextView booklist_right_title;
        TextView booklist_title;
        TextView booklist_auther;
        TextView booklist_statux;
        TextView booklist_classify;
        View cover_tag_jp;
        TextView book_status_tag;

        public VHandler(View v) {
            book_cover = v.findViewById(com.teltarix.readxszj.R.id.book_cover);
            booklist_classify = v.findViewById(R.id.booklist_classify);
            booklist_title = v.findViewById(R.id.booklist_title);
            booklist_auther = v.findViewById(R.id.booklist_auther);
            cover_tag_jp = v.findViewById(R.id.cover_tag_jp);
            book_status_tag = v.findViewById(R.id.book_status_tag);
            booklist_statux = v.findViewById(R.id.booklist_statux);
            booklist_content = v.findViewById(R.id.booklist_content);
            booklist_right_title = v.findViewById(R.id.booklist_right_title);
        }

        public void setValue(BookListBean booklistBean, int pos) {

            FrameLayout.LayoutParams params = book_cover.getLayoutParams() == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT) : (FrameLayout.LayoutParams) book_cover
                    .getLayoutParams();// 利用父类的布局设置本身
            ImageUtils.loadBookImage(context, book_cover, params, 122, 172);
            if (TextUtils.isEmpty(booklistBean.logo)) {
                book_cover.setImageResource(R.drawable.ic_transparency);
            } else {
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, context, booklistBean.logo, book_cover, 5);
            }
            String des = booklistBean.des;
            // A 40-character description becomes its first 27 characters plus "...", one of 26 or
            // fewer is kept whole, and null shows as empty text.
            if (!TextUtils.isEmpty(des) && des.length() > 26) {
                des = booklistBean.des.substring(0, 27) + "...";
            }
            booklist_content.setText(Html.fromHtml(des == null ? "" : des));

            booklist_title.setText(Html.fromHtml(booklistBean.name));
            // This must run after the name is set, because for ranks past the third the template
            // reads the title currently in the view. Run earlier, it would wrap a recycled row's
            // old title.
            setBookTitleStyle(booklist_title, pos);

            booklist_auther.setText(booklistBean.author_name);
            setBookDataStyle(getBookData(booklistBean));
            if (!TextUtils.isEmpty(booklistBean.catename)) {
                booklist_classify.setVisibility(View.VISIBLE);
                booklist_classify.setText(booklistBean.catename);
            } else {
                booklist_classify.setVisibility(View.GONE);
            }

            // A status of "0" shows the writing label in blue. Any other non-empty value shows the
            // finished label in the theme colour, and a missing status hides the view.
            if (!TextUtils.isEmpty(booklistBean.status_book)) {
                booklist_statux.setVisibility(View.VISIBLE);
                if ("0".equals(booklistBean.status_book)) {
                    booklist_statux.setText(context.getResources().getString(R.string.bookreck_read_writing));
                    booklist_statux.setBackgroundResource(R.drawable.frame_blue_round5);
                    booklist_statux.setTextColor(context.getResources().getColor(R.color.base_blue));
                } else {
                    booklist_statux.setText(context.getResources().getString(R.string.bookreck_status_finish));
                    booklist_statux.setBackgroundResource(R.drawable.frame_theme_round5);
                    booklist_statux.setTextColor(context.getResources().getColor(R.color.base_text_theme_color));
                }
            } else {
                booklist_statux.setVisibility(View.GONE);
            }

            setVipTag(booklistBean, book_status_tag);
        }

        private String getBookData(BookListBean booklistBean) {
            // Hot rankings show hotvalue turned into a string, and all other rankings show star as
            // it is. setBookDataStyle then picks the matching template.
            return isHotRank() ? String.valueOf(booklistBean.hotvalue) : booklistBean.star;
        }

        private void setBookDataStyle(String bookData) {
            if (isHotRank()) {
                booklist_right_title.setText(context.getString(R.string.book_ranking_hot_template, bookData));
            } else {
                booklist_right_title.setText(context.getString(R.string.book_ranking_score_template, bookData));
            }
        }

        private void setBookTitleStyle(TextView booklist_title, int pos) {
            // Positions 0 to 2 get a badge image left of an unchanged title. From position 3 on,
            // the drawable is cleared for recycled rows and the title is prefixed with pos + 1, so
            // position 3 shows rank 4.
            if (hasBadgeView(pos)) {
                booklist_title.setCompoundDrawablesWithIntrinsicBounds(getBadgeView(pos), null, null, null);
            } else {
                booklist_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                booklist_title.setText(context.getString(R.string.book_ranking_rank_template, (pos + 1), booklist_title.getText().toString()));
            }
        }

        private Drawable getBadgeView(int pos) {
            // Indexing is only valid for pos 0 to 2, which hasBadgeView ensures before this is
            // called.
            int[] imgs = new int[]{R.drawable.img_book_ranking1, R.drawable.img_book_ranking2, R.drawable.img_book_ranking3};
            return context.getResources().getDrawable(imgs[pos]);
        }
    }

    private void setVipTag(BookListBean booklistBean, TextView book_status_tag) {
        // The checks run in order: free_status "2", then "0", then isFreeTime == 1, and the first
        // match wins. For example, free_status "2" with isFreeTime 1 shows only the first tag.
        if ("2".equals(booklistBean.free_status)) {
            book_status_tag.setVisibility(View.VISIBLE);
            book_status_tag.setBackgroundResource(R.drawable.book_vip_tips);
            book_status_tag.setText("精品");
        } else if ("0".equals(booklistBean.free_status)) {
            book_status_tag.setVisibility(View.VISIBLE);
            book_status_tag.setBackgroundResource(R.drawable.book_recommend_tips);
            book_status_tag.setText("推荐");
        } else if (1 == booklistBean.isFreeTime) {
            book_status_tag.setVisibility(View.VISIBLE);
            book_status_tag.setBackgroundResource(R.drawable.book_free_tips);
            book_status_tag.setText("限免");
        } else {
            book_status_tag.setVisibility(View.GONE);
        }
    }

    private int getLayout() {
        // Any value other than VERTICAL inflates the horizontal layout.
        return displayType == VERTICAL ? R.layout.item_rankinglist_vertical : R.layout.item_booklist_horizontal;
    }

    private boolean hasBadgeView(int pos) {
        return pos < 3;
    }
}
