/*
 * Binds discover feed items to one of four layouts chosen by item type: no image, one small image,
 * one big image, or up to three images. Every layout ends in convertNoImage, which sets the title,
 * the pinned tag, the author and the read count after any images are loaded. Each bind also
 * records the item's id in statistics, a set the owner reads through getStatistics and empties
 * through clearStatisticData.
 */
package com.teltarix.kmreader.modules.user.discover;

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

public class DiscoverAdapter extends BaseMultiItemQuickAdapter<DiscoverBean, BaseViewHolder> {
    private static final String TAG = "DiscoverAdapter";
    // 统计数据源
    private Set<String> statistics = new HashSet<>();

    public DiscoverAdapter(@Nullable List<DiscoverBean> data) {
        super(data);
        initItemType();
    }

    /**
     * Maps item type values 0 to 3 to their layouts; convert switches on the same four values.
     */
    private void initItemType() {
        addItemType(0, R.layout.item_discover_no_image);
        addItemType(1, R.layout.item_discover_small_image);
        addItemType(2, R.layout.item_discover_big_image);
        addItemType(3, R.layout.item_discover_three_image);
    }

    public void clearStatisticData() {
        statistics.clear();
    }

    public Set<String> getStatistics() {
        return statistics;
    }


    @Override
    protected void convert(BaseViewHolder helper, DiscoverBean item) {
        // The id is recorded before the type switch, so an item whose type matches no case is
        // still counted.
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
            default:
                break;
        }
    }

    private void convertThreeImage(BaseViewHolder helper, DiscoverBean item) {
        // Images load only for pictures present: with two pictures, iv_image1 and iv_image2 get a
        // load call and iv_image3 gets none.
        if (item.pictures.size() >= 1) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.pictures.get(0), (ImageView) helper.getView(R.id.iv_image1));
            if (item.pictures.size() >= 2) {
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.pictures.get(1), (ImageView) helper.getView(R.id.iv_image2));
                if (item.pictures.size() >= 3) {
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.pictures.get(2), (ImageView) helper.getView(R.id.iv_image3));
                }
            }
        }
        convertNoImage(helper, item);
    }

    private void convertBigImage(BaseViewHolder helper, DiscoverBean item) {
        // An empty pictures list skips the image load, and the text fields still bind.
        if (item.pictures.size() >= 1)
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, mContext, item.pictures.get(0), (ImageView) helper.getView(R.id.iv_image));
        convertNoImage(helper, item);
    }

    /**
     * Same as the big-image case but with the small-image load type.
     */
    private void convertSmallImage(BaseViewHolder helper, DiscoverBean item) {
        if (item.pictures.size() >= 1)
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.pictures.get(0), (ImageView) helper.getView(R.id.iv_image));
        convertNoImage(helper, item);
    }

    private void convertNoImage(BaseViewHolder helper, DiscoverBean item) {
        ((TextView) helper.getView(R.id.tv_title)).setText(item.title);
        // setGone takes a visibility flag: true shows the tag with the discover_top text, false
        // removes it from the layout.
        if (item.isTop()) {
            helper.setGone(R.id.tv_tag,true);
            ((TextView) helper.getView(R.id.tv_tag)).setText(mContext.getString(R.string.discover_top));
        } else {
            helper.setGone(R.id.tv_tag,false);
        }
        ((TextView) helper.getView(R.id.tv_author_name)).setText(item.author_name);
        ((TextView) helper.getView(R.id.tv_read_time)).setText(mContext.getString(R.string.discover_read_time, item.read_num_all));
    }
}
