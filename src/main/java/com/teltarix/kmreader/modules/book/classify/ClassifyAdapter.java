/*
 * Renders a sectioned category grid, with header rows showing a section title and content rows
 * showing a category thumbnail and name. BaseSectionQuickAdapter calls convertHead or convert for
 * each row, using the two layouts given to the constructor.
 */
package com.teltarix.kmreader.modules.book.classify;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.data.bean.CateSection;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.readxszj.R;

import java.util.List;

public class ClassifyAdapter extends BaseSectionQuickAdapter<CateSection,BaseViewHolder>{
    /**
     * layoutResId inflates content rows and sectionHeadResId inflates header rows; data holds both
     * kinds in display order.
     */
    public ClassifyAdapter(int layoutResId, int sectionHeadResId, List<CateSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }
    @Override
    protected void convertHead(BaseViewHolder helper, CateSection item) {
        // Header rows carry only their title string in item.header, and no CateBean is read here.
        helper.setText(R.id.tv_type,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateSection item) {
        // item.t is cast to CateBean, so content sections must wrap CateBean. These view ids come
        // from com.teltarix.kmreader.R, while convertHead uses com.teltarix.readxszj.R.
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, ((CateBean) item.t).thumb, (ImageView) helper.getView(com.teltarix.kmreader.R.id.iv_book),0);
        helper.setText(com.teltarix.kmreader.R.id.tv_book_name,((CateBean) item.t).catename);
    }
}
