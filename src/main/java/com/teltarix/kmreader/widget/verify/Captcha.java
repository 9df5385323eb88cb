/*
 * A slider check in which the user drags a block along a track until it lines up with a dark gap
 * at a random place. The view reports a pass, each failure, and repeated failures to its listener.
 * A new gap is placed after every failure. A pass turns the block green and ignores further
 * touches.
 */
package com.teltarix.kmreader.widget.verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class Captcha extends View {
    private static final int MAX_FAILED = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private CaptchaListener listener;
    private float target;
    private float offset;
    private long downTime;
    private int failed;
    private boolean passed;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int count);

        String onMaxFailed();
    }

    public Captcha(Context context) {
        super(context);
        reset();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void reset() {
        // The gap sits between 40% and 95% of the track, away from the start where the block
        // rests.
        target = 0.4f + random.nextFloat() * 0.55f;
        offset = 0;
        invalidate();
    }

    private float block() {
        return getHeight() * 0.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is a quarter of the width, and the block is 60% of that height. For example,
        // a 400 px wide view is 100 px tall, with a 60 px block and a 340 px track.
        setMeasuredDimension(width, width / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float block = block(), top = (getHeight() - block) / 2;
        float gap = target * (getWidth() - block);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(gap, top, gap + block, top + block, paint);
        paint.setColor(passed ? Color.GREEN : Color.rgb(0x4A, 0x8E, 0xD1));
        canvas.drawRect(offset, top, offset + block, top + block, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (passed) {
            return false;
        }
        float block = block();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = SystemClock.uptimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The block is centred under the finger and clamped to the track.
                offset = Math.max(0, Math.min(getWidth() - block, event.getX() - block / 2));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The match allows an eighth of the block either way. With a 60 px block and the
                // gap at 170 px, offsets from 162.5 to 177.5 pass.
                check(Math.abs(offset - target * (getWidth() - block)) <= block / 8);
                return true;
            default:
                return false;
        }
    }

    private void check(boolean ok) {
        if (ok) {
            passed = true;
            invalidate();
            // The reported time runs from the press to the release that passed.
            listener.onAccess(SystemClock.uptimeMillis() - downTime);
        } else if (++failed >= MAX_FAILED) {
            reset();
            listener.onMaxFailed();
        } else {
            reset();
            listener.onFailed(failed);
        }
    }
}
