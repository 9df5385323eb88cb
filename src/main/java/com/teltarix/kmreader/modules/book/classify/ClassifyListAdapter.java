/*
 * Binds a flat list of categories to rows that show a thumbnail, the category name and a
 * book-count subtitle.
 */
package com.teltarix.kmreader.modules.book.classify;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class ClassifyListAdapter extends BaseQuickAdapter<CateBean, BaseViewHolder> {
    public ClassifyListAdapter(@Nullable List<CateBean> data) {
        super(R.layout.item_classifylist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.thumb, (ImageView) helper.getView(R.id.cate_img),0);
        // book_num is made a string by concatenating it with an empty string, then inserted into
        // the book_booknum format resource, so that resource's placeholder must accept a string.
        helper.setText(R.id.cate_title,item.catename)
                .setText(R.id.cate_subtitle, String.format(mContext.getString(R.string.book_booknum),""+item.book_num));

    }
}
