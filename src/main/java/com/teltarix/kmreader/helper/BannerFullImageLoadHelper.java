/*
 * Banner image loader that stretches each BannerBean thumb over its whole view. The image is
 * loaded through GlideLoadHelper in the big, unrounded style.
 */
package com.teltarix.kmreader.helper;

import android.content.Context;
import android.widget.ImageView;

import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class BannerFullImageLoadHelper extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        // FIT_XY is set before loading, so the image fills the view edge to edge and ignores its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, context, ((BannerBean) o).thumb, imageView);
    }

}
