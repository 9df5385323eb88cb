/*
 * Banner image loader for game banners. Each banner item is cast to GameBannerBean, and its pic is
 * loaded through GlideLoadHelper in the big rounded style.
 */
package com.teltarix.kmreader.helper.ADs;

import android.content.Context;
import android.widget.ImageView;

import com.teltarix.kmreader.data.bean.GameBannerBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class BannerGameLoadHelper extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        // An item that is not a GameBannerBean throws ClassCastException here.
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, context, ((GameBannerBean) o).pic, imageView);
    }

}
