// Working replacement for BaseRecyclerViewAdapterHelper 2.x: the default load-more row, built in code.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {
    private final int[] ids = {View.generateViewId(), View.generateViewId(), View.generateViewId()};

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] texts = {"正在加载中...", "加载失败，请点我重试", "没有更多数据"};
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(parent.getContext());
            text.setId(ids[i]);
            text.setText(texts[i]);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad, 0, pad);
            layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    @Override
    protected int getLayoutId() {
        // There is no layout resource here because createView builds the row in code; the library
        // inflates a bundled layout.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return ids[0];
    }

    @Override
    protected int getLoadFailViewId() {
        return ids[1];
    }

    @Override
    protected int getLoadEndViewId() {
        return ids[2];
    }
}
