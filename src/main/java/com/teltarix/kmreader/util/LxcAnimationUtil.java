/*
 * Builds and starts property animations on one view: addAnimation collects ObjectAnimators, the
 * setters fix duration, interpolator and listener, and start plays clones of them together. Two
 * further entry points animate the background color and a circular reveal independently of the
 * builder state.
 */
package com.teltarix.kmreader.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LxcAnimationUtil {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;

    public enum AnimaType {
        /**
         * Each property string names a View setter that ObjectAnimator drives, such as setAlpha
         * for "alpha".
         */
        ALPHA("alpha"), TRANSLATION_Y("translationY"), SCALE_X("scaleX"), SCALE_Y("scaleY");

        final String property;

        AnimaType(String property) {
            this.property = property;
        }
    }

    public enum InterpolatorType {
        开始快_然后减速, 超越
    }

    public enum ZoomType {
        EXTEND, REDUCE
    }

    public LxcAnimationUtil(View view) {
        this.view = view;
    }

    public LxcAnimationUtil addAnimation(AnimaType type, float... values) {
        // One value animates from the current property value; several act as keyframes.
        animators.add(ObjectAnimator.ofFloat(view, type.property, values));
        return this;
    }

    public LxcAnimationUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public LxcAnimationUtil setInterpolator(InterpolatorType type, float factor) {
        // 超越 yields OvershootInterpolator with factor as its tension; any other value, including
        // null, yields a DecelerateInterpolator with that factor.
        interpolator = type == InterpolatorType.超越 ? new OvershootInterpolator(factor) : new DecelerateInterpolator(factor);
        return this;
    }

    public LxcAnimationUtil setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        List<Animator> copies = new ArrayList<>();
        for (Animator animator : animators) {
            // Cloning lets start run repeatedly without sharing the stored animators among sets,
            // and the set duration then overrides each clone's own.
            copies.add(animator.clone());
        }
        set.playTogether(copies);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public void startGradientColors(int duration, int fromColor, int toColor) {
        startGradientColors(false, duration, fromColor, toColor);
    }

    public void startGradientColors(boolean loop, int duration, int... colors) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofArgb(colors);
        animator.setDuration(duration);
        if (loop) {
            // With loop set, the color sequence restarts from the first color and repeats
            // indefinitely.
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void startCircleAnimation(ZoomType type, int duration, int delay, int x, int y, int w, Animator.AnimatorListener listener) {
        // A null or detached view ends at once with a null animator, so the listener's end logic
        // still runs.
        if (view == null || !view.isAttachedToWindow()) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // The end radius reaches the farthest corner from (x, y): in a 1080×1920 view with x =
        // 100, y = 200 it is hypot(980, 1720) ≈ 1979.6.
        float max = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        float min = w / 2f;
        // EXTEND grows from w / 2 to the corner radius; REDUCE shrinks the other way.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y,
                type == ZoomType.EXTEND ? min : max, type == ZoomType.EXTEND ? max : min);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
