/*
 * A ViewPager whose paging can be switched off with setScrollable, and which reports directional
 * drags to an optional listener. While scrolling is off, both touch handlers return false, so the
 * pager neither consumes nor intercepts touches. Direction detection runs in onInterceptTouchEvent
 * before the scroll check, so the callbacks still fire when paging is disabled.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Title: ControlViewPager
 * @Description: 可控制是否能滑动的ViewPager
 */
public class ControlViewPager extends ViewPager {
    private boolean isScrollable = true;

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lis != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.y = event.getY();
                    this.x = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move is compared with the down point using the trigger threshold,
                    // vertical first. Example: down at y=100 and a move to y=120 gives 100+15<120,
                    // so onDown fires, and it fires again on each later move past the threshold.
                    if (y + trigger < event.getY()) {
                        lis.onDown();
                    } else if (y > trigger + event.getY()) {
                        lis.onUp();
                    } else if (x > trigger + event.getX()) {
                        lis.onLeft();
                    } else if (x + trigger < event.getX()) {
                        lis.onRight();
                    }
                    break;
            }

        }

        if (!isScrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    public void setOnPortaitSlideListener(PortaitSlideListener lis) {
        this.lis = lis;
    }

    /**
     * Coordinates of the last down event; trigger is the distance a move must exceed before a
     * direction is reported.
     */
    float x;
    float y;
    float trigger = 15;

    PortaitSlideListener lis;

    public interface PortaitSlideListener {
        /**
         * 上滑手势监听
         */
        void onUp();

        /**
         * 下滑手势监听
         */
        void onDown();

        /**
         * 左滑手势监听
         */
        void onLeft();

        /**
         * 右滑手势监听
         */
        void onRight();

    }
}
