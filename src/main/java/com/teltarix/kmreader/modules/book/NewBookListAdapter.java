/*
 * Binds BookListBean rows into a RecyclerView as either book entries (item type 17) or feed ad
 * slots (types 34 and 51). The constructor's type fixes whether book entries use the vertical or
 * the horizontal layout. Callers tune book rows through mutable settings: the keyword highlighted
 * in names, single-style margins, rank badges, star text for the store, and which ad loader ad
 * slots use. convert reports each bound item to an optional statistics observer, then fills the
 * cover, tags, text and badges. Ad slots instead get a fresh ADHelper kept in the ad view's tag.
 */
package com.teltarix.kmreader.modules.book;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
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

public class NewBookListAdapter extends BaseMultiItemQuickAdapter<BookListBean, BaseViewHolder> {
    /**
     * Type value for the vertical row layout; convert's vertical branch runs only when mType
     * equals it.
     */
    public static final int VERTICAL = 1;
    /**
     * Horizontal counterpart; only an mType equal to this runs the horizontal branch in convert.
     */
    public static final int HORIZONTAL = 2;
    /**
     * When true, vertical book rows put the item's star text in booklist_right_title and show the
     * right-hand block; it is read at bind time, so set it before rows bind.
     */
    public boolean isFromStore = false;
    /**
     * Fixed by the constructor: 1 selects the vertical row layout, any other value the horizontal
     * one.
     */
    int mType = 0;
    /**
     * Optional; when set, it is told about every item convert binds, ad slots included, and again
     * each time a row is rebound.
     */
    private OnStatisticsObserver onStatisticsObserver;

    /**
     * Registers three item types: 17 for book rows with the layout chosen by type, and 34 and 51,
     * which share the ad image layout. Each BookListBean must report one of these item types.
     */
    public NewBookListAdapter(int type, @Nullable List<BookListBean> data) {
        super(data);
        mType = type;
        addItemType(17, mType == 1 ? R.layout.item_booklist_vertical : R.layout.item_booklist_horizontal);
        addItemType(34, R.layout.item_ad_image);
        addItemType(51, R.layout.item_ad_image);
    }

    /**
     * Rebinds every row so the single-style margins reach items already on screen.
     */
    public void setSingle(boolean single) {
        isSingle = single;
        notifyDataSetChanged();
    }

    public void setOnStatisticsObserver(OnStatisticsObserver onStatisticsObserver) {
        this.onStatisticsObserver = onStatisticsObserver;
    }

    /**
     * Pixel margin for single-style rows, computed from 8dp by ViewUtils.dip2px on the first
     * book-row bind and then cached; zero means it has not been computed yet.
     */
    int mags = 0;
    /**
     * Text highlighted in names and author names; it is tried as given, then in lowercase, then in
     * uppercase.
     */
    String keyword="";
    /**
     * Picks the feed ad loader for ad slots: "classify" uses the classify loader, and any other
     * value uses the other loader.
     */
    String adtype="";
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Takes effect on the next bind; unlike setSingle it does not refresh rows already shown.
     */
    public void setRankMoods(boolean rankMoods) {
        isRankMoods = rankMoods;
    }

    /**
     * When true, book rows at adapter positions 1 to 3 show a ranking image on the cover.
     */
    public boolean isRankMoods = false;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    /**
     * Single style gives vertical rows top and bottom margins and no divider, and gives horizontal
     * rows margins on all four sides.
     */
    boolean isSingle = false;
    @Override
    protected void convert(BaseViewHolder helper, BookListBean item) {
        if(onStatisticsObserver!=null){
            onStatisticsObserver.onItemShow(item);
        }
        if (item.getItemType() == 17) {
            // The theme text color, as hex, goes into a font-tag template; String.format puts the
            // matched keyword inside it, and Html.fromHtml turns the result into colored text.
            String hColor = ColorUtils.getColorHexaRes(R.color.base_text_theme_color);
            String highlightedText = "<font color='" + hColor + "'>%s</font>";

            if (mags == 0) {
                mags = (int) ViewUtils.dip2px(mContext, 8);
            }
            // Tag "a" shows the recommend drawable, otherwise jingpin equal to 1 or tag "f" shows
            // the jingpin drawable, and anything else hides the tag.
            if ("a".equals(item.tag)) {
                helper.setGone(R.id.cover_tag_jp, true);
                helper.setBackgroundRes(R.id.cover_tag_jp, R.drawable.ic_tag_tuijian);
            } else if (item.jingpin == 1 || "f".equals(item.tag)) {
                helper.setGone(R.id.cover_tag_jp, true);
                helper.setBackgroundRes(R.id.cover_tag_jp, R.drawable.ic_tag_jingpin);
            } else {
                helper.setGone(R.id.cover_tag_jp, false);
            }

            if (mType == VERTICAL) {
                ImageView imageView = (ImageView) helper.getView(com.teltarix.readxszj.R.id.book_cover);
                FrameLayout card_layout = (FrameLayout) helper.getView(R.id.cover_card_layout);
                FrameLayout.LayoutParams params = null;
                // A card container with no layout params yet gets full-size ones, so ImageUtils
                // always receives a params object to adjust.
                if (card_layout.getLayoutParams() == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = (FrameLayout.LayoutParams) card_layout.getLayoutParams();
                }

                ImageUtils.formatBookCover(mContext, card_layout, params);

                // Items flagged "ad_bookstore" show their thumb, title and description instead of
                // the book fields, and log a "show" event on every bind of the row.
                if ("ad_bookstore".equals(item.flag)) {
                    CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag, item.id, item.platform_id, "show");
                    // An empty image URL shows a transparent drawable, so a recycled row does not
                    // keep the previous cover.
                    if (TextUtils.isEmpty(item.thumb)) {
                        imageView.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.thumb, imageView, 4);
                    }
                    String description = item.description;
                    // Text longer than 39 characters is cut to its first 39 plus "...". A
                    // 50-character description shows as 42 characters, while one of exactly 39 is
                    // kept whole.
                    if (!TextUtils.isEmpty(description) && description.length() > 39) {
                        description = description.substring(0, 39) + "...";
                    }
                    helper.setText(R.id.booklist_title, Html.fromHtml(item.title))
                            .setText(R.id.booklist_auther, description);
                } else {
                    if (TextUtils.isEmpty(item.logo)) {
                        imageView.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, imageView, 4);
                    }
                    // Sets the cover tag's visibility again using only jingpin and tag "f", so in
                    // this branch a row whose only flag is tag "a" ends with the tag hidden.
                    if (item.jingpin == 1 || "f".equals(item.tag)) {
                        helper.setGone(R.id.cover_tag_jp, true);
                    } else {
                        helper.setGone(R.id.cover_tag_jp, false);
                    }
                    String des = item.des;
                    if (!TextUtils.isEmpty(des) && des.length() > 39) {
                        des = des.substring(0, 39) + "...";
                    }

                    // Only the first case variant that matches is highlighted, and every
                    // occurrence of it is replaced. With keyword "Dao" and name "the dao of DAO",
                    // the exact form is absent, so each "dao" is colored and "DAO" stays plain.
                    // With no match the name is set as plain text, and an empty name leaves the
                    // title view unchanged.
                    String verTitles = item.name;
                    if (!TextUtils.isEmpty(verTitles)) {
                        if (verTitles.contains(keyword)) {
                            verTitles = verTitles.replace(keyword, String.format(highlightedText, keyword));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));

                        } else if (verTitles.contains(keyword.toLowerCase())) {
                            verTitles = verTitles.replace(keyword.toLowerCase(), String.format(highlightedText, keyword.toLowerCase()));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));
                        } else if (verTitles.contains(keyword.toUpperCase())) {
                            verTitles = verTitles.replace(keyword.toUpperCase(), String.format(highlightedText, keyword.toUpperCase()));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));
                        } else {
                            helper.setText(R.id.booklist_title, verTitles);
                        }
                    }
                    // Author names follow the same three-step match as the title.
                    String auName = item.author_name;
                    if (!TextUtils.isEmpty(auName)) {
                        if (auName.contains(keyword)) {
                            auName = auName.replace(keyword, String.format(highlightedText, keyword));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else if (auName.contains(keyword.toLowerCase())) {
                            auName = auName.replace(keyword.toLowerCase(), String.format(highlightedText, keyword.toLowerCase()));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else if (auName.contains(keyword.toUpperCase())) {
                            auName = auName.replace(keyword.toUpperCase(), String.format(highlightedText, keyword.toUpperCase()));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else {
                            helper.setText(R.id.booklist_auther, auName);
                        }
                    }

                    // A null description shows as empty text; any markup in it is rendered by
                    // Html.fromHtml.
                    helper.setText(R.id.booklist_content, Html.fromHtml(des == null ? "" : des));
                    // The word count stays "0" when num is null or not a whole number; otherwise
                    // LxcStringUtils.formatUnit formats the parsed value. The character suffix
                    // string is appended in both cases.
                    String wordCount = "0";
                    try {
                        wordCount = LxcStringUtils.formatUnit(Long.parseLong(item.num));
                    } catch (Exception e) {
                    }
                    helper.setText(R.id.booklist_num, wordCount + mContext.getString(R.string.character_text));
                    // An empty category hides the category label.
                    if (!TextUtils.isEmpty(item.catename)) {
                        helper.setVisible(R.id.booklist_classify, true).setText(R.id.booklist_classify, item.catename);
                    } else {
                        helper.setVisible(R.id.booklist_classify, false);
                    }
                    // A status of "0" shows the in-progress text in theme styling, and any other
                    // non-empty value shows the finished text in gray. An empty value leaves the
                    // label as it was.
                    if (!TextUtils.isEmpty(item.status_book)) {
                        helper.setVisible(R.id.booklist_statux, true);
                        if ("0".equals(item.status_book)) {
                            helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_read_writing))
                                    .setBackgroundRes(R.id.booklist_statux, R.drawable.frame_theme_round3)
                                    .setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_text_theme_color));
                        } else {
                            helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_status_finish))
                                    .setBackgroundRes(R.id.booklist_statux, R.drawable.frame_gray_round3)
                                    .setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_gary_dark));
                        }
                    }
                    // no divider under the last item
                    if (getData().size() - 1 == helper.getLayoutPosition()) {
                        helper.setGone(R.id.list_lines, false);
                    } else {
                        helper.setGone(R.id.list_lines, true);
                    }
                }
                // Runs after the divider rule, so single style hides the divider on every row, not
                // only the last. list_layout gets full-size params whose top and bottom margins
                // are mags.
                if (isSingle) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, mags, 0, mags);
                    helper.getView(R.id.list_layout).setLayoutParams(layoutParams);
                    helper.setGone(R.id.list_lines, false);
                }
                if (isFromStore) {
                    helper.setText(R.id.booklist_right_title, item.star);
                    helper.setVisible(R.id.ll_booklist_right, true);
                }
            } else if (mType == HORIZONTAL) {

                ImageView imageView = (ImageView) helper.getView(com.teltarix.readxszj.R.id.book_cover);
                FrameLayout card_layout = (FrameLayout) helper.getView(R.id.cover_card_layout);
                FrameLayout.LayoutParams params = null;
                if (card_layout.getLayoutParams() == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = (FrameLayout.LayoutParams) card_layout.getLayoutParams();
                }
                // Horizontal rows size the cover container through ImageUtils.loadBookImage, where
                // vertical rows use formatBookCover.
                ImageUtils.loadBookImage(mContext, card_layout, params, 138, 203);
                // Horizontal ad items show the thumb with a highlighted name and author, but no
                // description.
                if ("ad_bookstore".equals(item.flag)) {
                    CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag, item.id, item.platform_id, "show");
                    if (TextUtils.isEmpty(item.thumb)) {
                        imageView.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.thumb, imageView, 4);
                    }
                    String verTitles = item.name;
                    if (!TextUtils.isEmpty(verTitles)) {
                        if (verTitles.contains(keyword)) {
                            verTitles = verTitles.replace(keyword, String.format(highlightedText, keyword));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));

                        } else if (verTitles.contains(keyword.toLowerCase())) {
                            verTitles = verTitles.replace(keyword.toLowerCase(), String.format(highlightedText, keyword.toLowerCase()));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));
                        } else if (verTitles.contains(keyword.toUpperCase())) {
                            verTitles = verTitles.replace(keyword.toUpperCase(), String.format(highlightedText, keyword.toUpperCase()));
                            helper.setText(R.id.booklist_title, Html.fromHtml(verTitles));
                        } else {
                            helper.setText(R.id.booklist_title, verTitles);
                        }
                    }
                    String auName = item.author_name;
                    if (!TextUtils.isEmpty(auName)) {
                        if (auName.contains(keyword)) {
                            auName = auName.replace(keyword, String.format(highlightedText, keyword));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else if (auName.contains(keyword.toLowerCase())) {
                            auName = auName.replace(keyword.toLowerCase(), String.format(highlightedText, keyword.toLowerCase()));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else if (auName.contains(keyword.toUpperCase())) {
                            auName = auName.replace(keyword.toUpperCase(), String.format(highlightedText, keyword.toUpperCase()));
                            helper.setText(R.id.booklist_auther, Html.fromHtml(auName));
                        } else {
                            helper.setText(R.id.booklist_auther, auName);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(item.logo)) {
                        imageView.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.logo, imageView, 4);
                    }
                    // Regular horizontal rows show name and author without keyword highlighting.
                    helper.setText(R.id.booklist_title, Html.fromHtml(item.name))
                            .setText(R.id.booklist_auther, item.author_name);
                }

                if (isSingle) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(mags, mags, mags, mags);
                    helper.getView(R.id.h_layout).setLayoutParams(layoutParams);
                }
            }
            // The checks run in order: free_status "2", then "0", then isFreeTime equal to 1. A
            // free_status of "2" or "0" therefore wins over a limited-free flag. Each case sets
            // both the drawable and the text, and any other combination hides the label.
            if ("2".equals(item.free_status)) {
                helper.setGone(R.id.book_status_tag, true);
                helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_vip_tips);
                helper.setText(R.id.book_status_tag, "精品");
            } else if ("0".equals(item.free_status)) {
                helper.setGone(R.id.book_status_tag, true);
                helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_recommend_tips);
                helper.setText(R.id.book_status_tag, "推荐");
            } else if (1 == item.isFreeTime) {
                helper.setGone(R.id.book_status_tag, true);
                helper.setBackgroundRes(R.id.book_status_tag, R.drawable.book_free_tips);
                helper.setText(R.id.book_status_tag, "限免");
            } else {
                helper.setGone(R.id.book_status_tag, false);
            }
            // The badge shows only when isRankMoods is on and the adapter position is 3 or less.
            // Positions 1, 2 and 3 get the first, second and third ranking images.
            if (!isRankMoods||helper.getAdapterPosition()>3) {
                helper.setGone(R.id.cover_left_img, false);
            }else {
                helper.setGone(R.id.cover_left_img, true);
                switch (helper.getAdapterPosition()){
                    case 1:
                        helper.setImageResource(R.id.cover_left_img,R.drawable.ranking1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.cover_left_img,R.drawable.ranking2);
                        break;
                    case 3:
                        helper.setImageResource(R.id.cover_left_img,R.drawable.ranking3);
                        break;
                }
            }
        } else if (item.getItemType() == 51 || item.getItemType() == 34) {
            //重置广告
            if (helper.getView(R.id.ad_image).getTag() != null) {
                ((ADHelper) helper.getView(R.id.ad_image).getTag()).onDestroy();
            }
            // The previous helper is destroyed before this one replaces it in the tag, so a
            // recycled ad view does not keep the helper from its earlier bind.
            helper.getView(R.id.ad_image).setTag(new ADHelper());
            // Both loaders receive mContext cast to BaseActivity, so the adapter must be built
            // with a BaseActivity context.
            if("classify".equals(adtype)){
                ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadClassIfyListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
            }else {
                ((ADHelper) helper.getView(R.id.ad_image).getTag()).loadWanbenListFeedAD((BaseActivity) mContext, helper.getView(R.id.ad_image), item);
            }
        }
    }
}
