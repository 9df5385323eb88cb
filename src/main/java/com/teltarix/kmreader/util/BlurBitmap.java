/*
 * Blurs images cheaply: the async entry point loads a URL through Glide as a bitmap and sets the
 * blurred result on an ImageView, while blur(Bitmap) shrinks the bitmap eightfold and box-filters
 * the small copy. The returned bitmap stays at the reduced size.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BlurBitmap {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public static void blur(Context context, String url, final ImageView view) {
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(blur(resource));
            }
        });
    }

    public static Bitmap blur(Bitmap source) {
        // An 800×600 source becomes 100×75; each side is at least 1 pixel, so tiny sources still
        // work.
        int w = Math.max(1, source.getWidth() / SCALE), h = Math.max(1, source.getHeight() / SCALE);
        // The copy gives a mutable ARGB_8888 bitmap, which setPixels needs and whose packed int
        // layout boxPass reads.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // Two rounds of a horizontal then vertical 7-pixel box average approximate a Gaussian
            // blur.
            pixels = boxPass(boxPass(pixels, w, h, true), w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static int[] boxPass(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                    // Neighbours outside the image are skipped and n counts only those used, so a
                    // pixel at x = 0 averages 4 values instead of 7.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
