// Working replacement for the reader page view: draws the page loader's current page and turns pages on taps and swipes.
package com.zchu.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class PageView extends View {
    public boolean canTouch = true;
    private final PageLoader mPageLoader = new PageLoader(this);
    private float mDownX, mDownY;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoader getPageLoader() {
        return mPageLoader;
    }

    public void refreshPage() {
        mPageLoader.refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mPageLoader.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPageLoader.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            boolean tap = Math.abs(dx) < slop && Math.abs(event.getY() - mDownY) < slop;
            if (!canTouch || tap && mDownX >= getWidth() / 3f && mDownX <= getWidth() * 2 / 3f) {
                if (tap) performClick();
            } else if (tap ? mDownX > getWidth() / 2f : dx < -slop) {
                mPageLoader.next();
            } else if (tap || dx > slop) {
                mPageLoader.prev();
            }
        }
        return true;
    }
}
