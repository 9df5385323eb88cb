/*
 * Binds comment rows whose layout mode is fixed by the Type passed at construction. Each row gets
 * avatar, name, content and like count. The Type then decides which of the time, reply count and
 * like views are shown, and how the like icon and colour reflect the item's has_like flag. Taps on
 * the like view are reported through the adapter's child-click listener.
 */
package com.teltarix.kmreader.modules.book.comment;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.CommentListBean;
import com.teltarix.kmreader.util.DateUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentListBean,BaseViewHolder> {
    public enum Type{
        isSimple,
        list,
        detailelist
    }
    /**
     * Set once in the constructor and never changed afterwards, so a different layout mode needs a
     * new adapter.
     */
    Type type;
    String bookName = "";
    public CommentListAdapter(Type type,@Nullable List<CommentListBean> data) {
        super(R.layout.item_discuss_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentListBean item) {

        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_CIRCLE_IMAGE,mContext,item.avatar,
                (ImageView) holder.getView(R.id.discuss_img));
        holder.setText(R.id.discuss_title,item.username)
                .setText(R.id.discuss_content,item.content).setText(R.id.discuss_like,item.like_num+"");

        // Formatted once per bind and then reused by every Type branch.
        String time = DateUtils.TimeCompare(item.addtime);
        holder.addOnClickListener(R.id.discuss_like);

        Drawable comment = mContext.getResources().getDrawable(R.drawable.ic_comment);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon has empty bounds.
        comment.setBounds(0, 0, comment.getMinimumWidth(), comment.getMinimumHeight());
        ((TextView) holder.getView(R.id.discuss_answer_count)).setCompoundDrawables(comment, null, null, null);

        switch (type){
            case isSimple:
                // In this library's holder, setGone(id, true) makes the view visible and false
                // hides it, so isSimple shows both the time and the reply count.
                holder.setGone(R.id.discuss_time,true).setGone(R.id.discuss_answer_count,true);

                Drawable like;
                // Only has_like == 1 counts as liked; any other value, including 0 or an
                // unexpected code, gets the unliked icon and the hint colour.
                if(item.has_like == 1){
                    like = mContext.getResources().getDrawable(R.drawable.ic_like);
                    holder.setTextColor(R.id.discuss_like, mContext.getResources().getColor(R.color.base_theme_color));

                }else {
                    like= mContext.getResources().getDrawable(R.drawable.ic_unlike);
                    holder.setTextColor(R.id.discuss_like, mContext.getResources().getColor(R.color.base_text_hint));
                }
                like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                ((TextView) holder.getView(R.id.discuss_like)).setCompoundDrawables(like, null, null, null);



                holder.setText(R.id.discuss_answer_count,item.reply_num+"")
                        .setText(R.id.discuss_time,time);
                break;
            case list:
                // The theme text colour set here is replaced by the has_like branch below, which
                // sets the like colour again in both cases.
                holder.setGone(R.id.discuss_time,true).setGone(R.id.discuss_answer_count,true)
                        .setText(R.id.discuss_time,time).setTextColor(R.id.discuss_like, mContext.getResources().getColor(R.color.base_text_theme_color));

                holder.setText(R.id.discuss_answer_count,item.reply_num+"");
                Drawable like1;

                if(item.has_like == 1){
                    like1 = mContext.getResources().getDrawable(R.drawable.ic_like);
                    holder.setTextColor(R.id.discuss_like, mContext.getResources().getColor(R.color.base_theme_color));

                }else {
                    like1= mContext.getResources().getDrawable(R.drawable.ic_unlike);
                    holder.setTextColor(R.id.discuss_like, mContext.getResources().getColor(R.color.base_text_hint));
                }
                like1.setBounds(0, 0, like1.getMinimumWidth(), like1.getMinimumHeight());
                ((TextView) holder.getView(R.id.discuss_like)).setCompoundDrawables(like1, null, null, null);
                break;
            // Detail rows show the time but hide the reply count and like views, so no like icon
            // or colour is applied here.
            case detailelist:
                holder.setGone(R.id.discuss_time,true).setGone(R.id.discuss_answer_count,false).setGone(R.id.discuss_like,false)
                        .setText(R.id.discuss_time,time);break;
        }
    }

    /**
     * Triggers a rebind of every visible row even though only the stored name changes.
     */
    public void setBookName(String bookName){
        this.bookName = bookName;
        notifyDataSetChanged();
    }
}
