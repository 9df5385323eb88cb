/*
 * Binds the free-books store feed, where each entry is either a titled section with a nested book
 * list or an advertisement block. The entry's list type picks the nested adapter, layout and
 * padding. Clicks open a web page for ad-flagged items or the book info screen for others, and
 * each is logged through CpsHelper. Nested adapters report every shown item into one of four sets,
 * and doListStatistics folds those sets into a per-item count map that callers read and clear. An
 * optional countdown timer is shown for entries with hasShowTime set.
 */
package com.teltarix.kmreader.modules.book.free;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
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
import com.teltarix.kmreader.modules.book.bookstore.ADListAdapter;
import com.teltarix.kmreader.modules.book.bookstore.OnStatisticsObserver;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.widget.CountDownTimerView;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FreeBooksAdapter extends BaseMultiItemQuickAdapter<BookStoreBean,BaseViewHolder> {


    public FreeBooksAdapter(@Nullable List<BookStoreBean> data) {
        super(data);
        // Only item types 17 and 34 get layouts, and convert has branches for just these two.
        addItemType(17, R.layout.item_title_rv);
        addItemType(34, R.layout.item_ad_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, BookStoreBean item) {
        // Used only for the right padding of the grid ad list.
        int dip8 = (int) ViewUtils.dip2px(mContext,8);


        switch (item.getItemType()){

            case 17:

                helper.setText(com.teltarix.readxszj.R.id.title_left_text,item.name);

                final LxcRecyclerView rv = helper.getView(com.teltarix.readxszj.R.id.title_rv);
                rv.setNestedScrollingEnabled(false);
                rv.canScrollVertically(false);
                helper.setText(com.teltarix.readxszj.R.id.title_right_text,"换一换");
                TextView change = helper.getView(com.teltarix.readxszj.R.id.title_right_text);
                change.setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext,7));
                Drawable change_ic = mContext.getResources().getDrawable(R.drawable.ic_refresh);
                change_ic.setBounds(0, 0, change_ic.getMinimumWidth(), change_ic.getMinimumHeight());
                ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setCompoundDrawables(null, null, change_ic, null);
                helper.setTextColor(com.teltarix.readxszj.R.id.title_right_text,mContext.getResources().getColor(R.color.base_text_hint));
                ((TextView) helper.getView(com.teltarix.readxszj.R.id.title_right_text)).setTextSize(ViewUtils.px2sp(mContext,ViewUtils.dip2px(mContext,15)));

                switch (item.getListType()){
                    case 51:
                    case 85:
                        // Passing false hides the right-hand label for list types 51 and 85; type
                        // 68 shows it by passing true below.
                        helper.setGone(com.teltarix.readxszj.R.id.title_right_text,false);
                        rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL,0);
                        BookListAdapter book_1Adapter = new BookListAdapter(1, item.list);
                        book_1Adapter.isFromStore=true;
                        // Every item the nested adapter reports as shown goes into the
                        // vertical-list set for later counting.
                        book_1Adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean storeBean) {
                                doStatistics(verticalBookListStatistics,storeBean);
                            }
                        });
                        book_1Adapter.setOnItemClickListener((adapter, view, position) -> {
                                // Items flagged "ad_bookstore" open a web page with the item's url
                                // and title and log a click; every other item goes to the book
                                // info screen.
                                if("ad_bookstore".equals(item.list.get(position).flag)){
                                    //是广子
                                    Intent intent = new Intent();
                                    intent.putExtra("link", item.list.get(position).url);
                                    intent.putExtra("title", item.list.get(position).title);
                                    ((BaseActivity)mContext).startFragment(intent, WebFragment.class);
                                    CpsHelper.Companion.getInstance().cpsAdLog(item.list.get(position).type,
                                            item.list.get(position).from_tag,
                                            item.list.get(position).id,
                                            item.list.get(position).platform_id,"click");

                                }else {
                                    jumpToBookInfo(item.list.get(position));
                                }
                        });

                        // Padding is zeroed because this view is reused across binds and the grid
                        // branch sets side padding.
                        rv.setPadding(0,0,0,0);
                        rv.setAdapter(book_1Adapter);

                        break;
                    case 68:

                        helper.setGone(com.teltarix.readxszj.R.id.title_right_text,true);

                        // With a null or empty list, the nested view keeps whatever adapter and
                        // layout it had from an earlier bind.
                        if(item.list != null && item.list.size()>0){
                            rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,4);
                            BookListAdapter book_2Adapter = new BookListAdapter(2, item.list);
                            book_2Adapter.isFromStore=true;
                            book_2Adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                                @Override
                                public void onItemShow(BookListBean storeBean) {
                                    doStatistics(horizontalBookListStatistics,storeBean);
                                }
                            });
                            book_2Adapter.setOnItemClickListener((adapter, view, position) -> {
                                BookListBean bean ;
                                // A negative position, or one equal to the list size, is ignored
                                // before any lookup.
                                if(position<0||position==item.list.size())return;
                                // When the first item's is_fixed is "1", clicks are mapped one
                                // slot later: position 0 reads item 1 and position 2 reads item 3.
                                if("1".equals(item.list.get(0).is_fixed)){
                                    bean = item.list.get(position+1);
                                }else {
                                    bean =item.list.get(position);
                                }
                                if("ad_bookstore".equals(bean.flag)){
                                    //是广子
                                    Intent _intent = new Intent();
                                    _intent.putExtra("link", bean.url);
                                    _intent.putExtra("title", bean.title);
                                    ((BaseActivity)mContext).startFragment(_intent, WebFragment.class);
                                    CpsHelper.Companion.getInstance().cpsAdLog(bean.type,bean.from_tag,bean.id,bean.platform_id,"click");

                                }else {
                                    jumpToBookInfo(bean);
                                }
                            });
                            rv.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_left_half),
                                    0,mContext.getResources().getDimensionPixelOffset(R.dimen.booklist_pading_right),0);
                            rv.setAdapter(book_2Adapter);
                        }
                        break;
                }
                // Registered after both list-type branches, so label taps reach the adapter's
                // child-click listener whenever the label is visible.
                helper.addOnClickListener(com.teltarix.readxszj.R.id.title_right_text);
                break;
            case 34:
                LxcRecyclerView ad_rv = helper.getView(R.id.ad_rv);
                ad_rv.setNestedScrollingEnabled(false);
                switch (item.getListType()){
                    case 51:
                        helper.setGone(R.id.ad_title_text,false);
                        ADListAdapter ad_list_1_adapter = new ADListAdapter(11,item.list);
                        ad_list_1_adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean storeBean) {
                                doStatistics(singleAdStatistics,storeBean);
                            }
                        });
                        ad_rv.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL,0);

                        // The tag records the style last applied to this reused view, so padding
                        // is zeroed only when the view was not already in single style.
                        if(!"SINGLE".equals(ad_rv.getTag())){
                            ad_rv.setPadding(0,0,0,0);
                            ad_rv.setTag("SINGLE");
                        }

                        ad_rv.setAdapter(ad_list_1_adapter);
                        // Ad clicks go to ADdisposeHelper with the tapped item and the BANNER_260P
                        // style.
                        ad_list_1_adapter.setOnItemClickListener((adapter, view, position) -> ADdisposeHelper.skinAD((BaseActivity) mContext,item.list.get(position),
                                ADdisposeHelper.AdStyle.BANNER_260P));
                        break;
                    // Type 68 falls through to 85, so both use the four-column ad grid with a
                    // visible section title.
                    case 68:

                    case 85:
                        ADListAdapter ad_list_2_adapter = new ADListAdapter(33,item.list);
                        ad_list_2_adapter.setOnStatisticsObserver(new OnStatisticsObserver() {
                            @Override
                            public void onItemShow(BookListBean storeBean) {
                                doStatistics(listAdStatistics,storeBean);
                            }
                        });
                        ad_rv.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,4);
                        // Only the right padding changes, to 8dp; the other sides keep the values
                        // the view already has.
                        ad_rv.setPadding(ad_rv.getPaddingLeft(),ad_rv.getPaddingTop(),dip8,ad_rv.getPaddingBottom());
                        if(!"HORIZONTAL".equals(ad_rv.getTag())){
                            ad_rv.setTag("HORIZONTAL");
                        }
                        helper.setGone(R.id.ad_title_text,true);
                        helper.setText(R.id.ad_title_text,item.name);
                        ad_rv.setAdapter(ad_list_2_adapter);
                        ad_list_2_adapter.setOnItemClickListener((adapter, view, position) -> ADdisposeHelper.skinAD((BaseActivity) mContext,item.list.get(position),
                                ADdisposeHelper.AdStyle.BANNER_260P));
                        break;
                }
                break;
        }

        if(item.hasShowTime){
            helper.setGone(R.id.title_timer_count,true);
            // end_time is read as whole seconds since the epoch. Long.parseLong throws on null or
            // non-numeric text, and a value of 0 skips the countdown.
            Long time = Long.parseLong(item.end_time);
            if(time != 0){
                // The difference is in seconds; for 3725 the timer below gets 1 hour, 2 minutes
                // and 5 seconds.
                Long milliseconds = time-(System.currentTimeMillis()/1000);
                CountDownTimerView countDownTimerView = helper.getView(R.id.title_timer_count);
                // If the end time has passed, the timer view stays visible but is neither set nor
                // started.
                if(milliseconds>0){
                    Logger.log("time=" + milliseconds + "hour=" + (int)(milliseconds / 3600) + ",minute=" + (int)(milliseconds / 60 % 60) + ",second=" + (int)(milliseconds%60));
                    countDownTimerView.setTime((int)(milliseconds / 3600), (int)(milliseconds / 60 % 60), (int)(milliseconds%60));
                    countDownTimerView.setCountDownListener(()->{
                        // The listener is optional, so the end of the countdown is reported only
                        // after setCountDowmListener has been called.
                        if(listener != null){
                            listener.onCountDowmStop();
                        }
                    });
                    countDownTimerView.start();
                }
            }
        }else {
            helper.setGone(R.id.title_timer_count,false);
        }

    }

    /**
     * Passes the book's id, location, channel, third-party id and its position (under the key
     * "path") to BookInfoFragment, then records the click as a recommendation.
     */
    private void jumpToBookInfo(BookListBean item){
        Intent intent = new Intent();
        intent.putExtra("_id1", item.book_id);
        intent.putExtra("location",item.location);
        intent.putExtra("path",item.position);
        intent.putExtra("channel",item.channel);
        intent.putExtra("third_book_id",item.third_book_id);
        ((BaseActivity)mContext).startFragment(intent, BookInfoFragment.class);

        statisticClickEvent(item);
    }
    private void statisticClickEvent(BookListBean item){
        CpsHelper.Companion.getInstance().cpsRecommend(item,1);
    }

    private CountDowmListener listener;

    public void setCountDowmListener(CountDowmListener listener){
        this.listener = listener;
    }

    public interface CountDowmListener{
        void onCountDowmStop();
    }

    /****************书籍展示数据统计********************/
    private HashMap<Object,Integer> statistics = new HashMap<>();//key 代表唯一 statistics.get(key)==null代表该项没有被统计过
    //horizontal 正常排列样式的书籍列表 vertical 单个竖着排列的书籍列表
    private Set<Object> listAdStatistics = new HashSet<>();
    /**
     * Each set collects items reported as shown since the last clearListStatistics; membership,
     * and so deduplication, relies on BookListBean's equals and hashCode.
     */
    private Set<Object> singleAdStatistics = new HashSet<>();
    private Set<Object> horizontalBookListStatistics = new HashSet<>();
    private Set<Object> verticalBookListStatistics = new HashSet<>();


    /**
     * Returns the live map itself, so later doListStatistics and clearStatisticData calls change
     * what the caller holds.
     */
    public HashMap<Object,Integer> getStatisticsData(){
        return statistics;
    }

    /**
     * Adds one to the count of every item in each set without clearing the sets. Callers must call
     * clearListStatistics between rounds, or the same items are counted again. An item present in
     * two sets gains two.
     */
    public void doListStatistics(){
        statisticsList(verticalBookListStatistics);
        statisticsList(horizontalBookListStatistics);
        statisticsList(singleAdStatistics);
        statisticsList(listAdStatistics);
    }

    /**
     * Resets both the accumulated counts and the pending sets.
     */
    public void clearStatisticData(){
        statistics.clear();
        clearListStatistics();
    }

    public void clearListStatistics(){

        verticalBookListStatistics.clear();
        horizontalBookListStatistics.clear();
        singleAdStatistics.clear();
        listAdStatistics.clear();
    }

    private void statisticsList(Set<Object> objects){
        for(Object o : objects){
            if(o==null){
                continue;
            }

            // A first sighting stores 1 and later rounds increment it, so an item shown in three
            // rounds ends at 3.
            if(statistics.get(o) == null){
                statistics.put(o,1);
            }else {
                int count = statistics.get(o);
                statistics.put(o,++count);
            }
        }
    }

    /**
     * A null set or bean is ignored, and adding an item already in the set leaves the set
     * unchanged.
     */
    public void doStatistics(Set<Object> data,BookListBean bean){
        if(data != null && bean != null){
            data.add(bean);
        }
    }
}
