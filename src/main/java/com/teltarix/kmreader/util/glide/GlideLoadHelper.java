/*
 * Loads images into ImageView widgets through Glide using a fixed set of presets. Each public
 * loadImage or loadImageNoCache call turns a loadType into three flags (circle, small, rounded)
 * and hands them to the private loadImage; the two families differ only in whether caching is
 * enabled. The private method assembles one request with placeholders, a circle or rounded
 * transform, a fixed target size and a cache policy, then starts it with into. cleanCache clears
 * Glide's memory cache on the calling thread and its disk cache on a new thread.
 */
package com.teltarix.kmreader.util.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.teltarix.kmreader.R;

/**
 * 通过glide 加载图片
 */

public class GlideLoadHelper {
    public enum loadType{
        /**大图*/
        BIG_IMAGE,
        /**小图*/
        SMAIL_IMAGE,
        /**大圆型图（圆型）*/
        BIG_CIRCLE_IMAGE,
        /**小圆型图（圆型）*/
        SMAIL_CIRCLE_IMAGE,
        /**大图（圆角）*/
        BIG_ROUND_IMAGE,
        /**小图（圆角）*/
        SMAIL_ROUND_IMAGE
    }


    /**
     * 加载图片
     *
     * @param type      {@link loadType}加载图片类型
     * @param context   context
     * @param url       加载图片地址
     * @param view      要加载的View
     * @param roundSize 圆角半径大小（type 为 {@link loadType#BIG_ROUND_IMAGE} ,{@link loadType#SMAIL_ROUND_IMAGE}有效
     */
    public static void loadImage(loadType type, Context context, String url, ImageView view, int roundSize) {
        boolean isCircle = false;
        boolean isSmall = false;
        boolean isRound = false;
        // No constant sets both isCircle and isRound, so the private method applies at most one
        // transform per request; the small flag only changes the target size.
        switch (type) {
            case BIG_IMAGE:
                break;
            case BIG_ROUND_IMAGE:
                isRound = true;
                break;
            case SMAIL_ROUND_IMAGE:
                isSmall = true;
                isRound = true;
                break;
            case SMAIL_IMAGE:
                isSmall = true;
                break;
            case BIG_CIRCLE_IMAGE:
                isCircle = true;
                break;
            case SMAIL_CIRCLE_IMAGE:
                isSmall = true;
                isCircle = true;
                break;
        }
        loadImage(context, url, view, isCircle, isSmall, isRound, roundSize, true);
    }


    /**
     * 加载图片
     *
     * @param type    {@link loadType}加载图片类型
     * @param context context
     * @param url     加载图片地址
     * @param view    要加载的View
     */
    public static void loadImage(loadType type, Context context, String url, ImageView view) {
        // Rounded types default to a radius of 5; other types ignore the value.
        loadImage(type, context, url, view, 5);
    }

    /**
     * 加载图片(不作本地缓存)
     *
     * @param type    {@link loadType}加载图片类型
     * @param context context
     * @param url     加载图片地址
     * @param view    要加载的View
     */
    public static void loadImageNoCache(loadType type, Context context, String url, ImageView view) {
        // Same defaults as loadImage, but the final flag passed on turns off both memory and disk
        // caching.
        loadImageNoCache(type, context, url, view, 5);
    }


    /**
     * 加载图片(不作本地缓存)
     *
     * @param type      {@link loadType}加载图片类型
     * @param context   context
     * @param url       加载图片地址
     * @param view      要加载的View
     * @param roundSize 圆角半径大小（type 为 {@link loadType#BIG_ROUND_IMAGE} ,{@link loadType#SMAIL_ROUND_IMAGE}有效
     */
    public static void loadImageNoCache(loadType type, Context context, String url, ImageView view, int roundSize) {
        boolean isCircle = false;
        boolean isSmall = false;
        boolean isRound = false;
        switch (type) {
            case BIG_IMAGE:
                break;
            case BIG_ROUND_IMAGE:
                isRound = true;
                break;
            case SMAIL_ROUND_IMAGE:
                isSmall = true;
                isRound = true;
                break;
            case SMAIL_IMAGE:
                isSmall = true;
                break;
            case BIG_CIRCLE_IMAGE:
                isCircle = true;
                break;
            case SMAIL_CIRCLE_IMAGE:
                isSmall = true;
                isCircle = true;
                break;
        }
        loadImage(context, url, view, isCircle, isSmall, isRound, roundSize, false);
    }


    private static void loadImage(Context context, String url, ImageView view, boolean isCircle, boolean isSmall, boolean isRound, int roundSize, boolean isCache) {
        try {
            // A missing URL, context or view skips the load silently and leaves whatever the view
            // already shows.
            if (!TextUtils.isEmpty(url) && context != null && view != null) {
                // Every later call configures this one request object. The outer catch discards
                // any exception thrown while building or starting it, so failures never reach the
                // caller.
                DrawableTypeRequest<String> stringDrawableTypeRequest = Glide.with(context)
                        .load(url);
                stringDrawableTypeRequest.dontAnimate();
                try {
                    // asBitmap is reached only if the GIF request throws.
                    stringDrawableTypeRequest.asGif();
                } catch (Exception e) {
                    stringDrawableTypeRequest.asBitmap();
                }
                // Circular images get no placeholder, only the transparent drawable on error;
                // other images also show it while loading.
                if (isCircle) {
                    stringDrawableTypeRequest.transform(new BitmapTransformation[]{new GlideCircleTransform(context)});
                    stringDrawableTypeRequest.error(R.drawable.ic_transparency);
                } else {
                    stringDrawableTypeRequest.placeholder(R.drawable.ic_transparency);
                    stringDrawableTypeRequest.error(R.drawable.ic_transparency);
                }

                if (isSmall) {
                    // override fixes the decoded size at 350x350 for small presets and 720x720
                    // otherwise, whatever the view's own size.
                    stringDrawableTypeRequest.override(350, 350);
                } else {
                    stringDrawableTypeRequest.override(720, 720);
                }

                if (isRound) {
                    stringDrawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(context, roundSize)});
                }

                // The no-cache path bypasses memory as well as disk, so each call downloads the
                // image again.
                if (!isCache) {
                    stringDrawableTypeRequest.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);//不做磁盘缓存和内存缓存
                } else {
                    stringDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);//只缓存原图
                }
                // into comes last because it starts the request with everything configured above.
                stringDrawableTypeRequest.into(view);
            }
        } catch (Exception e) {
            // 加载失败时忽略
        }
    }


    /**
     * 清理缓存
     *
     * @param context context
     */
    public static void cleanCache(final Context context) {
        // clearMemory runs on the calling thread, which Glide expects to be the main thread.
        // clearDiskCache deletes files and must run off the main thread, which is why it gets a
        // new Thread; memory is cleared before the disk work even begins.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
