/*
 * Sizes views for images and book covers relative to the screen width taken from AppConfig. One
 * loadImage stretches a downloaded bitmap to full screen width while keeping its aspect ratio; the
 * other hands a 600x600 bitmap to the caller's target. The two cover formatters compute a fixed
 * cover size once and store it on the AppConfig singleton, so every cover of that kind matches.
 * loadBookImage scales a size given on a 750-wide design to the screen and memoises the results in
 * two static SparseArrays shared by all callers.
 */
package com.teltarix.kmreader.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.util.Logger;

public class ImageUtils {

    /**
     * Reference width against which loadBookImage's width and height arguments are measured.
     */
    public static final float WIDTH = 750.f;
    public static SparseArray<Integer> widthSparseArray = new SparseArray<>();   //按原始宽/高缓存计算后的尺寸
    public static SparseArray<Integer> heightSparseArray = new SparseArray<>();

    public static void loadImage(final Context context,String url, final ImageView view, final ViewGroup.LayoutParams params){
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
                int width = (int) AppConfig.getInstance().getScreenWidth(context);
                // Height keeps the bitmap's aspect ratio at screen width: a 540x300 bitmap on a
                // 1080-wide screen gets 1080x600.
                int height = (int) (AppConfig.getInstance().getScreenWidth(context) / resource.getWidth()
                        * resource.getHeight());

                params.height = height;
                params.width = width;
                view.setLayoutParams(params);
            }
        });
    }

    public static void loadImage(final Context context, String url, SimpleTarget<Bitmap> simpleTarget){
        // The bitmap is requested at 600x600 and delivered to the given target; no view sizing
        // happens here.
        Glide.with(context).load(url).asBitmap().override(600,600).into(simpleTarget);
    }

    public static void formatBookCover(final Context context, View coverView, ViewGroup.LayoutParams layoutParams){
        // Zero in either stored dimension means the size is not yet computed, so both are
        // recalculated together. Example: on a 1080 screen the width is 1080/4.87013 ≈ 221 and the
        // height 221/154*214 ≈ 307 after truncation.
        if (AppConfig.getInstance().coverHight == 0 || AppConfig.getInstance().coverWidth == 0){
            //首次计算图书详情页封面的长宽，之后所有图书详情的封面都用 单例存储的 图片长宽，确保所有封面大小一致
            AppConfig.getInstance().coverWidth = (int) (AppConfig.getInstance().getScreenWidth(context)/4.87013f);                //封面宽度为屏幕宽度的 1/4.87013，宽高比 154:214
            AppConfig.getInstance().coverHight = (int) (AppConfig.getInstance().coverWidth /154.0f *214.0f);
        }
        layoutParams.width = AppConfig.getInstance().coverWidth;
        layoutParams.height = AppConfig.getInstance().coverHight;
        coverView.setLayoutParams(layoutParams);
        Logger.log("formatBookCover width-->"+layoutParams.width+"height--->"+layoutParams.height);
    }

    public static void formatBookRackCover(final Context context, final View coverView, ViewGroup.LayoutParams layoutParams){
        // Same scheme with its own fields: a 1080 screen gives width 279 and height 382.
        if (AppConfig.getInstance().coverRackHight == 0 || AppConfig.getInstance().coverRackWidth == 0){
            //首次计算书架封面的长宽，之后所有书架封面都用 单例存储的 图片长宽，确保所有封面大小一致
            AppConfig.getInstance().coverRackWidth = (int) (AppConfig.getInstance().getScreenWidth(context)/3.8659794f);                //封面宽度为屏幕宽度的 1/3.8659794，宽高比 194:266
            AppConfig.getInstance().coverRackHight = (int) (AppConfig.getInstance().coverRackWidth /194.0f *266.0f);
        }
        layoutParams.width = AppConfig.getInstance().coverRackWidth;
        layoutParams.height = AppConfig.getInstance().coverRackHight;
        coverView.setLayoutParams(layoutParams);
    }

    public static void loadBookImage(final Context context, final View view, ViewGroup.LayoutParams imageParams, int width, int height) {
        if (imageParams == null)
            imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int imageWidth, imageHeight;
        // Widths and heights are memoised in separate arrays keyed by the raw arguments. A hit
        // needs both keys present, and each stored value is the one computed when that key was
        // first seen.
        if (widthSparseArray.get(width) != null && heightSparseArray.get(height) != null) {
            imageWidth = widthSparseArray.get(width);
            imageHeight = heightSparseArray.get(height);
        } else {
            // Example: width 150 and height 200 on a 1080 screen give 1080/(750/150) = 216 and
            // 216/150*200 = 288.
            imageWidth = (int) (AppConfig.getInstance().getScreenWidth(context) / (WIDTH / width));
            widthSparseArray.put(width, imageWidth);
            imageHeight = (int) (imageWidth / (float) width * height);
            heightSparseArray.put(height, imageHeight);
        }
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        Logger.log("loadBookImage width-->"+imageParams.width+"height--->"+imageParams.height);
        view.setLayoutParams(imageParams);
    }

}
