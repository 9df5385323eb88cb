// Working replacement for MagicIndicator's LinePagerIndicator: a rounded line under the current title that slides while pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<IPagerTitleView> mTitles = new ArrayList<>();
    private List<Integer> mColors = new ArrayList<>();
    /**
     * All sizes start at zero here, so the line stays invisible until setLineHeight is called,
     * unlike LinePagerIndicator, which starts with a line height of a few dp.
     */
    private float mLineHeight, mXOffset, mYOffset, mRoundRadius, mOffset;
    private int mMode, mPosition;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPositionDataProvide(List<IPagerTitleView> titles) {
        mTitles = titles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) return;
        int a = Math.min(mPosition, mTitles.size() - 1), b = Math.min(mPosition + 1, mTitles.size() - 1);
        float left = edge(a, true) + (edge(b, true) - edge(a, true)) * mOffset;
        float right = edge(a, false) + (edge(b, false) - edge(a, false)) * mOffset;
        mRect.set(left, getHeight() - mYOffset - mLineHeight, right, getHeight() - mYOffset);
        // Uses the left page's colour outright, unlike LinePagerIndicator, which blends the two
        // pages' colours as the offset grows.
        mPaint.setColor(mColors.isEmpty() ? 0xFFFF0000 : mColors.get(a % mColors.size()));
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float edge(int index, boolean left) {
        IPagerTitleView title = mTitles.get(index);
        View view = (View) title;
        if (mMode == MODE_WRAP_CONTENT) {
            return view.getLeft() + (left ? title.getContentLeft() - mXOffset : title.getContentRight() + mXOffset);
        }
        // Any mode other than MODE_WRAP_CONTENT spans the title view's edges here, and
        // LinePagerIndicator's MODE_EXACTLY, with its fixed line width, has no counterpart.
        return left ? view.getLeft() + mXOffset : view.getRight() - mXOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
