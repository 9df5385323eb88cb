// Working replacement for the reader page view's page loader: lays a chapter's text out into pages with ad slots, draws and turns them.
package com.zchu.reader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PageLoader {
    private static final int AD_INTERVAL = 5;
    public boolean hasAD;
    public Runnable onBookEnd;
    private final PageView mView;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMargin;
    private final List<TxtPage> mPages = new ArrayList<>();
    private PageLoaderAdapter mAdapter;
    private OnPageChangeListener mListener;
    private FrameLayout mTitleAdView;
    private View mAdView;
    private int mChapter = -1, mPage, mAdIndex;

    private static class TxtPage {
        final List<String> lines = new ArrayList<>();
        int titleLines;
        boolean ad;
    }

    PageLoader(PageView view) {
        mView = view;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        mMargin = (int) (16 * dm.density);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        mTitlePaint.setColor(Color.parseColor("#333333"));
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, dm));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        layout();
    }

    public PageLoaderAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(PageLoaderAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void openChapter(int chapter, int page) {
        mChapter = chapter;
        layout();
        mPage = Math.max(0, Math.min(page, mPages.size() - 1));
        mView.invalidate();
        if (mListener == null) return;
        mListener.onChapterChange(chapter);
        mListener.onPageCountChange(mPages.size());
        mListener.onPageChange(mPage);
    }

    public boolean next() {
        int page = mPage + 1;
        if (page < mPages.size() && mPages.get(page).ad && !hasAD) page++;
        if (page < mPages.size()) {
            setPage(page);
        } else if (mAdapter != null && mChapter + 1 < mAdapter.getChapterCount()) {
            openChapter(mChapter + 1, 0);
        } else {
            if (onBookEnd != null) onBookEnd.run();
            return false;
        }
        return true;
    }

    public boolean prev() {
        int page = mPage - 1;
        if (page >= 0 && mPages.get(page).ad && !hasAD) page--;
        if (page >= 0) {
            setPage(page);
        } else if (mChapter > 0) {
            openChapter(mChapter - 1, Integer.MAX_VALUE);
        } else {
            return false;
        }
        return true;
    }

    private void setPage(int page) {
        mPage = page;
        if (mPages.get(page).ad) mAdIndex++;
        mView.invalidate();
        if (mListener != null) mListener.onPageChange(page);
    }

    void refresh() {
        int count = mPages.size();
        layout();
        mPage = Math.min(mPage, mPages.size() - 1);
        mView.invalidate();
        if (mListener != null && count != mPages.size()) mListener.onPageCountChange(mPages.size());
    }

    public int getPageCount() {
        return mPages.size();
    }

    public boolean isAdPage() {
        return mPages.get(mPage).ad;
    }

    public boolean isAdPageNext() {
        return mPage + 1 < mPages.size() && mPages.get(mPage + 1).ad;
    }

    public int getAdIndex() {
        return mAdIndex;
    }

    public void updateAD(LinearLayout adView) {
        mAdView = adView;
        hasAD = true;
        mView.invalidate();
    }

    public void setTitleADView(FrameLayout titleAdView) {
        mTitleAdView = titleAdView;
    }

    public boolean getTitleAdShowing() {
        return mTitleAdView != null && mPage == 0;
    }

    private float lineHeight(Paint paint) {
        return paint.getFontSpacing() * 1.4f;
    }

    private void layout() {
        mPages.clear();
        TxtPage page = new TxtPage();
        mPages.add(page);
        int width = mView.getWidth() - 2 * mMargin, bottom = mView.getHeight() - mMargin;
        if (width <= 0 || mAdapter == null || mChapter < 0 || mChapter >= mAdapter.getChapterCount()) return;
        List<String> lines = new ArrayList<>();
        String title = mAdapter.getChapterTitle(mChapter);
        breakLines(title == null ? "" : title, mTitlePaint, width, lines);
        int titleLines = lines.size();
        lines.add("");
        String content = mAdapter.getChapterContent(mChapter);
        for (String paragraph : (content == null ? "" : content).replace("\r", "").split("\n")) {
            paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (!paragraph.isEmpty()) breakLines("\u3000\u3000" + paragraph, mTextPaint, width, lines);
        }
        float y = mMargin + (mTitleAdView != null ? mAdapter.titleAdHight : 0);
        int textPages = 1;
        for (int i = 0; i < lines.size(); i++) {
            float height = lineHeight(i < titleLines ? mTitlePaint : mTextPaint);
            if (y + height > bottom && !page.lines.isEmpty()) {
                if (textPages++ % AD_INTERVAL == 0) {
                    TxtPage ad = new TxtPage();
                    ad.ad = true;
                    mPages.add(ad);
                }
                page = new TxtPage();
                mPages.add(page);
                y = mMargin;
            }
            page.lines.add(lines.get(i));
            if (i < titleLines) page.titleLines++;
            y += height;
        }
    }

    private void breakLines(String text, Paint paint, int width, List<String> out) {
        while (!text.isEmpty()) {
            int count = Math.max(1, paint.breakText(text, true, width, null));
            out.add(text.substring(0, count));
            text = text.substring(count);
        }
    }

    void draw(Canvas canvas) {
        if (mPages.isEmpty()) return;
        TxtPage page = mPages.get(mPage);
        if (page.ad) {
            if (mAdView == null) return;
            int width = mView.getWidth(), height = mView.getHeight();
            if (mAdView.getWidth() == 0) {
                mAdView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                mAdView.layout(0, 0, mAdView.getMeasuredWidth(), mAdView.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate((width - mAdView.getWidth()) / 2f, (height - mAdView.getHeight()) / 2f);
            mAdView.draw(canvas);
            canvas.restore();
            return;
        }
        float y = mMargin + (mPage == 0 && mTitleAdView != null ? mAdapter.titleAdHight : 0);
        for (int i = 0; i < page.lines.size(); i++) {
            Paint paint = i < page.titleLines ? mTitlePaint : mTextPaint;
            canvas.drawText(page.lines.get(i), mMargin, y - paint.ascent(), paint);
            y += lineHeight(paint);
        }
    }
}
