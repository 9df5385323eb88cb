/*
 * Tab title for a pager indicator that keeps the parent's colour blending and also switches text
 * style as a tab is selected or left: the entering tab turns bold at the 16 size and the leaving
 * tab returns to normal weight at the 15.5 size.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.util.ViewUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * desc: 自定义 TitlePagerTitleView，可自行扩展想要的效果
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.87f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        setTypeface(Typeface.DEFAULT_BOLD);
        // getDimension returns pixels, but setTextSize(float) reads its argument in sp, so the
        // pixel value is converted back to a dp figure first.
        setTextSize(ViewUtils.px2dip(getContext(), getResources().getDimension(R.dimen.text_size_16)));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变
        setTypeface(Typeface.DEFAULT);
        setTextSize(ViewUtils.px2dip(getContext(), getResources().getDimension(R.dimen.text_size_15_5)));
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;

    }
}
