// Working replacement for MagicIndicator's CommonNavigator: lays out the adapter's titles and indicator and updates them as pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private boolean mAdjustMode;
    private int mIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Setting an adapter only stores it here, and notifyDataSetChanged must follow to build the
     * titles, unlike CommonNavigator, which rebuilds itself when an adapter is set after it is
     * attached.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        mTitles.clear();
        mScrollView = null;
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            titleContainer.addView((View) title, mAdjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        content.addView(titleContainer, MATCH, MATCH);
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            content.addView((View) mIndicator, MATCH, MATCH);
            mIndicator.onPositionDataProvide(mTitles);
        }
        if (mAdjustMode) {
            addView(content, MATCH, MATCH);
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(content, WRAP, MATCH);
            addView(mScrollView, MATCH, MATCH);
        }
        if (count > 0) onPageSelected(Math.min(mIndex, count - 1));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0) {
            onPageSelected(position);
            return;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == position + 1) {
                mTitles.get(i).onEnter(i, mTitles.size(), positionOffset, true);
            } else {
                // Titles are always told true for leftToRight while scrolling here, unlike
                // CommonNavigator, which works out the scroll direction from successive positions.
                mTitles.get(i).onLeave(i, mTitles.size(), i == position ? positionOffset : 1f, true);
            }
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mTitles.size()) return;
        boolean leftToRight = position >= mIndex;
        mIndex = position;
        for (int i = 0; i < mTitles.size(); i++) {
            IPagerTitleView title = mTitles.get(i);
            if (i == position) {
                title.onSelected(i, mTitles.size());
                title.onEnter(i, mTitles.size(), 1f, leftToRight);
            } else {
                title.onDeselected(i, mTitles.size());
                title.onLeave(i, mTitles.size(), 1f, leftToRight);
            }
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null) {
            View title = (View) mTitles.get(position);
            mScrollView.smoothScrollTo(title.getLeft() - (mScrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }
}
