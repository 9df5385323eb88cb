/*
 * Renders leisure banner pages as padded image views with rounded corners, loading each page's
 * picture from a LeisureBannerBean.
 */
package com.teltarix.kmreader.helper;

import android.content.Context;
import android.widget.ImageView;

import com.teltarix.kmreader.data.bean.leisure.LeisureBannerBean;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class LeisureBannerImage extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = super.createImageView(context);
        int dp10 = (int) ViewUtils.dip2px(context, 12);
        int dp15 = (int) ViewUtils.dip2px(context, 15);
        // Top padding is 12dp and both sides 15dp; the bottom gets none.
        imageView.setPadding(dp15, dp10, dp15, 0);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        LeisureBannerBean bannerBean = (LeisureBannerBean) o;
        // Items must be LeisureBannerBean objects or the cast throws; the 10 is handed to the
        // helper with the rounded-image type.
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, context, bannerBean.getPic(), imageView, 10);
    }

}
