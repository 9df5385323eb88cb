// Working replacement for SimpleRatingBar: five drawn stars filled up to the rating; a tap or drag sets whole stars.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private float rating;
    private float starSize;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        // The srb_ XML attributes are not read in this stub. The library takes rating, colours,
        // star count and sizes from them, while here there are always five stars in one fixed
        // colour.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFFFFB300);
        borderPaint.setColor(0xFFFFB300);
        borderPaint.setStyle(Paint.Style.STROKE);
        setStarBorderWidth(2 * density);
        setStarCornerRadius(3 * density);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getStarBorderWidth() {
        return borderPaint.getStrokeWidth();
    }

    public void setStarBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStarCornerRadius(float radius) {
        fillPaint.setPathEffect(new CornerPathEffect(radius));
        borderPaint.setPathEffect(new CornerPathEffect(radius));
        invalidate();
    }

    private float gap() {
        return starSize / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * density);
        int width = resolveSize(getPaddingLeft() + getPaddingRight() + STARS * size + (STARS - 1) * size / 5, widthMeasureSpec);
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        starSize = Math.min(h - getPaddingTop() - getPaddingBottom(), (w - getPaddingLeft() - getPaddingRight()) / (STARS + (STARS - 1) / 5f));
        float r = starSize / 2, inner = r * 0.382f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) Math.cos(angle) * radius, y = r + (float) Math.sin(angle) * radius;
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + gap()), getPaddingTop());
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, borderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || starSize <= 0) return false;
        // Touches snap up to whole stars here; the library rounds to its configurable step size.
        setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + gap())));
        return true;
    }
}
