/*
 * Base screen for a refreshable, paged list. onViewCreated finds the title, header, bottom, list
 * and refresh views in the layout from bindLayout and takes the adapter from bindAdapter. It sends
 * taps and long presses to onRVItemClick and onRVItemLongClick, with a flag for child views, and
 * hands pull-to-refresh to onRefresh and end-of-list loading to onLoadMore. Subclasses then report
 * each page result through loadMoreComplete, loadMoreEnd or loadMoreFail. Nearly all helpers use
 * fields assigned in onViewCreated, so they only work after it has run.
 */
package com.teltarix.kmreader.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.util.ColorUtils;
import com.teltarix.kmreader.util.StatusbarUtils;
import com.teltarix.kmreader.widget.AppTitleBar;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;
import com.teltarix.readxszj.R;

import org.jetbrains.annotations.Nullable;

public abstract class BaseListFragment<P extends BasePresenter> extends MvpFragment<P> {
    SmartRefreshLayout srl;
    LxcRecyclerView recycle_view;

    LinearLayout heat_layout;
    FrameLayout titlebar_layout;
    FrameLayout bottom_layout;

    public View emptyView;
    ImageView empty_image;
    TextView empty_text;
    AppTitleBar titleBar;
    /**
     * Set from bindAdapter in onViewCreated; every load-more and empty-view helper goes through
     * it.
     */
    public BaseQuickAdapter mAdapter;

    /**
     * The layout must hold the ids titlebar_layout, heat_layout, bottom_layout, recycle_view and
     * refreshLayout, because onViewCreated looks each of them up in the base layout.
     */
    @Override
    public int bindLayout() {
        return com.teltarix.kmreader.R.layout.fragment_baselist;
    }

    /**
     * Listeners are attached only after bindAdapter has returned, and the empty view is installed
     * on that same adapter, so a subclass's bindAdapter must return a non-null adapter.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {

        titlebar_layout = getBaseLayout().findViewById(R.id.titlebar_layout);
        heat_layout = getBaseLayout().findViewById(com.teltarix.kmreader.R.id.heat_layout);
        bottom_layout = getBaseLayout().findViewById(R.id.bottom_layout);
        recycle_view = getBaseLayout().findViewById(R.id.recycle_view);
        srl = getBaseLayout().findViewById(R.id.refreshLayout);
        mAdapter = bindAdapter();
        // Item-child taps pass true and whole-item taps pass false, so one onRVItemClick handles
        // both; long presses follow the same split below.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> onRVItemClick(adapter, view1, position, true));
        mAdapter.setOnItemClickListener((adapter, view1, position) -> onRVItemClick(adapter, view1, position, false));
        // The boolean returned here tells the adapter whether the long press was consumed.
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            return onRVItemLongClick(adapter, view1, position, true);
        });
        mAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            return onRVItemLongClick(adapter, view1, position, false);
        });
        recycle_view.setAdapter(mAdapter);
        recycle_view.setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM);
        // Pull-to-refresh forwards to the subclass's onRefresh; the subclass ends the animation
        // through setRefreshing.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseListFragment.this.onRefresh();
            }
        });
        srl.setEnableHeaderTranslationContent(false);//可以调整头部
        // Load-more is tied to recycle_view but switched off at once, so onLoadMore is not called
        // until a subclass calls setLoadMoreEnable(true).
        mAdapter.setOnLoadMoreListener(() -> onLoadMore(), recycle_view);//上拉加载更多
        mAdapter.setEnableLoadMore(false);//默认下啦加载关闭
        srl.setRefreshHeader(new ClassicsHeader(getContext()));
        // Inflated with no parent; the adapter shows it while its data list is empty, and
        // empty_image and empty_text are looked up inside this default view.
        emptyView = View.inflate(getActivity(), com.teltarix.kmreader.R.layout.item_list_empty_view, null);
        mAdapter.setEmptyView(emptyView);
        empty_image = emptyView.findViewById(com.teltarix.kmreader.R.id.empty_image);
        empty_text = emptyView.findViewById(com.teltarix.kmreader.R.id.empty_text);
        // Called last, after every field above has been assigned.
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract BaseQuickAdapter bindAdapter();

    public abstract void onRefresh();

    public abstract void onLoadMore();

    /**
     * Changes whether the content moves with the refresh header, the setting turned off in
     * onViewCreated; turning refresh itself on or off is done by setEnableRefresh.
     */
    public void setRefreshEnable(boolean isenable) {
        srl.setEnableHeaderTranslationContent(isenable);
    }

    public void setEnableRefresh(boolean isenable) {
        srl.setEnableRefresh(isenable);
    }

    public void setRefreshing(boolean isrefreshing) {
        srl.finishRefresh();
    }

    public void addBottomView(View view) {
        this.bottom_layout.addView(view);
    }

    public FrameLayout getBottom_layout() {
        return bottom_layout;
    }

    public void addHeadView(View view) {
        this.heat_layout.addView(view);
    }

    public FrameLayout getTitlebar_layout() {
        return titlebar_layout;
    }

    public LinearLayout getHeat_layout() {
        return heat_layout;
    }

    /**
     * Does nothing when the layout has no titlebar_layout.
     */
    public void addTitleTopView(View view) {
        if (titlebar_layout != null)
            titlebar_layout.addView(view);
    }

    /**
     * The title bar is stored even when titlebar_layout is missing, so getDefaultTitleBar still
     * returns it, but in that case it is never added to the screen.
     */
    public void addDefaultTitleBar() {
        titleBar = new AppTitleBar(getActivity());
        if (titlebar_layout != null) {
            titlebar_layout.addView(titleBar);
            // Color 0 is fully transparent in ARGB, and the bar itself is made transparent next.
            setStatusBarColor(0);
            titleBar.isTransparentBar(true);
            if (ColorUtils.isColorSimilar(Color.WHITE, titleBar.bgcolor)) {
                StatusbarUtils.setStatusbarTextColor(getActivity().getWindow(), false);
            } else {
                StatusbarUtils.setStatusbarTextColor(getActivity().getWindow(), false);
            }
        }


    }

    public AppTitleBar getDefaultTitleBar() {
        return titleBar;
    }

    /**
     * Needed before onLoadMore can fire, since onViewCreated turns load-more off.
     */
    public void setLoadMoreEnable(boolean isenable) {
        mAdapter.setEnableLoadMore(isenable);
    }

    /**
     * After marking the page done, this turns load-more off when the items do not fill the visible
     * list, so a short page does not keep triggering onLoadMore.
     */
    public void loadMoreComplete() {
        mAdapter.loadMoreComplete();
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Call when the last page has arrived, so load-more stops asking for more.
     */
    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    /**
     * Call instead of loadMoreComplete when fetching a page failed.
     */
    public void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    public abstract void onRVItemClick(BaseQuickAdapter adapter, View view, int position, boolean ischildClick);

    /**
     * Returns false by default, so long presses are not consumed unless a subclass overrides this.
     */
    public boolean onRVItemLongClick(BaseQuickAdapter adapter, View view, int position, boolean ischildClick) {
        return false;
    }

    /**
     * empty_text and empty_image belong to the default empty view, so after setEmptyView swaps in
     * another view, this and setEmptyImage change a view the adapter no longer shows.
     */
    public void setEmptyText(String emptytxt) {
        empty_text.setText(emptytxt);
    }

    public void setEmptyView(View emptyview) {
        emptyView = emptyview;
        mAdapter.setEmptyView(emptyView);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyImage(Bitmap emptybitmap) {
        empty_image.setImageBitmap(emptybitmap);
    }

    public void setEmptyImage(@DrawableRes int resid) {
        empty_image.setImageResource(resid);
    }

    public LxcRecyclerView getRecycleView() {
        return recycle_view;
    }
}
