/*
 * Banner image loader for BannerBean items. It casts each item and loads its thumb in the big
 * rounded style, leaving the view's scale type unchanged.
 */
package com.teltarix.kmreader.helper;

import android.content.Context;
import android.widget.ImageView;

import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoadHelper extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, context, ((BannerBean) o).thumb, imageView);
    }

}
