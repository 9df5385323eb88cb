/*
 * Binds BookListBean items into book list rows, using one of two layouts chosen by the
 * constructor's type. convert builds a font-tag template from the theme color, then branches on
 * the type and, within each branch, on whether the item is a bookstore ad (flag "ad_bookstore").
 * Ad items log a "show" event and take their cover from thumb; regular items use logo. Titles and
 * authors can have a search keyword wrapped in the template and rendered as HTML. The vertical
 * regular row also fills a description, word count, category, serial status and a divider.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.util.ColorUtils;
import com.teltarix.kmreader.util.LxcStringUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<BookListBean, BaseViewHolder> {
    /**
     * Context from the constructor; cover loading, string lookups and color lookups in convert use
     * this field.
     */
    private Context mContext;
    /**
     * Layout selectors used both for the constructor's type argument and for the switch in
     * convert.
     */
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;
    /**
     * Read by convert on every bind; in this class only the constructor sets it.
     */
    int mType = VERTICAL;
    /**
     * Text to highlight in titles and author names; starts as an empty string.
     */
    String keyword = "";

    /**
     * VERTICAL picks the vertical item layout and any other value picks the horizontal one, but
     * convert fills views only for the VERTICAL and HORIZONTAL values.
     */
    public RecommendAdapter(Context context, int type, List<BookListBean> data) {
        super(type == VERTICAL ? R.layout.item_booklist_vertical : R.layout.item_booklist_horizontal, data);
        mType = type;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean res) {
        // HTML template built from the theme color's hex string; String.format(replacement, word)
        // yields a font tag around that word, which Html.fromHtml later renders in that color.
        String replacement = "<font color='" + ColorUtils.getColorHexaRes(R.color.base_text_theme_color) + "'>%s</font>";
        switch (mType) {
            case HORIZONTAL:
                ImageView bookImage = helper.getView(com.teltarix.readxszj.R.id.book_cover);
                FrameLayout coverLayout = helper.getView(R.id.cover_card_layout);
                // If the card has no layout params yet, match-parent FrameLayout params are
                // created so that formatBookCover always receives an instance; otherwise the
                // existing params are cast to FrameLayout's type.
                FrameLayout.LayoutParams coverParams = coverLayout.getLayoutParams() == null ? new FrameLayout.LayoutParams(-1, -1) : (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
                ImageUtils.formatBookCover(mContext, coverLayout, coverParams);
                // Ads are recognized only by the exact flag "ad_bookstore"; calling equals on the
                // literal makes a null flag count as a regular item.
                if ("ad_bookstore".equals(res.flag)) {
                    // Logs a "show" event with the ad's type, source tag, id and platform id every
                    // time the row binds, so rebinding after a scroll logs again.
                    CpsHelper.Companion.getInstance().cpsAdLog(res.type, res.from_tag, res.id, res.platform_id, "show");
                    // Without a thumb URL the cover gets a transparent drawable, which also
                    // replaces any image left over from a recycled row.
                    if (TextUtils.isEmpty(res.thumb)) {
                        bookImage.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, res.thumb, bookImage, 4);
                    }
                    String topTitle = res.name;
                    if (!TextUtils.isEmpty(topTitle)) {
                        // Tries the keyword as given, then lowercased, then uppercased, and stops
                        // at the first form the text contains; every occurrence of that form is
                        // wrapped. E.g. keyword "Sky" on title "sky war": "Sky" is absent, "sky"
                        // matches, so "sky" is colored and " war" stays plain. If no form matches,
                        // the plain name is set.
                        if (topTitle.contains(keyword)) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(topTitle.replace(keyword,String.format(replacement, keyword))));
                        } else if (topTitle.contains(keyword.toLowerCase())) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(topTitle.replace(keyword.toLowerCase(),String.format(replacement, keyword.toLowerCase()))));
                        } else if (topTitle.contains(keyword.toUpperCase())) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(topTitle.replace(keyword.toUpperCase(),String.format(replacement, keyword.toUpperCase()))));
                        } else {
                            helper.setText(R.id.booklist_title, res.name);
                        }
                    }
                    // The author name gets the same three-step keyword highlighting as the title.
                    String topcontent = res.author_name;
                    if (!TextUtils.isEmpty(topcontent)) {
                        if (topcontent.contains(keyword)) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(topcontent.replace(keyword,String.format(replacement, keyword))));
                        } else if (topcontent.contains(keyword.toLowerCase())) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(topcontent.replace(keyword.toLowerCase(),String.format(replacement, keyword.toLowerCase()))));
                        } else if (topcontent.contains(keyword.toUpperCase())) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(topcontent.replace(keyword.toUpperCase(),String.format(replacement, keyword.toUpperCase()))));
                        } else {
                            helper.setText(R.id.booklist_auther, res.author_name);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(res.logo)) {
                        bookImage.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, res.logo, bookImage, 4);
                    }
                    // Regular horizontal rows parse name as HTML with no keyword highlight; the
                    // author is set as plain text.
                    helper.setText(R.id.booklist_title, Html.fromHtml(res.name))
                            .setText(R.id.booklist_auther, res.author_name);
                }
                break;
            case VERTICAL:
                ImageView cover = helper.getView(com.teltarix.readxszj.R.id.book_cover);
                FrameLayout cardLayout = helper.getView(R.id.cover_card_layout);
                FrameLayout.LayoutParams lp = cardLayout.getLayoutParams() == null ? new FrameLayout.LayoutParams(-1, -1) : (FrameLayout.LayoutParams) cardLayout.getLayoutParams();
                ImageUtils.formatBookCover(mContext, cardLayout, lp);

                // The vertical ad row uses title instead of name and description instead of des.
                // It does not set the premium tag, word count, category, status or divider views.
                if ("ad_bookstore".equals(res.flag)) {
                    CpsHelper.Companion.getInstance().cpsAdLog(res.type, res.from_tag, res.id, res.platform_id, "show");
                    if (TextUtils.isEmpty(res.thumb)) {
                        cover.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, res.thumb, cover, 4);
                    }
                    String des = res.description;
                    if (!TextUtils.isEmpty(des)) {
                        // Text longer than 39 characters is cut to its first 39 plus "...", so a
                        // 50-character description becomes 42 characters.
                        if (des.length() > 39) {
                            des = des.substring(0, 39) + "...";
                        }
                    }

                    // title is rendered as HTML, while the shortened description goes as plain
                    // text into the author view.
                    helper.setText(R.id.booklist_title, Html.fromHtml(res.title))
                            .setText(R.id.booklist_auther, des);
                } else {
                    if (TextUtils.isEmpty(res.logo)) {
                        cover.setImageResource(R.drawable.ic_transparency);
                    } else {
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, res.logo, cover, 4);
                    }
                    //精品标识
                    if (res.jingpin == 1|| "f".equals(res.tag)) {
                        // The premium tag shows when jingpin is 1 or tag is "f". In
                        // BaseViewHolder.setGone the boolean means "visible", so true shows the
                        // tag and false makes it GONE.
                        helper.setGone(R.id.cover_tag_jp, true);
                    } else {
                        helper.setGone(R.id.cover_tag_jp, false);
                    }

                    // Applies the same 39-character cut as the ad branch, this time to des; a null
                    // or empty des is left unchanged.
                    String content = res.des;
                    if (!TextUtils.isEmpty(content)) {
                        if (content.length() > 39) {
                            content = res.des.substring(0, 39) + "...";
                        }
                    }

                    // Same case-variant keyword highlighting as the horizontal ad row, applied to
                    // name and then to author_name.
                    String title = res.name;
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains(keyword)) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(title.replace(keyword,String.format(replacement, keyword))));
                        } else if (title.contains(keyword.toLowerCase())) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(title.replace(keyword.toLowerCase(),String.format(replacement, keyword.toLowerCase()))));
                        } else if (title.contains(keyword.toUpperCase())) {
                            helper.setText(R.id.booklist_title, Html.fromHtml(title.replace(keyword.toUpperCase(),String.format(replacement, keyword.toUpperCase()))));
                        } else {
                            helper.setText(R.id.booklist_title, res.name);
                        }
                    }
                    String author = res.author_name;
                    if (!TextUtils.isEmpty(author)) {
                        if (author.contains(keyword)) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(author.replace(keyword,String.format(replacement, keyword))));
                        } else if (author.contains(keyword.toLowerCase())) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(author.replace(keyword.toLowerCase(),String.format(replacement, keyword.toLowerCase()))));
                        } else if (author.contains(keyword.toUpperCase())) {
                            helper.setText(R.id.booklist_auther, Html.fromHtml(author.replace(keyword.toUpperCase(),String.format(replacement, keyword.toUpperCase()))));
                        } else {
                            helper.setText(R.id.booklist_auther, res.author_name);
                        }
                    }
                    // content is null when des is null; the check passes an empty string to
                    // Html.fromHtml instead.
                    helper.setText(R.id.booklist_content, Html.fromHtml(content == null ? "" : content));
                    //字数
                    String num = "0";
                    // Long.parseLong throws on a null, empty or non-numeric num; the exception is
                    // swallowed and the count stays "0", which is shown with the character-unit
                    // suffix.
                    try {
                        num = LxcStringUtils.formatUnit(Long.parseLong(res.num));
                    } catch (Exception e) {
                    }
                    helper.setText(R.id.booklist_num, num + mContext.getString(R.string.character_text));
                    //分类
                    if (!TextUtils.isEmpty(res.catename)) {
                        // setVisible switches between VISIBLE and INVISIBLE, so a row with no
                        // category still reserves the view's space, unlike the setGone calls.
                        helper.setVisible(R.id.booklist_classify, true)
                                .setText(R.id.booklist_classify, res.catename);
                    } else {
                        helper.setVisible(R.id.booklist_classify, false);
                    }
                    //连载状态
                    if (!TextUtils.isEmpty(res.status_book)) {
                        helper.setVisible(R.id.booklist_statux, true);
                        // Status "0" shows the serializing label with the theme-colored frame; any
                        // other non-empty value shows the finished label in gray. An empty status
                        // leaves the view's visibility and text as they were.
                        if ("0".equals(res.status_book)) {
                            helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_read_writing))
                                    .setBackgroundRes(R.id.booklist_statux, R.drawable.frame_theme_round3)
                                    .setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_text_theme_color));
                        } else {
                            helper.setText(R.id.booklist_statux, mContext.getResources().getString(R.string.bookreck_status_finish))
                                    .setBackgroundRes(R.id.booklist_statux, R.drawable.frame_gray_round3)
                                    .setTextColor(R.id.booklist_statux, mContext.getResources().getColor(R.color.base_gary_dark));
                        }
                    }
                    // The divider is hidden only on the last item of the data list; e.g. with 5
                    // items, the row at position 4 has no line.
                    if (getData().size() - 1 == helper.getLayoutPosition()) {
                        helper.setGone(R.id.list_lines, false);
                    } else {
                        helper.setGone(R.id.list_lines, true);
                    }
                }
                break;
        }
        // Runs after the switch for every type, so the left badge view is hidden in these rows.
        helper.setGone(R.id.cover_left_img, false);
    }

}
