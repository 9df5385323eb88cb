/*
 * Binds each AssortedGroupBean to an item_free_vip_icon row, putting its title in the text view
 * and loading its avatar through GlideLoadHelper into the icon view, using the context held by
 * BaseQuickAdapter.
 */
package com.teltarix.kmreader.modules.book.free;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class FreeVipIconAdapter extends BaseQuickAdapter<AssortedGroupBean, BaseViewHolder> {
    public FreeVipIconAdapter(@Nullable List<AssortedGroupBean> data) {
        super(R.layout.item_free_vip_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssortedGroupBean item) {
        helper.setText(R.id.vip_item_text, item.title);

        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.avatar, (ImageView) (helper.getView(R.id.vip_item_icon)), 1);
    }
}
