/*
 * Binds recommended book items to rows showing title, description, category tag, a number tag and
 * a cover image loaded with GlideLoadHelper's small-image type. Clicks on the read button are
 * registered so they reach the adapter's child click listener.
 */
package com.teltarix.kmreader.modules.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.TasteRecomendBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class TasteRecomendAdapter extends BaseQuickAdapter<TasteRecomendBean,BaseViewHolder> {
    /**
     * Held from the constructor and used only for the cover image load.
     */
    private Context mContext;
    public TasteRecomendAdapter(int layoutResId, @Nullable List<TasteRecomendBean> data,Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TasteRecomendBean item) {
        helper.setText(R.id.item_taste_book_title,item.getName())
                .setText(R.id.item_taste_book_desc,item.getDes())
                .setText(R.id.item_taste_tag1,item.getCatename())
                .setText(R.id.item_taste_tag2,item.getNum());
        helper.addOnClickListener(R.id.item_taste_read);
        // An empty category name hides the first tag rather than showing a blank label.
        if (item.getCatename().isEmpty()){
            helper.getView(R.id.item_taste_tag1).setVisibility(View.GONE);
        }

        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE,mContext,item.getLogo(), (ImageView) helper.getView(com.teltarix.readxszj.R.id.book_cover));
    }
}
