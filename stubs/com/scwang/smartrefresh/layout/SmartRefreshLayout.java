// Working replacement for SmartRefreshLayout 1.x: wraps its content; a pull down at the top past the header height calls the refresh listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int headerHeight;
    private ClassicsHeader header;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean translateContent = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setRefreshHeader(new ClassicsHeader(context));
    }

    public void setRefreshHeader(ClassicsHeader refreshHeader) {
        if (header != null) removeView(header);
        header = refreshHeader;
        header.setTranslationZ(1);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        moveTo(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
        moveTo(offset);
    }

    public void autoRefresh() {
        if (enableRefresh && !refreshing) startRefresh();
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        // The header snaps back with no animation, unlike SmartRefreshLayout; a delay of 0 still
        // waits for the next message loop pass.
        postDelayed(() -> {
            refreshing = false;
            header.setText("下拉可以刷新");
            moveTo(0);
        }, delayed);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    private void moveTo(float y) {
        offset = y;
        header.setTranslationY(y - headerHeight);
        View content = content();
        if (content != null) content.setTranslationY(translateContent ? y : 0);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        // The header jumps straight to its full height, where the library animates it in.
        moveTo(headerHeight);
        if (listener != null) listener.onRefresh(this);
    }

    private boolean canPull() {
        View content = content();
        return enableRefresh && !refreshing && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && event.getY() - downY > touchSlop && canPull()) {
            dragging = true;
            downY = event.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY = event.getY();
                }
                if (dragging) {
                    moveTo(Math.max(0, (event.getY() - downY) / 2));
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (offset >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                else moveTo(0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
