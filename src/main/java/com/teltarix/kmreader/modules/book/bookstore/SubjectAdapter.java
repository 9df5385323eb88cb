/*
 * Binds BannerBean items into subject rows, loading each item's thumb image into one ImageView
 * whose height is fixed by a width-to-height ratio. The height is computed once in the constructor
 * from the screen width, and convert applies it on every bind.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {
    int hight ;

    public SubjectAdapter(@Nullable List data, Context mContext) {
        super(R.layout.item_subject, data);
        this.mContext = mContext;
        float[] ratios = ViewUtils.getRatio(350,150);
        // The height is the screen width divided by ratios[0] and multiplied by ratios[1], worked
        // out in float and then truncated to int. A rotation or a change in width after
        // construction is not picked up.
        this.hight = (int) (AppConfig.getInstance().getScreenWidth(mContext)/ratios[0]*ratios[1]);

    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {
        // Lollipop and newer load the plain big-image type with argument 1. Older versions use the
        // rounded variant with argument 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, mContext, item.thumb, (ImageView) helper.getView(R.id.subject_img),
                    1);
        } else {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, mContext, item.thumb, (ImageView) helper.getView(R.id
                            .subject_img),
                    3);
        }

        /**根据比例设置图片高度**/
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,hight);
        // New params are set on every bind, so a recycled row always has the ratio height,
        // whatever params it had before.
        helper.getView(R.id.subject_img).setLayoutParams(params);
    }
}
