/*
 * Binds discover feed entries to one of four layouts chosen by item type: no image, small image,
 * big image or three images. It also records the id of each entry it binds. Each image layout
 * loads its pictures through GlideLoadHelper, then calls convertNoImage to fill the title, pinned
 * tag, author and read count. getStatistics exposes the collected ids and clearStatisticData
 * empties them. Because they are kept in a set, an entry bound again after scrolling is recorded
 * once.
 */
package com.teltarix.kmreader.modules.discover;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.discover.DiscoverBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发现 adapter
 */
public class DiscoverAdapter extends BaseMultiItemQuickAdapter<DiscoverBean, BaseViewHolder> {
    private static final String TAG = "DiscoverAdapter";

    //统计的数据
    private Set<String> statistics = new HashSet<>();

    public DiscoverAdapter(@Nullable List<DiscoverBean> data) {
        super(data);
        initItemType();
    }

    /**
     * convert's switch handles only types 0 to 3; an entry of any other type only gets its id
     * recorded.
     */
    private void initItemType() {
        // 0: 无图, 1: 小图, 2: 大图, 3: 三图
        addItemType(0, R.layout.item_discover_no_image);
        addItemType(1, R.layout.item_discover_small_image);
        addItemType(2, R.layout.item_discover_big_image);
        addItemType(3, R.layout.item_discover_three_image);
    }

    /**
     * Empties the recorded ids but keeps the same set object, so a reference from getStatistics
     * sees the clear.
     */
    public void clearStatisticData() {
        statistics.clear();
    }

    /**
     * Returns the live set itself, so later binds keep adding to what the caller holds.
     */
    public Set<String> getStatistics() {
        return statistics;
    }

    /**
     * Recording comes before the type switch, so ids are collected for every bound entry whatever
     * its type.
     */
    @Override
    protected void convert(BaseViewHolder helper, DiscoverBean item) {
        //添加统计数据
        statistics.add(item.id);

        switch (item.getItemType()) {
            case 0:
                convertNoImage(helper, item);
                break;
            case 1:
                convertSmallImage(helper, item);
                break;
            case 2:
                convertBigImage(helper, item);
                break;
            case 3:
                convertThreeImage(helper, item);
                break;
        }
    }

    private void convertThreeImage(BaseViewHolder helper, DiscoverBean data) {
        // Loads up to three pictures in order. With two pictures only iv_image1 and iv_image2 are
        // loaded, and iv_image3 is not touched.
        if (data.pictures.size() >= 1) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, data.pictures.get(0), (ImageView) helper.getView(R.id.iv_image1));

            if (data.pictures.size() >= 2) {
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, data.pictures.get(1), (ImageView) helper.getView(R.id.iv_image2));
                if (data.pictures.size() >= 3) {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, data.pictures.get(2), (ImageView) helper.getView(R.id.iv_image3));
                }
            }
        }
        // Text fields are filled the same way in every layout, so each image variant ends by
        // calling convertNoImage.
        convertNoImage(helper, data);
    }

    /**
     * An empty pictures list skips the image load; the big layout differs from the small one only
     * in the load type.
     */
    private void convertBigImage(BaseViewHolder helper, DiscoverBean data) {
        if (data.pictures.size() >= 1) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, mContext, data.pictures.get(0), (ImageView) helper.getView(R.id.iv_image));
        }
        convertNoImage(helper, data);
    }

    private void convertSmallImage(BaseViewHolder helper, DiscoverBean data) {
        if (data.pictures.size() >= 1) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, data.pictures.get(0), (ImageView) helper.getView(R.id.iv_image));
        }
        convertNoImage(helper, data);
    }

    private void convertNoImage(BaseViewHolder helper, DiscoverBean data) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(data.title);

        // setGone takes a visible flag here: true shows the tag with the pinned label, false hides
        // it.
        if (data.isTop()) {
            helper.setGone(R.id.tv_tag, true);
            TextView tvTop = helper.getView(R.id.tv_tag);
            tvTop.setText(mContext.getString(R.string.discover_top));
        } else {
            helper.setGone(R.id.tv_tag, false);
        }

        TextView author_name = helper.getView(R.id.tv_author_name);
        author_name.setText(data.author_name);

        TextView read_name = helper.getView(R.id.tv_read_time);
        // read_num_all fills the format argument of the discover_read_time string.
        read_name.setText(mContext.getString(R.string.discover_read_time, data.read_num_all));
    }
}
