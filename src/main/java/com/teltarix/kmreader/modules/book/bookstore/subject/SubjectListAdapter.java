/*
 * Binds each BookListBean in the subject list to a row showing its title, description and a
 * rounded thumbnail. convert hands the item to the custom ViewHolder. Its setValue then fills the
 * views by id from the row layout given to the constructor.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

public class SubjectListAdapter extends BaseQuickAdapter<BookListBean, SubjectListAdapter.ViewHolder> {

    public SubjectListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, BookListBean item) {
        helper.setValue(item);
    }

    class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setValue(BookListBean bookListBean) {
            ImageView imageView = getView(R.id.iv_subject_image);
            setText(R.id.tv_subject_name, bookListBean.title);
            setText(R.id.tv_subject_desc, bookListBean.description);
            // Uses the small rounded image style. mContext is the adapter's context, reachable
            // here because ViewHolder is an inner class.
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bookListBean.thumb, imageView, 6);
        }
    }
}
