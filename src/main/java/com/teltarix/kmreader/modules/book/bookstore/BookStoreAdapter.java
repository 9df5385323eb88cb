/*
 * Binds a multi-type book-store feed in which each BookStoreBean row picks a layout by its item
 * type, and convert fills that row, usually by building a fresh nested LxcRecyclerView adapter
 * over item.list. The nested adapters are subject cards, ad lists, book lists and a hot ranking.
 * Taps on nested entries open a book-detail fragment, a web page for ad entries, or an ad handler,
 * and the "more" label opens the ranking or subject list screens. Each nested adapter reports
 * shown entries through OnStatisticsObserver into a per-section set via doStatistics.
 * doListStatistics folds every set into the shared statistics count map, and clearListStatistics
 * or clearStatisticData reset that state.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.modules.book.BookListAdapter;
import com.teltarix.kmreader.modules.book.bookstore.ranking.TodayHotRankingAdapter;
import com.teltarix.kmreader.modules.book.bookstore.subject.SubjectAdapter;
import com.teltarix.kmreader.modules.book.bookstore.subject.SubjectListActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.util.LxcStringUtils;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Row type comes from BookStoreBean.getItemType(), and some types branch again on getListType().
 * The host reads exposure counts through getStatisticsData and controls when they are folded and
 * cleared.
 */
public class BookStoreAdapter extends BaseMultiItemQuickAdapter<BookStoreBean, BaseViewHolder> {

    /**
     * Exposure counter keyed by the entry object itself, so equal keys follow BookListBean's
     * equals and hashCode. A value grows by one for each section set holding the entry each time
     * doListStatistics runs.
     */
    private HashMap<Object, Integer> statistics = new HashMap<>();

    /**
     * Per-section exposure sets that collect entries shown since the last clear. Being sets, an
     * entry shown many times in one section within a round is held once.
     */
    private Set<Object> todayHotRankingStatistics = new HashSet<>();
    private Set<Object> subjectStatistics = new HashSet<>();
    private Set<Object> listAdStatistics = new HashSet<>();
    private Set<Object> singleAdStatistics = new HashSet<>();
    private Set<Object> horizontalBookListStatistics = new HashSet<>();
    private Set<Object> verticalBookListStatistics = new HashSet<>();

    /**
     * Registers one layout per item type. Types 35 and 36 share one layout, which is why both
     * branches of convert look up rv_subject, tv_more and tv_subject.
     */
    public BookStoreAdapter(@Nullable List<BookStoreBean> data) {
        super(data);
        // Type 17 is a titled row with its own nested list, and its list type decides grid, header
        // or vertical layout.
        addItemType(17, R.layout.item_title_rv);
        addItemType(34, R.layout.item_ad_list);
        addItemType(51, R.layout.item_taste_recomend_entry);
        addItemType(35, R.layout.layout_book_store_subject);
        addItemType(36, R.layout.layout_book_store_subject);
    }

    /**
     * Runs on every bind, including rebinding a recycled row. Each nested adapter and click lambda
     * is therefore created anew and captures the current item, so positions always index into this
     * row's list.
     */
    @Override
    protected void convert(BaseViewHolder helper, BookStoreBean item) {
        switch (item.getItemType()) {
            // Subject row: a one-row horizontal strip whose shown entries go to subjectStatistics.
            case 35:
                SubjectAdapter subjectAdapter = new SubjectAdapter(mContext, item.list);
                subjectAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                    @Override
                    public void onItemShow(BookListBean listBeans) {
                        doStatistics(subjectStatistics, listBeans);
                    }
                });
                LxcRecyclerView rvSubjects = helper.getView(R.id.rv_subject);
                // The second argument is this widget's own layout parameter and is passed as it
                // stands.
                rvSubjects.setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 1);
                rvSubjects.setAdapter(subjectAdapter);
                setText((TextView) helper.getView(R.id.tv_more), R.string.more_text);
                setText((TextView) helper.getView(R.id.tv_subject), R.string.book_subject);
                helper.getView(R.id.tv_more).setOnClickListener(onClickListener);
                // The tag is what onClickListener reads to decide that this "more" label opens
                // SubjectListActivity.
                helper.getView(R.id.tv_more).setTag(35);
                break;
            // Taste-recommend entry: only title, description and a small round avatar, with no
            // nested list and no statistics.
            case 51:
                helper.setText(R.id.item_taste_title, item.title)
                        .setText(R.id.item_taste_desc, item.desc);
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext,
                        item.avatar, (ImageView) helper.getView(R.id.item_taste_author));
                break;
            // Ad row. Nested scrolling is turned off so the inner list does not scroll on its own
            // inside the outer feed.
            case 34:
                LxcRecyclerView rvAd = helper.getView(R.id.ad_rv);
                rvAd.setNestedScrollingEnabled(false);
                // List types 68 and 85 share the grid ad layout and 51 uses the single vertical
                // layout. Any other list type sets no adapter or padding on rvAd here.
                switch (item.getListType()) {
                    case 68:
                    case 85:
                        // The first constructor argument, 33 here and 11 in the single layout, is
                        // passed to ADListAdapter as it stands.
                        ADListAdapter adListAdapter87 = new ADListAdapter(33, item.list);
                        adListAdapter87.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean listBeans) {
                                doStatistics(listAdStatistics, listBeans);
                            }
                        });
                        // Four-column grid. The padding below is reapplied on every bind, unlike
                        // the single layout, which resets padding only when switching modes.
                        rvAd.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
                        rvAd.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_left_half),
                                rvAd.getPaddingTop(),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_right),
                                rvAd.getPaddingBottom());
                        // The tag records which ad layout this recycled RecyclerView was last set
                        // up for.
                        if (!"HORIZONTAL".equals(rvAd.getTag())) {
                            rvAd.setTag("HORIZONTAL");
                        }
                        // Shows the ad title bar, which the single-ad layout hides again.
                        helper.setGone(R.id.ad_title_layout, true);
                        helper.setText(R.id.ad_title_text, item.name);
                        // The title's right text is routed to the host's child-click listener
                        // rather than handled here.
                        helper.addOnClickListener(R.id.ad_title_right_text);
                        rvAd.setAdapter(adListAdapter87);
                        // A tap passes the entry at the same position in item.list to
                        // ADdisposeHelper.skinAD, so the ad adapter's positions must match
                        // item.list one to one.
                        adListAdapter87.setOnItemClickListener((adapter, view, position) ->
                                ADdisposeHelper.skinAD((BaseActivity) mContext, item.list.get(position),
                                        ADdisposeHelper.AdStyle.BANNER_260P));

                        break;
                    case 51:
                        // Single-ad layout hides the title bar that the grid layout shows.
                        helper.setGone(R.id.ad_title_layout, false);
                        ADListAdapter adListAdapter = new ADListAdapter(11, item.list);
                        adListAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean listBeans) {
                                doStatistics(singleAdStatistics, listBeans);
                            }
                        });
                        rvAd.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0);
                        // Padding is zeroed only when switching into this mode. A view already
                        // tagged "SINGLE" keeps the padding it had.
                        if (!"SINGLE".equals(rvAd.getTag())) {
                            rvAd.setPadding(0, 0, 0, 0);
                            rvAd.setTag("SINGLE");
                        }
                        rvAd.setAdapter(adListAdapter);
                        adListAdapter.setOnItemClickListener((adapter, view, position) ->
                                ADdisposeHelper.skinAD((BaseActivity) mContext, item.list.get(position),
                                        ADdisposeHelper.AdStyle.BANNER_260P));
                        break;
                }
                break;
            // Title row with a nested book list. The right-hand text is restyled per list type
            // below, and its click is forwarded to the host at the end of this case.
            case 17:
                helper.setText(com.teltarix.readxszj.R.id.title_left_text, item.name);
                LxcRecyclerView rv = helper.getView(com.teltarix.readxszj.R.id.title_rv);
                rv.setNestedScrollingEnabled(false);
                rv.canScrollVertically(false);
                int listType = item.getListType();
                // Stays null when list type 68 has an empty or null list. setAdapter(null) then
                // detaches whatever adapter a recycled row had.
                BookListAdapter adapter = null;
                switch (listType) {
                    // Grid list with an optional header card. When the first entry is marked
                    // fixed, it is drawn in a full-width card above a four-column grid of the
                    // rest.
                    case 68:
                        helper.setText(com.teltarix.readxszj.R.id.title_right_text, "换一换");
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text))
                                .setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext, 7));
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's own minimum size first.
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_refresh);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawables(null, null, drawable, null);
                        helper.setTextColor(com.teltarix.readxszj.R.id.title_right_text, mContext.getResources().getColor(R.color.base_text_hint));
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setTextSize(ViewUtils.px2sp(mContext, ViewUtils.dip2px(mContext, 15)));
                        // The header card is inflated on every bind, even when the first entry is
                        // not fixed and the card is never added.
                        if (item.list != null && item.list.size() > 0) {
                            View headerView = View.inflate(mContext, R.layout.item_booklist_vertical, null);
                            final BookListBean bookBean = item.list.get(0);
                            ((TextView) headerView.findViewById(R.id.booklist_title)).setText(bookBean.name);
                            // Badge choice: tag "a" shows the recommend badge, jingpin 1 or tag
                            // "f" shows the jingpin badge, and anything else hides it. The non-ad
                            // branch below may toggle visibility again but keeps this background.
                            if ("a".equals(bookBean.tag)) {
                                headerView.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                headerView.findViewById(R.id.cover_tag_jp).setBackgroundResource(R.drawable.ic_tag_tuijian);
                            } else if (bookBean.jingpin == 1 || "f".equals(bookBean.tag)) {
                                headerView.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                headerView.findViewById(R.id.cover_tag_jp).setBackgroundResource(R.drawable.ic_tag_jingpin);
                            } else {
                                headerView.findViewById(R.id.cover_tag_jp).setVisibility(View.GONE);
                            }
                            FrameLayout layout = (FrameLayout) headerView.findViewById(R.id.cover_card_layout);
                            FrameLayout.LayoutParams layoutParams = null;
                            // Falls back to match-parent parameters when the freshly inflated
                            // cover layout has none, so formatBookCover always gets an object to
                            // size.
                            if (layout.getLayoutParams() == null) {
                                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            } else {
                                layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                            }
                            ImageUtils.formatBookCover(mContext, layout, layoutParams);
                            ImageView iv_book = headerView.findViewById(com.teltarix.readxszj.R.id.book_cover);
                            // Ad entry in the header. A "show" event is logged on every bind of
                            // this row, separate from the exposure sets.
                            if ("ad_bookstore".equals(bookBean.flag)) {
                                CpsHelper.Companion.getInstance().cpsAdLog(bookBean.type, bookBean.from_tag, bookBean.id, bookBean.platform_id, "show");
                                if (TextUtils.isEmpty(bookBean.thumb)) {
                                    iv_book.setImageResource(R.drawable.ic_transparency);
                                } else {
                                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bookBean.thumb, iv_book, 4);
                                }
                                String des = bookBean.description;
                                // Trims the description to 29 characters plus "...". For example,
                                // a 40-character text becomes 32 characters, and text of 29 or
                                // fewer is left as is.
                                if (!TextUtils.isEmpty(des) && des.length() > 29) {
                                    des = des.substring(0, 29) + "...";
                                }
                                ((TextView) headerView.findViewById(R.id.booklist_title)).setText(Html.fromHtml(bookBean.title));
                                ((TextView) headerView.findViewById(R.id.booklist_auther)).setText(des);
                            } else {
                                // Regular book: cover from logo, or a transparent placeholder when
                                // logo is empty.
                                if (TextUtils.isEmpty(bookBean.logo)) {
                                    iv_book.setImageResource(R.drawable.ic_transparency);
                                } else {
                                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bookBean.logo, iv_book, 4);
                                }
                                if (bookBean.jingpin == 1 || "f".equals(bookBean.tag)) {
                                    headerView.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                } else {
                                    headerView.findViewById(R.id.cover_tag_jp).setVisibility(View.GONE);
                                }
                                String des = bookBean.des;
                                // Same trimming at 39 characters, so a 50-character des shows 39
                                // characters plus "...". A null des becomes an empty string before
                                // HTML parsing.
                                if (!TextUtils.isEmpty(des) && des.length() > 39) {
                                    des = bookBean.des.substring(0, 39) + "...";
                                }
                                ((TextView) headerView.findViewById(R.id.booklist_title)).setText(Html.fromHtml(bookBean.name));
                                ((TextView) headerView.findViewById(R.id.booklist_auther)).setText(bookBean.author_name);
                                ((TextView) headerView.findViewById(R.id.booklist_content)).setText(Html.fromHtml(des == null ? "" : des));
                                ((LinearLayout) headerView.findViewById(R.id.ll_booklist_right)).setVisibility(View.VISIBLE);
                                ((TextView) headerView.findViewById(R.id.booklist_right_title)).setText(bookBean.star);

                                // Word count label. A num that is null or not a plain long makes
                                // parseLong throw, the catch leaves "0", and the label shows "0"
                                // plus the unit text.
                                String num = "0";
                                try {
                                    num = LxcStringUtils.formatUnit(Long.parseLong(bookBean.num));
                                } catch (Exception e) {
                                }
                                num = num + mContext.getString(R.string.character_text);
                                ((TextView) headerView.findViewById(R.id.booklist_num)).setText(num);
                                if (!TextUtils.isEmpty(bookBean.catename)) {
                                    headerView.findViewById(R.id.booklist_classify).setVisibility(View.VISIBLE);
                                    ((TextView) headerView.findViewById(R.id.booklist_classify)).setText(bookBean.catename);
                                } else {
                                    headerView.findViewById(R.id.booklist_classify).setVisibility(View.GONE);
                                }
                                // Status badge appears only when status_book is non-empty. "0"
                                // shows the writing style and any other value shows the finished
                                // style.
                                if (!TextUtils.isEmpty(bookBean.status_book)) {
                                    TextView tvStatus = headerView.findViewById(R.id.booklist_statux);
                                    tvStatus.setVisibility(View.VISIBLE);
                                    if ("0".equals(bookBean.status_book)) {
                                        tvStatus.setText(mContext.getResources().getString(R.string.bookreck_read_writing));
                                        tvStatus.setBackgroundResource(R.drawable.frame_theme_round3);
                                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.base_text_theme_color));
                                    } else {
                                        tvStatus.setText(mContext.getResources().getString(R.string.bookreck_status_finish));
                                        tvStatus.setBackgroundResource(R.drawable.frame_gray_round3);
                                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.base_gary_dark));
                                    }
                                }
                                headerView.findViewById(R.id.list_lines).setVisibility(View.GONE);
                            }
                            // Header tap: ad entries open their url in WebFragment and log a
                            // "click", and other entries open book details.
                            headerView.setOnClickListener(view -> {
                                if ("ad_bookstore".equals(bookBean.flag)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("link", bookBean.url);
                                    intent.putExtra("title", bookBean.title);
                                    ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                    CpsHelper.Companion.getInstance().cpsAdLog(bookBean.type, bookBean.from_tag, bookBean.id, bookBean.platform_id, "click");
                                } else {
                                    jumpToBookInfo(bookBean);
                                }
                            });
                            rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
                            // fl_rv_header belongs to the recycled row, so it is emptied before
                            // any header is added. Without that, headers would stack across binds,
                            // and a non-fixed list would keep a stale header.
                            if (item.list.size() >= 1) {
                                ((FrameLayout) helper.getView(R.id.fl_rv_header)).removeAllViews();
                                // A fixed first item is shown as a header above the grid
                                if ("1".equals(item.list.get(0).is_fixed)) {
                                    headerView.setVisibility(View.VISIBLE);
                                    // The grid gets a copy of every entry after the first. For
                                    // example, 5 entries give a 4-item grid below the header.
                                    List<BookListBean> other = new ArrayList(item.list.subList(1, item.list.size()));
                                    adapter = new BookListAdapter(2, other);
                                    adapter.isFromStore = true;
                                    adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                                        @Override
                                        public void onItemShow(BookListBean listBeans) {
                                            doStatistics(horizontalBookListStatistics, listBeans);
                                        }
                                    });
                                    ((FrameLayout) helper.getView(R.id.fl_rv_header)).addView(headerView);
                                    // The header is not part of the grid adapter, so its exposure
                                    // is recorded here on every bind instead of through the
                                    // observer.
                                    doStatistics(horizontalBookListStatistics, item.list.get(0));
                                } else {
                                    adapter = new BookListAdapter(2, item.list);
                                    adapter.isFromStore = true;
                                    adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                                        @Override
                                        public void onItemShow(BookListBean listBeans) {
                                            doStatistics(horizontalBookListStatistics, listBeans);
                                        }
                                    });
                                }
                                // Grid positions are shifted back to item.list indexes. With a
                                // fixed first entry, grid position 0 maps to item.list index 1.
                                adapter.setOnItemClickListener((adapter1, view, position) -> {
                                    if (position < 0 || position == item.list.size()) {
                                        return;
                                    }
                                    BookListBean clickBookBean;
                                    if ("1".equals(item.list.get(0).is_fixed)) {
                                        clickBookBean = item.list.get(position + 1);
                                    } else {
                                        clickBookBean = item.list.get(position);
                                    }
                                    // Same ad-versus-book routing as the header tap.
                                    if ("ad_bookstore".equals(clickBookBean.flag)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("link", clickBookBean.url);
                                        intent.putExtra("title", clickBookBean.title);
                                        ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                        CpsHelper.Companion.getInstance().cpsAdLog(clickBookBean.type, clickBookBean.from_tag, clickBookBean.id, clickBookBean.platform_id, "click");
                                    } else {
                                        jumpToBookInfo(clickBookBean);
                                    }
                                });
                            }
                        }
                        // Grid padding is applied even when adapter is null.
                        rv.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_left_half), 0,
                                mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_right), 0);
                        rv.setAdapter(adapter);
                        break;
                    // List types 51 and 85: a plain vertical list with no header card. The header
                    // container is emptied so a recycled row drops any header it showed before.
                    case 51:
                    case 85:
                        helper.setText(com.teltarix.readxszj.R.id.title_right_text, "换一换");
                        helper.setTextColor(com.teltarix.readxszj.R.id.title_right_text, mContext.getResources().getColor(R.color.base_text_hint));
                        Drawable drawable85 = mContext.getResources().getDrawable(R.drawable.ic_refresh);
                        drawable85.setBounds(0, 0, drawable85.getMinimumWidth(), drawable85.getMinimumHeight());
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawables(null, null, drawable85, null);
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text))
                                .setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext, 7));
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setTextSize(ViewUtils.px2sp(mContext, ViewUtils.dip2px(mContext, 15)));
                        ((FrameLayout) helper.getView(R.id.fl_rv_header)).removeAllViews();
                        rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0);
                        // Positions here equal item.list indexes, which the click handler below
                        // relies on.
                        adapter = new BookListAdapter(1, item.list);
                        adapter.isFromStore = true;
                        adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean listBeans) {
                                doStatistics(verticalBookListStatistics, listBeans);
                            }
                        });
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            // Ad entries open their url in WebFragment and log a "click", and
                            // other entries open book details.
                            if ("ad_bookstore".equals(item.list.get(position).flag)) {
                                Intent intent = new Intent();
                                intent.putExtra("link", item.list.get(position).url);
                                intent.putExtra("title", item.list.get(position).title);
                                ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                CpsHelper.Companion.getInstance().cpsAdLog(item.list.get(position).type, item.list.get(position).from_tag, item.list.get(position).id, item.list.get(position).platform_id, "click");
                            } else {
                                jumpToBookInfo(item.list.get(position));
                            }
                        });
                        rv.setPadding(0, 0, 0, 0);
                        rv.setAdapter(adapter);
                        break;
                }
                // Registered for every title row whatever its list type, so the host handles the
                // refresh label's taps.
                helper.addOnClickListener(com.teltarix.readxszj.R.id.title_right_text);
                break;
            // Today-hot ranking: a two-column grid sharing the subject layout, with tag 36 on its
            // "more" label.
            case 36:
                TodayHotRankingAdapter todayHotRankingAdapter = new TodayHotRankingAdapter(R.layout.item_book_store_hot_ranking, item.list);
                todayHotRankingAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                    @Override
                    public void onItemShow(BookListBean listBeans) {
                        doStatistics(todayHotRankingStatistics, listBeans);
                    }
                });
                LxcRecyclerView rvHotRanking = helper.getView(R.id.rv_subject);
                rvHotRanking.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2);
                rvHotRanking.setAdapter(todayHotRankingAdapter);
                setText((TextView) helper.getView(R.id.tv_more), R.string.book_hot_ranking);
                setText((TextView) helper.getView(R.id.tv_subject), R.string.book_today_hot_list);
                helper.getView(R.id.tv_more).setOnClickListener(onClickListener);
                helper.getView(R.id.tv_more).setTag(36);
                // Every entry opens book details, with no ad routing in this section.
                todayHotRankingAdapter.setOnItemClickListener((adapter1, view, position) ->
                        jumpToBookInfo(item.list.get(position)));
                break;
        }
    }

    /**
     * Opens the book-detail fragment with the entry's ids and tracking fields as extras. Note that
     * the "path" extra carries bookBean.position. It then records the click through the recommend
     * log.
     */
    private void jumpToBookInfo(BookListBean bookBean) {
        Intent intent1 = new Intent();
        intent1.putExtra("_id1", bookBean.book_id);
        intent1.putExtra("location", bookBean.location);
        intent1.putExtra("path", bookBean.position);
        intent1.putExtra("channel", bookBean.channel);
        intent1.putExtra("third_book_id", bookBean.third_book_id);
        ((BaseActivity) mContext).startFragment(intent1, BookInfoFragment.class);
        statisticClickEvent(bookBean);
    }

    private void statisticClickEvent(BookListBean bookBean) {
        // Each jump through jumpToBookInfo reports one recommend event with argument 1.
        CpsHelper.Companion.getInstance().cpsRecommend(bookBean, 1);
    }

    /**
     * Shared by every "more" label. The Integer tag set in convert picks the target, and a null or
     * other tag does nothing.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view.getId() == R.id.tv_more) {
            if (view.getTag() != null) {
                if ((int) view.getTag() == 36) {
                    Intent intent = new Intent();
                    // The ranking screen receives the stored "user_sex" preference, defaulting to
                    // 1 when none is stored.
                    intent.putExtra("tag", SPUtils.get("user_sex", 1));
                    ((BaseActivity) mContext).startFragment(intent, RankingFragment.class);
                } else if ((int) view.getTag() == 35) {
                    Intent intent = new Intent(mContext, SubjectListActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * Resolves a string resource against the adapter's context before setting it.
     */
    private void setText(TextView textView, int text) {
        textView.setText(mContext.getString(text));
    }

    /**
     * Returns the live map itself, so the caller sees later increments and clears.
     */
    public HashMap<Object, Integer> getStatisticsData() {
        return statistics;
    }

    /**
     * Adds one count per entry for each section set. The sets are not cleared here, so calling
     * this twice without clearListStatistics counts the same exposures twice.
     */
    public void doListStatistics() {
        statisticsList(verticalBookListStatistics);
        statisticsList(horizontalBookListStatistics);
        statisticsList(singleAdStatistics);
        statisticsList(listAdStatistics);
        statisticsList(subjectStatistics);
        statisticsList(todayHotRankingStatistics);
    }

    /**
     * Resets both the accumulated counts and the per-section sets.
     */
    public void clearStatisticData() {
        statistics.clear();
        clearListStatistics();
    }

    /**
     * Empties only the per-section sets and keeps the counts, which starts a new exposure round.
     */
    public void clearListStatistics() {
        verticalBookListStatistics.clear();
        horizontalBookListStatistics.clear();
        singleAdStatistics.clear();
        listAdStatistics.clear();
        subjectStatistics.clear();
        todayHotRankingStatistics.clear();
    }

    /**
     * For each non-null entry, the count goes from absent to 1 or up by 1. For example, an entry
     * held by both the vertical and subject sets gains 2 per call.
     */
    private void statisticsList(Set<Object> set) {
        Iterator<Object> iterator = set.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj == null) {
                continue;
            }
            if (statistics.get(obj) == null) {
                statistics.put(obj, 1);
            } else {
                statistics.put(obj, statistics.get(obj) + 1);
            }
        }
    }

    /**
     * Called by nested observers and directly for header cards. A null set or entry is ignored,
     * and re-adding an entry already present changes nothing.
     */
    public void doStatistics(Set<Object> set, BookListBean listBeans) {
        if (set == null || listBeans == null) {
            return;
        }
        set.add(listBeans);
    }
}
