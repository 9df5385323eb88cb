/*
 * Binds BookListBean items into a multi-type list where item type 17 is a book row and types 34
 * and 51 hold feed ads. The constructor chooses the vertical or horizontal book layout once from
 * its type argument. For book rows, convert fills the cover, badges, title and author,
 * highlighting the search keyword in some layouts. It branches on the flag "ad_bookstore" to log a
 * CPS show event and read ad fields instead. The single, keyword, rank and ad-type settings change
 * how later binds render, and an optional OnStatisticsObserver is told about each item as it
 * binds.
 */
package com.teltarix.kmreader.modules.book;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.helper.ADs.ADHelper;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.modules.book.bookstore.OnStatisticsObserver;
import com.teltarix.kmreader.util.ColorUtils;
import com.teltarix.kmreader.util.LxcStringUtils;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class BookListAdapter extends BaseMultiItemQuickAdapter<BookListBean, BaseViewHolder> {
    public static final int VERTICAL = 1;//垂直条目
    public static final int HORIZONTAL = 2;//水平条目

    /**
     * Orientation fixed at construction. Any value other than VERTICAL gets the horizontal layout
     * in the constructor, but convert fills cover and text only for VERTICAL or HORIZONTAL, so
     * another value leaves just the badge views bound.
     */
    int mType;
    /**
     * Cached 8dp margin in pixels, computed on the first book-row bind; 0 means it has not been
     * computed yet.
     */
    int mags = 0;
    /**
     * Public flag read on vertical rows. When true, the star field is shown in the right-hand
     * title block.
     */
    public boolean isFromStore = false;
    public boolean isRankMoods = false;

    String keyword = "";
    /**
     * Selects the feed-ad loader for ad rows: "classify" uses loadClassIfyListFeedAD, and any
     * other value uses loadWanbenListFeedAD.
     */
    String adtype = "";

    /**
     * Changes single mode and rebinds all rows, because the margins and divider changes for single
     * mode are applied only inside convert.
     */
    public void setSingle(boolean single) {
        isSingle = single;
        notifyDataSetChanged();
    }

    boolean isSingle = false;


    /**
     * Both ad types share item_ad_image, and only the book type's layout depends on the
     * orientation argument.
     */
    public BookListAdapter(int type, @Nullable List<BookListBean> data) {
        super(data);
        this.mType = type;
        // 17: 书籍条目, 34 / 51: 广告条目
        addItemType(17, mType == VERTICAL ? R.layout.item_booklist_vertical : R.layout.item_booklist_horizontal);
        addItemType(34, R.layout.item_ad_image);
        addItemType(51, R.layout.item_ad_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean item) {
        if(onStatisticsObserver != null) onStatisticsObserver.onItemShow(item);
        switch (item.getItemType()) {
            case 17:
                // Font template in the theme color used to highlight the keyword. For example,
                // keyword "ab" in name "xaby" becomes x<font color='…'>ab</font>y, which
                // Html.fromHtml then renders.
                String xinghao = "<font color='" + ColorUtils.getColorHexaRes(R.color.base_text_theme_color) + "'>%s</font>";
                if (mags == 0) {
                    mags = (int) ViewUtils.dip2px(mContext, 8);
                }
                // Tag "a" shows the recommendation badge first. Failing that, jingpin equal to 1
                // or tag "f" shows the jingpin badge, and anything else hides it.
                if ("a".equals(item.tag)) {
                    helper.setGone(R.id.cover_tag_jp, true);
                    helper.setBackgroundRes(R.id.cover_tag_jp, R.drawable.ic_tag_tuijian);
                } else {
                    if (item.jingpin == 1 || "f".equals(item.tag)) {
                        helper.setGone(R.id.cover_tag_jp, true);
                        helper.setBackgroundRes(R.id.cover_tag_jp, R.drawable.ic_tag_jingpin);
                    } else {
                        helper.setGone(R.id.cover_tag_jp, false);
                    }
                }
                switch (mType) {
                    case VERTICAL:
                        ImageView bookCover = helper.getView(com.teltarix.readxszj.R.id.book_cover);
                        FrameLayout coverCardLayout = helper.getView(R.id.cover_card_layout);
                        // Reuses the card's existing FrameLayout params if present, otherwise uses
                        // a match-parent pair, and passes them with the card to
                        // ImageUtils.formatBookCover.
                        FrameLayout.LayoutParams mFLp = coverCardLayout.getLayoutParams() == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : (FrameLayout.LayoutParams) coverCardLayout.getLayoutParams();
                        ImageUtils.formatBookCover(mContext, coverCardLayout, mFLp);
                        // Ad rows log a "show" event on every bind and use the thumb, title and
                        // description fields in place of the book fields.
                        if ("ad_bookstore".equals(item.flag)) {
                            //CPS广告
                            CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag, item.id, item.platform_id, "show");

                            // An empty image URL shows the transparent placeholder, so a recycled
                            // cover does not keep a previous row's image.
                            if (TextUtils.isEmpty(item.thumb)) {
                                bookCover.setImageResource(R.drawable.ic_transparency);
                            } else {
                                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.thumb, bookCover, 4);
                            }

                            String des = item.description;
                            // Text longer than 39 characters is cut to its first 39 plus "...".
                            // For example, a 50-character description displays as 42 characters.
                            if (!TextUtils.isEmpty(des) && des.length() > 39) {
                                des = item.description.substring(0, 39) + "...";
                            }
                            helper.setText(R.id.booklist_title, Html.fromHtml(item.title)).setText(R.id.booklist_auther, des);

                        } else {
                            if (TextUtils.isEmpty(item.logo)) {
                                bookCover.setImageResource(R.drawable.ic_transparency);
                            } else {
                                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, bookCover, 4);
                            }
                            if (item.jingpin == 1 || "f".equals(item.tag)) {
                                helper.setGone(R.id.cover_tag_jp, true);
                            } else {
                                helper.setGone(R.id.cover_tag_jp, false);
                            }
                            String des = item.des;
                            if (!TextUtils.isEmpty(des) && des.length() > 39) {
                                des = item.des.substring(0, 39) + "...";
                            }
                            if (TextUtils.isEmpty(item.name)) {

                            } else {
                                // Tries the keyword as given, then in lower case, then in upper
                                // case, and highlights only the first form found; replace wraps
                                // every occurrence of that form. For example, keyword "Ab" on name
                                // "xaby" has no "Ab" match, so "ab" is highlighted.
                                if (item.name.contains(keyword)) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword, String.format(xinghao, keyword))));
                                } else if (item.name.contains(keyword.toLowerCase())) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword.toLowerCase(), String.format(xinghao, keyword.toLowerCase()))));
                                } else if (item.name.contains(keyword.toUpperCase())) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword.toUpperCase(), String.format(xinghao, keyword.toUpperCase()))));
                                } else {
                                    helper.setText(R.id.booklist_title, item.name);
                                }
                            }

                            if (TextUtils.isEmpty(item.author_name)) {

                            } else {
                                // Applies the same three-step case matching to the author name.
                                if (item.author_name.contains(keyword)) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword, String.format(xinghao, keyword))));
                                } else if (item.author_name.contains(keyword.toLowerCase())) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword.toLowerCase(), String.format(xinghao, keyword.toLowerCase()))));
                                } else if (item.author_name.contains(keyword.toUpperCase())) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword.toUpperCase(), String.format(xinghao, keyword.toUpperCase()))));
                                } else {
                                    helper.setText(R.id.booklist_auther, item.author_name);
                                }
                            }

                            // A null description shows empty text. The description is passed
                            // through Html.fromHtml, so any markup in it is rendered.
                            helper.setText(R.id.booklist_content, Html.fromHtml(des == null ? "" : des));
                            String num = "0";
                            // item.num is parsed as a long and formatted by
                            // LxcStringUtils.formatUnit. A missing or non-numeric value is caught
                            // and leaves "0".
                            try {
                                num = LxcStringUtils.formatUnit(Long.parseLong(item.num));
                            } catch (Exception e) {
                            }

                            helper.setText(R.id.booklist_num, num + mContext.getString(R.string.character_text));
                            if (!TextUtils.isEmpty(item.catename)) {
                                helper.setVisible(R.id.booklist_classify, true).setText(R.id.booklist_classify, item.catename);
                            } else {
                                helper.setVisible(R.id.booklist_classify, false);
                            }
                            // Status "0" shows the ongoing label with theme colours; any other
                            // non-empty value shows the finished label in grey.
                            if (!TextUtils.isEmpty(item.status_book)) {
                                helper.setVisible(R.id.booklist_statux, true);
                                if ("0".equals(item.status_book)) {
                                    helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_read_writing)).setBackgroundRes(R.id.booklist_statux, R.drawable.frame_theme_round3).setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_text_theme_color));
                                } else {
                                    helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_status_finish)).setBackgroundRes(R.id.booklist_statux, R.drawable.frame_gray_round3).setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_gary_dark));
                                }
                            }


                            // Hides the divider only on the row at the last data index. For
                            // example, with 10 items that is layout position 9; ad items in the
                            // data count toward the size.
                            if (getData().size() - 1 == helper.getLayoutPosition()) {
                                helper.setGone(R.id.list_lines, false);
                            } else {
                                helper.setGone(R.id.list_lines, true);
                            }
                        }
                        // Single mode replaces list_layout's params with match-parent plus top and
                        // bottom margins of mags. It runs after the divider decision, so the
                        // divider is hidden on every row.
                        if (isSingle) {
                            FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            mLp.setMargins(0, mags, 0, mags);
                            helper.getView(R.id.list_layout).setLayoutParams(mLp);
                            helper.setGone(R.id.list_lines, false);
                        }

                        if (isFromStore) {
                            helper.setText(R.id.booklist_right_title, item.star);
                            helper.setVisible(R.id.ll_booklist_right, true);
                        }
                        break;
                    case HORIZONTAL:
                        ImageView hCover = helper.getView(com.teltarix.readxszj.R.id.book_cover);
                        FrameLayout coverHlayout = helper.getView(R.id.cover_card_layout);
                        FrameLayout.LayoutParams mHLayoutP = coverHlayout.getLayoutParams() == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : (FrameLayout.LayoutParams) coverHlayout.getLayoutParams();
                        ImageUtils.formatBookCover(mContext, coverHlayout, mHLayoutP);
                        // Horizontal ad rows show no description; their name and author are
                        // highlighted the same way as vertical book rows.
                        if ("ad_bookstore".equals(item.flag)) {
                            //CPS广告
                            CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag, item.id, item.platform_id, "show");

                            if (TextUtils.isEmpty(item.thumb)) {
                                hCover.setImageResource(R.drawable.ic_transparency);
                            } else {
                                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.thumb, hCover, 4);
                            }

                            if (TextUtils.isEmpty(item.name)) {

                            } else {
                                if (item.name.contains(keyword)) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword, String.format(xinghao, keyword))));
                                } else if (item.name.contains(keyword.toLowerCase())) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword.toLowerCase(), String.format(xinghao, keyword.toLowerCase()))));
                                } else if (item.name.contains(keyword.toUpperCase())) {
                                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name.replace(keyword.toUpperCase(), String.format(xinghao, keyword.toUpperCase()))));
                                } else {
                                    helper.setText(R.id.booklist_title, item.name);
                                }
                            }

                            if (TextUtils.isEmpty(item.author_name)) {

                            } else {
                                if (item.author_name.contains(keyword)) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword, String.format(xinghao, keyword))));
                                } else if (item.author_name.contains(keyword.toLowerCase())) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword.toLowerCase(), String.format(xinghao, keyword.toLowerCase()))));
                                } else if (item.author_name.contains(keyword.toUpperCase())) {
                                    helper.setText(R.id.booklist_auther, Html.fromHtml(item.author_name.replace(keyword.toUpperCase(), String.format(xinghao, keyword.toUpperCase()))));
                                } else {
                                    helper.setText(R.id.booklist_auther, item.author_name);
                                }
                            }
                        } else {
                            // Horizontal book rows render the name as HTML with no keyword
                            // highlight and show the author as plain text.
                            if (TextUtils.isEmpty(item.logo)) {
                                hCover.setImageResource(R.drawable.ic_transparency);
                            } else {
                                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, hCover, 4);
                            }
                            helper.setText(R.id.booklist_title, Html.fromHtml(item.name))
                                    .setText(R.id.booklist_auther, item.author_name);
                        }

                        // Horizontal single mode applies the same mags margin on all four sides of
                        // h_layout.
                        if (isSingle) {
                            FrameLayout.LayoutParams mHLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            mHLp.setMargins(mags, mags, mags, mags);
                            helper.getView(R.id.h_layout).setLayoutParams(mHLp);
                        }
                        break;
                }


                // free_status "2" shows the paid badge and "0" the recommend badge. Any other
                // value, including null, shows the limited-free badge only when isFreeTime is 1
                // and otherwise hides it.
                if ("2".equals(item.free_status)) {
                    //付费
                    helper.setGone(R.id.book_status_tag, true);
                    helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_vip_tips);
                    helper.setText(R.id.book_status_tag, "精品");
                } else if ("0".equals(item.free_status)) {
                    //推荐
                    helper.setGone(R.id.book_status_tag, true);
                    helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_recommend_tips);
                    helper.setText(R.id.book_status_tag, "推荐");
                } else {
                    //限免
                    if (1 == item.isFreeTime) {
                        helper.setGone(R.id.book_status_tag, true);
                        helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_free_tips);
                        helper.setText(R.id.book_status_tag, "限免");
                    } else {
                        helper.setGone(R.id.book_status_tag, false);
                    }
                }

                //适合排行榜
                if (isRankMoods && (helper.getAdapterPosition() <= 3)) {
                    helper.setGone(R.id.cover_left_img, true);
                    switch (helper.getAdapterPosition()) {
                        case 1:
                            helper.setImageResource(R.id.cover_left_img, R.drawable.ranking1);
                            break;
                        case 2:
                            helper.setImageResource(R.id.cover_left_img, R.drawable.ranking2);
                            break;
                        case 3:
                            helper.setImageResource(R.id.cover_left_img, R.drawable.ranking3);
                            break;
                    }
                } else {
                    helper.setGone(R.id.cover_left_img, false);
                }
                break;
            case 34:
                // Each ad view keeps its ADHelper in the view tag. A helper left by a recycled
                // holder is destroyed before a new one is attached, so one helper serves each
                // bound ad.
                if (helper.getView(R.id.ad_image).getTag() != null) {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).onDestroy();
                }
                helper.getView(R.id.ad_image).setTag(new ADHelper());

                // mContext is cast to BaseActivity, so the adapter must be built with a
                // BaseActivity context or ad rows throw ClassCastException.
                if ("classify".equals(adtype)) {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadClassIfyListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
                } else {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadWanbenListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
                }

                break;
            // Type 51 is bound exactly like type 34.
            case 51:
                if (helper.getView(R.id.ad_image).getTag() != null) {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).onDestroy();
                }
                helper.getView(R.id.ad_image).setTag(new ADHelper());
                if ("classify".equals(adtype)) {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadClassIfyListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
                } else {
                    ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadWanbenListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
                }
                break;

        }
    }
    /**
     * Optional listener; when it is null, convert skips the notification.
     */
    private OnStatisticsObserver onStatisticsObserver;
    public void setOnStatisticsObserver(OnStatisticsObserver onStatisticsObserver) {
        this.onStatisticsObserver = onStatisticsObserver;
    }


    public String getKeyword() {
        return keyword;
    }

    /**
     * Takes effect only on rows bound afterwards, since it does not refresh the list. A null
     * keyword would make the contains checks throw during binding.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Like setKeyword, this does not refresh the list, so visible rows keep their badges until
     * they rebind.
     */
    public void setRankMoods(boolean rankMoods) {
        isRankMoods = rankMoods;
    }

    public String getAdtype() {
        return adtype;
    }

    /**
     * Affects only ad rows bound afterwards; ads already loaded keep their current helper.
     */
    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }
}
