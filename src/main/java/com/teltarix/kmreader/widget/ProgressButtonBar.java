/*
 * A centred text view that, in state 1, fills part of its width behind the text according to a
 * 0–100 progress. In every other state it draws only the text.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class ProgressButtonBar extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private int progress;

    public ProgressButtonBar(Context context) {
        this(context, null);
    }

    public ProgressButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    public void setProgressText(String text, int progress) {
        // Out-of-range values are clamped, so 150 draws as full and -5 as empty.
        this.progress = Math.max(0, Math.min(100, progress));
        setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            paint.setColor(getCurrentTextColor());
            // Alpha is set after the color because setColor replaces it. 0x40 gives about a
            // quarter opacity, and a 200 px wide bar at progress 30 fills 60 px.
            paint.setAlpha(0x40);
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        // The fill is drawn first so the text lands on top of it.
        super.onDraw(canvas);
    }
}
