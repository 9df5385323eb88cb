/*
 * Binds each bookstore row to a layout chosen by its item type and builds a nested recycler
 * adapter for ad, book-list, ranking and subject rows. It wires taps on those rows to book detail,
 * web pages, ads or list screens. Every nested adapter reports the entries it shows through
 * OnStatisticsObserver into doStatistics, which gathers them into one set per section.
 * doListStatistics later folds all six sets into the statistics map as per-entry counts.
 * clearListStatistics empties the sets, and clearStatisticData empties both the sets and the map;
 * book taps go through jumpToBookInfo, which also logs a recommendation click.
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
import com.teltarix.kmreader.modules.book.NewBookListAdapter;
import com.teltarix.kmreader.modules.book.bookstore.ranking.TodayHotRankingAdapter;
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
import java.util.List;
import java.util.Set;

public class NewBookStoreAdapter extends BaseMultiItemQuickAdapter<BookStoreBean, BaseViewHolder> {
    /**
     * Holds a count per entry object, raised by one for each set that holds it every time
     * doListStatistics runs, and read out through getStatisticsData.
     */
    private HashMap<Object,Integer> statistics = new HashMap<>();
    /**
     * Each of these sets collects the entries of one section reported as shown since the last
     * clear; a HashSet keeps one copy of entries it considers equal, so repeated reports in a
     * round count once.
     */
    private Set<Object> todayHotRankingStatistics = new HashSet();
    private Set<Object> subjectStatistics = new HashSet();
    private Set<Object> listAdStatistics = new HashSet();
    private Set<Object> singleAdStatistics = new HashSet();
    private Set<Object> horizontalBookListStatistics = new HashSet();
    private Set<Object> verticalBookListStatistics = new HashSet();

    /**
     * Registers the layout for each item type that the switch in convert handles; types 35 and 36
     * share one layout and differ only in what convert puts into it.
     */
    public NewBookStoreAdapter(@Nullable List<BookStoreBean> data) {
        super(data);
        addItemType(17, R.layout.item_title_rv);
        addItemType(34, R.layout.item_ad_list);
        addItemType(51, R.layout.item_taste_recomend_entry);
        addItemType(35, R.layout.layout_book_store_subject);
        addItemType(36, R.layout.layout_book_store_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStoreBean item) {
        // The outer switch picks the row kind by item type; in ad and title rows an inner switch
        // on the list type picks the nested layout, and an unmatched list type leaves the nested
        // list as a recycled holder had it.
        switch (item.getItemType()) {
            case 34:
                LxcRecyclerView adRV = helper.getView(R.id.ad_rv);
                adRV.setNestedScrollingEnabled(false);
                switch (item.getListType()) {
                    case 51:
                        // Single ad rows hide the title bar and show their entries in a vertical
                        // list.
                        helper.setGone(R.id.ad_title_layout, false);
                        ADListAdapter adapter = new ADListAdapter(11, item.list);
                        adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean bean) {
                                NewBookStoreAdapter.this.doStatistics(singleAdStatistics, bean);
                            }
                        });
                        adRV.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0);
                        // Row views are recycled, so the tag records which mode this list was last
                        // set up for; padding is zeroed only when coming from another mode or from
                        // a fresh view.
                        if (!"SINGLE".equals(adRV.getTag())) {
                            adRV.setPadding(0, 0, 0, 0);
                            adRV.setTag("SINGLE");
                        }
                        adRV.setAdapter(adapter);
                        // The tapped position indexes item.list directly because the ad adapter
                        // holds the same list, and the entry is opened through
                        // ADdisposeHelper.skinAD.
                        adapter.setOnItemClickListener((adapter1, view, position1) -> ADdisposeHelper.skinAD((BaseActivity) mContext, item.list.get(position1), ADdisposeHelper.AdStyle.BANNER_260P));
                        break;
                    case 68:
                    case 85:
                        ADListAdapter adapter1 = new ADListAdapter(33, item.list);
                        adapter1.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean bean) {
                                NewBookStoreAdapter.this.doStatistics(listAdStatistics, bean);
                            }
                        });
                        // Grid ad rows get the book-list side paddings and a visible title bar
                        // whose right text is routed to the outer adapter's child-click listener.
                        adRV.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
                        adRV.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_left_half)
                                , adRV.getPaddingTop()
                                , mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_right)
                                , adRV.getPaddingBottom());
                        // Padding is applied on every bind in this branch; the tag only records
                        // the mode so that a later single row resets it.
                        if (!"HORIZONTAL".equals(adRV.getTag())) {
                            adRV.setTag("HORIZONTAL");
                        }
                        helper.setGone(R.id.ad_title_layout, true);
                        helper.setText(R.id.ad_title_text, item.name);
                        // addOnClickListener registers the view id with the quick adapter, so a
                        // tap reaches the item-child click listener set by whoever owns this
                        // adapter.
                        helper.addOnClickListener(R.id.ad_title_right_text);
                        adRV.setAdapter(adapter1);
                        adapter1.setOnItemClickListener((adapter2, view, pos) -> ADdisposeHelper.skinAD((BaseActivity) mContext, item.list.get(pos), ADdisposeHelper.AdStyle.BANNER_260P));
                        break;
                }
                break;
            case 17:
                helper.setText(com.teltarix.readxszj.R.id.title_left_text, item.name);
                // These ids come from the com.teltarix.readxszj R class, not the local one.
                LxcRecyclerView rv = helper.getView(com.teltarix.readxszj.R.id.title_rv);
                rv.setNestedScrollingEnabled(false);
                rv.canScrollVertically(false);

                switch (item.getListType()) {
                    case 68:
                        // The title's right text becomes a refresh control with an icon on its
                        // right, and its tap is routed by the addOnClickListener call after the
                        // switch.
                        helper.setText(com.teltarix.readxszj.R.id.title_right_text, "换一换");
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext, 7));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_refresh);
                        // setCompoundDrawables draws with the drawable's own bounds, so they must
                        // be set first or the icon would have empty bounds and not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawables(null, null, drawable, null);
                        helper.setTextColor(com.teltarix.readxszj.R.id.title_right_text, mContext.getResources().getColor(R.color.base_text_hint));
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setTextSize(ViewUtils.px2sp(mContext, ViewUtils.dip2px(mContext, 15)));
                        // Stays null when item.list is null or empty, and that null is what is
                        // passed to rv.setAdapter further down.
                        NewBookListAdapter newAdapter = null;
                        if (item.list != null && item.list.size() > 0) {
                            rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
                            FrameLayout contentFL = helper.getView(R.id.fl_rv_header);
                            // The header frame is emptied first because a recycled holder may
                            // still hold the header of an earlier row.
                            contentFL.removeAllViews();

                            // The first entry is drawn as a separate header view; whether it is
                            // shown depends on is_fixed below.
                            View head = View.inflate(mContext, R.layout.item_booklist_vertical, null);
                            final BookListBean bookListBean = item.list.get(0);
                            TextView booklist_title = (TextView) head.findViewById(R.id.booklist_title);
                            booklist_title.setText(bookListBean.name);
                            // Tag "a" shows the ic_tag_tuijian badge, jingpin 1 or tag "f" shows
                            // ic_tag_jingpin, and anything else hides it; for non-ad entries the
                            // visibility is set again below using only the jingpin or "f" test.
                            if ("a".equals(bookListBean.tag)) {
                                head.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                head.findViewById(R.id.cover_tag_jp).setBackgroundResource(R.drawable.ic_tag_tuijian);
                            } else if (bookListBean.jingpin == 1 || "f".equals(bookListBean.tag)) {
                                head.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                head.findViewById(R.id.cover_tag_jp).setBackgroundResource(R.drawable.ic_tag_jingpin);
                            } else {
                                head.findViewById(R.id.cover_tag_jp).setVisibility(View.GONE);
                            }

                            FrameLayout cover_fl = (FrameLayout) head.findViewById(R.id.cover_card_layout);
                            // Existing layout params are reused when the cover frame has them,
                            // otherwise match-parent params are made, and either set goes with 154
                            // and 214 to ImageUtils.loadBookImage.
                            FrameLayout.LayoutParams PARAMS = cover_fl.getLayoutParams() == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : (FrameLayout.LayoutParams) cover_fl.getLayoutParams();
                            ImageUtils.loadBookImage(mContext, cover_fl, PARAMS, 154, 214);

                            ImageView cover_iv = (ImageView) head.findViewById(com.teltarix.readxszj.R.id.book_cover);
                            // Entries whose flag is not "ad_bookstore" are books and fill title,
                            // author, description, word count, category and status; ad entries use
                            // thumb, title and description instead and log a show event.
                            if (!"ad_bookstore".equals(bookListBean.flag)) {

                                if (TextUtils.isEmpty(bookListBean.logo)) {
                                    cover_iv.setImageResource(R.drawable.ic_transparency);
                                } else {
                                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext,
                                            bookListBean.logo, cover_iv, 5);
                                }

                                if (bookListBean.jingpin == 1 || "f".equals(bookListBean.tag)) {
                                    head.findViewById(R.id.cover_tag_jp).setVisibility(View.VISIBLE);
                                } else {
                                    head.findViewById(R.id.cover_tag_jp).setVisibility(View.GONE);
                                }

                                // A null description becomes empty so that the length check and
                                // Html.fromHtml get a string.
                                String des = bookListBean.des == null ? "" : bookListBean.des;

                                // Descriptions over 39 characters are cut: a 50-character text
                                // becomes its first 39 characters plus "...", 42 in all.
                                if (!TextUtils.isEmpty(des) && des.length() > 39) {
                                    des = bookListBean.des.substring(0, 39) + "...";
                                }
                                ((TextView) head.findViewById(R.id.booklist_title)).setText(Html.fromHtml(bookListBean.name));
                                ((TextView) head.findViewById(R.id.booklist_auther)).setText(bookListBean.author_name);
                                ((TextView) head.findViewById(R.id.booklist_content)).setText(Html.fromHtml(des));
                                ((LinearLayout) head.findViewById(R.id.ll_booklist_right)).setVisibility(View.VISIBLE);
                                ((TextView) head.findViewById(R.id.booklist_right_title)).setText(bookListBean.star);

                                // The word count falls back to "0" when num is null or not a whole
                                // number, since Long.parseLong then throws and the exception is
                                // swallowed.
                                String number = "0";
                                try {
                                    number = LxcStringUtils.formatUnit(Long.parseLong(bookListBean.num));
                                } catch (Exception ignore) {
                                }
                                // The formatted count is followed by the character_text string, so
                                // an unparseable num shows as "0" with that suffix.
                                String word = number + mContext.getString(R.string.character_text);
                                ((TextView) head.findViewById(R.id.booklist_num)).setText(word);

                                if (!TextUtils.isEmpty(bookListBean.catename)) {
                                    head.findViewById(R.id.booklist_classify).setVisibility(View.VISIBLE);
                                    ((TextView) head.findViewById(R.id.booklist_classify)).setText(bookListBean.catename);
                                } else {
                                    head.findViewById(R.id.booklist_classify).setVisibility(View.GONE);
                                }

                                // An empty status leaves the status view as the inflated layout
                                // sets it; "0" shows the writing label in theme colours and any
                                // other value shows the finished label in gray.
                                if (!TextUtils.isEmpty(bookListBean.status_book)) {
                                    TextView statusT = ((TextView) head.findViewById(R.id.booklist_statux));
                                    statusT.setVisibility(View.VISIBLE);
                                    if ("0".equals(bookListBean.status_book)) {
                                        statusT.setText(mContext.getResources().getString(R.string.bookreck_read_writing));
                                        statusT.setBackgroundResource(R.drawable.frame_theme_round3);
                                        statusT.setTextColor(mContext.getResources().getColor(R.color.base_text_theme_color));
                                    } else {
                                        statusT.setText(mContext.getResources().getString(R.string.bookreck_status_finish));
                                        statusT.setBackgroundResource(R.drawable.frame_gray_round3);
                                        statusT.setTextColor(mContext.getResources().getColor(R.color.base_gary_dark));
                                    }
                                }
                                head.findViewById(R.id.list_lines).setVisibility(View.GONE);
                            } else {
                                // A show event is logged on every bind of a row with an ad header,
                                // so rebinding the same row logs again.
                                CpsHelper.Companion.getInstance().cpsAdLog(bookListBean.type, bookListBean.from_tag, bookListBean.id, bookListBean.platform_id, "show");
                                if (TextUtils.isEmpty(bookListBean.thumb)) {
                                    cover_iv.setImageResource(R.drawable.ic_transparency);
                                } else {
                                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bookListBean.thumb, cover_iv, 4);
                                }

                                String des = bookListBean.description;
                                // Ad descriptions are cut at 29 characters, so a 40-character text
                                // becomes 29 characters plus "...", and they go into the author
                                // view.
                                if (!TextUtils.isEmpty(des) && des.length() > 29) {
                                    des = bookListBean.description.substring(0, 29) + "...";
                                }
                                ((TextView) head.findViewById(R.id.booklist_title)).setText(Html.fromHtml(bookListBean.title));
                                ((TextView) head.findViewById(R.id.booklist_auther)).setText(des);
                            }
                            // Ad headers open their url in a WebFragment with the title and then
                            // log a click, while book headers go to book detail.
                            head.setOnClickListener(v -> {
                                if ("ad_bookstore".equals(bookListBean.flag)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("link", bookListBean.url);
                                    intent.putExtra("title", bookListBean.title);
                                    ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                    CpsHelper.Companion.getInstance().cpsAdLog(bookListBean.type, bookListBean.from_tag, bookListBean.id, bookListBean.platform_id, "click");
                                } else { // 正常跳转
                                    jumpToBookInfo(bookListBean);
                                }
                            });
                            // With is_fixed "1" on the first entry, that entry stays as the header
                            // and the grid gets the rest; five entries, for example, give a header
                            // plus a four-item grid. Otherwise the header is never added to the
                            // frame and the grid gets the whole list.
                            if ("1".equals(item.list.get(0).is_fixed)) {
                                head.setVisibility(View.VISIBLE);
                                // subList is a view over item.list, so it is copied into a new
                                // list before being handed to the adapter.
                                List<BookListBean> list = new ArrayList<>(item.list.subList(1, item.list.size()));
                                newAdapter = new NewBookListAdapter(2, list);
                                newAdapter.isFromStore = true;
                                newAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                                    @Override
                                    public void onItemShow(BookListBean bean) {
                                        NewBookStoreAdapter.this.doStatistics(horizontalBookListStatistics, bean);
                                    }
                                });

                                contentFL.addView(head);
                                // The header is not inside the nested adapter, so its display is
                                // recorded here directly into the same set.
                                doStatistics(horizontalBookListStatistics, item.list.get(0));
                            } else {
                                newAdapter = new NewBookListAdapter(2, item.list);
                                newAdapter.isFromStore = true;
                                newAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                                    @Override
                                    public void onItemShow(BookListBean bean) {
                                        NewBookStoreAdapter.this.doStatistics(horizontalBookListStatistics, bean);
                                    }
                                });
                            }
                            newAdapter.setOnItemClickListener((adapter1, view, i) -> {
                                if (i < 0 || i == item.list.size()) {
                                    return;
                                }
                                BookListBean bookListBean1;
                                // Grid positions are mapped back to item.list: with a fixed
                                // header, grid position 2 opens item.list.get(3), and without one
                                // it opens item.list.get(2).
                                if ("1".equals(item.list.get(0).is_fixed)) {
                                    bookListBean1 = item.list.get(i + 1);
                                } else {
                                    bookListBean1 = item.list.get(i);
                                }
                                String adFlag = bookListBean1.flag;
                                if ("ad_bookstore".equals(adFlag)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("link", bookListBean1.url);
                                    intent.putExtra("title", bookListBean1.title);
                                    ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                    CpsHelper.Companion.getInstance().cpsAdLog(bookListBean1.type, bookListBean1.from_tag, bookListBean1.id, bookListBean1.platform_id, "click");
                                } else {  // 正常跳转
                                    jumpToBookInfo(bookListBean1);
                                }
                            });
                        }
                        // The side paddings are applied whether or not the list was empty.
                        rv.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_left_half)
                                , 0
                                , mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_right)
                                , 0);
                        rv.setAdapter(newAdapter);
                        break;
                    case 51:
                    case 85:
                        helper.setText(com.teltarix.readxszj.R.id.title_right_text, "换一换");
                        helper.setTextColor(com.teltarix.readxszj.R.id.title_right_text, mContext.getResources().getColor(R.color.base_text_hint));
                        // drawable was declared in the case 68 branch; all cases share the switch
                        // block's scope, so here it is only assigned.
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_refresh);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawables(null, null, drawable, null);
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext, 7));
                        ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setTextSize(ViewUtils.px2sp(mContext, ViewUtils.dip2px(mContext, 15)));
                        // Vertical rows drop any header left in a recycled holder and show every
                        // entry in a single list.
                        rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0);
                        ((FrameLayout) helper.getView(R.id.fl_rv_header)).removeAllViews();
                        BookListAdapter adapter = new BookListAdapter(1, item.list);
                        adapter.isFromStore = true;
                        adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean bean) {
                                NewBookStoreAdapter.this.doStatistics(verticalBookListStatistics, bean);
                            }
                        });
                        adapter.setOnItemClickListener((adapter1, view, i) -> {
                            // Positions index item.list directly because this adapter got the
                            // whole list; ad entries open their url in a WebFragment and log a
                            // click, and the rest open book detail.
                            String adFlag = item.list.get(i).flag;
                            if ("ad_bookstore".equals(adFlag)) {
                                Intent intent = new Intent();
                                intent.putExtra("link", item.list.get(i).url);
                                intent.putExtra("title", item.list.get(i).title);
                                ((BaseActivity) mContext).startFragment(intent, WebFragment.class);
                                CpsHelper.Companion.getInstance().cpsAdLog(item.list.get(i).type, item.list.get(i).from_tag, item.list.get(i).id, item.list.get(i).platform_id, "click");
                            } else {  // 正常跳转
                                jumpToBookInfo(item.list.get(i));
                            }

                        });
                        rv.setPadding(0, 0, 0, 0);
                        rv.setAdapter(adapter);
                        break;
                }
                // Registered for every title row, so a right-text tap reaches the outer adapter's
                // item-child click listener whatever the list type.
                helper.addOnClickListener(com.teltarix.readxszj.R.id.title_right_text);
                break;
            case 36:
                // Ranking rows report shown entries into todayHotRankingStatistics, and a tap
                // opens book detail for the entry of item.list at that position.
                TodayHotRankingAdapter todayHotRankingAdapter = new TodayHotRankingAdapter(R.layout.item_book_store_hot_ranking, item.list);
                todayHotRankingAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                    @Override
                    public void onItemShow(BookListBean bean) {
                        NewBookStoreAdapter.this.doStatistics(todayHotRankingStatistics, bean);
                    }
                });
                LxcRecyclerView todayHotRankingRV = helper.getView(R.id.rv_subject);
                todayHotRankingRV.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2);
                todayHotRankingRV.setAdapter(todayHotRankingAdapter);
                setText((TextView) helper.getView(R.id.tv_more), R.string.book_hot_ranking);
                setText((TextView) helper.getView(R.id.tv_subject), R.string.book_today_hot_list);
                // Ranking and subject rows share onClickListener; the integer tag set on tv_more
                // tells it which screen to open.
                helper.getView(R.id.tv_more).setOnClickListener(onClickListener);
                helper.getView(R.id.tv_more).setTag(36);
                todayHotRankingAdapter.setOnItemClickListener((adapter4, view, i) -> jumpToBookInfo(item.list.get(i)));
                break;
            case 51:
                // Taste entries only set title, description and a rounded avatar, with no nested
                // list and no statistics.
                helper.setText(R.id.item_taste_title, item.title)
                        .setText(R.id.item_taste_desc, item.desc);
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.avatar, (ImageView) helper.getView(R.id.item_taste_author));
                break;
            case 35:
                // Subject rows lay their entries out horizontally and report shown entries into
                // subjectStatistics.
                com.teltarix.kmreader.modules.book.bookstore.subject.SubjectAdapter subjectAdapter = new com.teltarix.kmreader.modules.book.bookstore.subject.SubjectAdapter(mContext, item.list);
                subjectAdapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                    @Override
                    public void onItemShow(BookListBean bean) {
                        NewBookStoreAdapter.this.doStatistics(subjectStatistics, bean);
                    }
                });
                LxcRecyclerView rv_subject = helper.getView(R.id.rv_subject);
                rv_subject.setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 1);
                rv_subject.setAdapter(subjectAdapter);

                setText((TextView) helper.getView(R.id.tv_more), R.string.more_text);
                setText((TextView) helper.getView(R.id.tv_subject), R.string.book_subject);
                helper.getView(R.id.tv_more).setOnClickListener(onClickListener);
                helper.getView(R.id.tv_more).setTag(35);

                break;
        }
    }

    /**
     * Passes book_id, location, position, channel and third_book_id as extras to BookInfoFragment
     * through the hosting BaseActivity, then logs the click; mContext must be a BaseActivity or
     * the cast throws.
     */
    private void jumpToBookInfo(BookListBean bookListBean) {
        Intent intent = new Intent();
        intent.putExtra("_id1", bookListBean.book_id);
        intent.putExtra("location", bookListBean.location);
        intent.putExtra("path", bookListBean.position);
        intent.putExtra("channel", bookListBean.channel);
        intent.putExtra("third_book_id", bookListBean.third_book_id);
        ((BaseActivity) mContext).startFragment(intent, BookInfoFragment.class);
        statisticClickEvent(bookListBean);
    }

    /**
     * Reports the tapped entry to CpsHelper.cpsRecommend with 1 as its second argument.
     */
    private void statisticClickEvent(BookListBean bookListBean) {
        CpsHelper.Companion.getInstance().cpsRecommend(bookListBean, 1);
    }

    private void setText(TextView v, int strId) {
        v.setText(mContext.getString(strId));
    }

    /**
     * Returns the live map itself, so changes made by the caller or by later doListStatistics
     * calls show through it.
     */
    public HashMap<Object,Integer> getStatisticsData() {
        return statistics;
    }

    /**
     * Adds one to the count of each entry in each of the six sets; the sets stay filled, so a
     * second call before clearListStatistics counts them again.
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
     * Resets both the accumulated counts and the current round's sets.
     */
    public void clearStatisticData() {
        statistics.clear();
        clearListStatistics();
    }

    /**
     * Empties only the per-section sets and keeps the counts in statistics.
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
     * A bean present in both verticalBookListStatistics and horizontalBookListStatistics and
     * absent from the map ends at 2 after one doListStatistics call; null entries are skipped.
     */
    private void statisticsList(Set<Object> set) {
        for (Object obj : set) {
            if (obj == null) continue;

            if (statistics.get(obj) == null) {
                statistics.put(obj,1);
            } else {
                statistics.put(obj,statistics.get(obj) + 1);
            }
        }
    }

    /**
     * The tag is an Integer set during binding, and tv_more views with other tags do nothing; tag
     * 36 opens RankingFragment with the saved user_sex (1 if none is stored) as "tag", and tag 35
     * starts SubjectListActivity.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view.getId() == R.id.tv_more && view.getTag() != null) {
            if ((int) view.getTag() == 36) {
                Intent intent = new Intent();
                intent.putExtra("tag", SPUtils.get("user_sex", 1));
                ((BaseActivity) mContext).startFragment(intent, RankingFragment.class);
            } else if ((int) view.getTag() == 35) {
                Intent intent = new Intent(mContext, SubjectListActivity.class);
                mContext.startActivity(intent);
            }
        }
    };


    /**
     * Called by every nested adapter's observer and directly for the fixed header; a null set or
     * bean is ignored, and a bean already in the set is not added twice.
     */
    public void doStatistics(Set<Object> set, BookListBean bean) {
        if (set == null || bean == null) return;
        set.add(bean);
    }
}
