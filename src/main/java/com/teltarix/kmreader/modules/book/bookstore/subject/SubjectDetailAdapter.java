/*
 * Renders a subject detail page as three fixed rows: a header with the subject's description and
 * large image, a recommended-book list, and a "you may like" grid. The adapter keeps its own
 * SubjectDetailBean, whose three lists start empty. updateData copies each non-empty incoming list
 * into that bean and then resets the adapter to the three Type rows. convert picks the row's work
 * by item type and reads the matching list from the held bean. When that list is empty it returns
 * early, so the row keeps its inflated layout unfilled.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.bookstore.SubjectDetailBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectDetailAdapter<B extends MultiItemEntity, V extends BaseViewHolder> extends BaseMultiItemQuickAdapter<B, V> {

    private Context context;

    private final int TYPE_SUBJECT = 0;
    private final int TYPE_RECOMMEND = 1;
    private final int TYPE_LIKE = 2;

    /**
     * Row markers in display order. The adapter's data is set only to these three Type objects,
     * never to the beans themselves, so position 0 is the header, 1 the recommendations and 2 the
     * likes.
     */
    private List<Type> typeList = new ArrayList<Type>() {
        {
            add(new Type(TYPE_SUBJECT));
            add(new Type(TYPE_RECOMMEND));
            add(new Type(TYPE_LIKE));
        }
    };

    private final SubjectDetailBean subjectDetailBean;

    public SubjectDetailAdapter(Context context) {
        // Starts with no rows; rows appear only after updateData calls setNewData. The three lists
        // are created empty here so the isEmpty checks in convert and in the *IsEmpty methods work
        // before any data arrives.
        super(null);
        subjectDetailBean = new SubjectDetailBean();
        subjectDetailBean.setAd_type(new ArrayList<>());
        subjectDetailBean.setSpecial_tj(new ArrayList<>());
        subjectDetailBean.setSpecial_like(new ArrayList<>());
        addItemType(TYPE_SUBJECT, R.layout.layout_subject_header);
        addItemType(TYPE_RECOMMEND, R.layout.layout_subject_recommend);
        // The recommend and like rows share one layout; convert tells them apart by type and
        // configures the inner list differently for each.
        addItemType(TYPE_LIKE, R.layout.layout_subject_recommend);
        this.context = context;
    }

    public void updateData(SubjectDetailBean subjectDetailBean) {
        // An incoming list that is empty does not clear the one already held. For example, a
        // refresh with an empty special_like keeps the previous like items on screen.
        if (subjectDetailBean == null) return;
        if (!subjectDetailBean.getAd_type().isEmpty()) {
            this.subjectDetailBean.getAd_type().clear();
            this.subjectDetailBean.getAd_type().addAll(subjectDetailBean.getAd_type());
        }

        if (!subjectDetailBean.getSpecial_tj().isEmpty()) {
            this.subjectDetailBean.getSpecial_tj().clear();
            this.subjectDetailBean.getSpecial_tj().addAll(subjectDetailBean.getSpecial_tj());
        }

        if (!subjectDetailBean.getSpecial_like().isEmpty()) {
            this.subjectDetailBean.getSpecial_like().clear();
            this.subjectDetailBean.getSpecial_like().addAll(subjectDetailBean.getSpecial_like());
        }

        // The Type rows are passed as B through an unchecked cast. setNewData rebinds all three
        // rows, which re-reads the lists just copied.
        setNewData((List<B>) getTypeList());
    }

    @Override
    protected void convert(V helper, B item) {
        if (item.getItemType() == TYPE_SUBJECT) {
            if (titleIsEmpty()) {
                return;
            }
            // Only the first ad_type entry feeds the header; any further entries are not shown.
            BookListBean bookListBean = subjectDetailBean.getAd_type().get(0);
            helper.setText(R.id.tv_subject_desc, bookListBean.description);
            ImageView imageView = helper.getView(R.id.iv_subject_image);
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, imageView.getContext(), bookListBean.thumb, imageView);
        } else if (item.getItemType() == TYPE_RECOMMEND) {
            if (recommendIsEmpty()) {
                return;
            }
            LxcRecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // Recommendations lay out as a single vertical column and RecommendAdapter gets mode
            // 1; the like row below uses a 4-column grid and mode 2.
            recyclerView.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1);
            helper.setText(R.id.tv_subject_title, helper.getView(R.id.tv_subject_title).getContext().getText(R.string.subject_recommend));
            // A new inner adapter is built on every bind and wraps the held list itself, so it
            // sees whatever updateData last copied in.
            recyclerView.setAdapter(new RecommendAdapter(context, 1, subjectDetailBean.getSpecial_tj()));
        } else if (item.getItemType() == TYPE_LIKE) {
            if (likeIsEmpty()) {
                return;
            }
            LxcRecyclerView recyclerView = helper.getView(R.id.recycler_view);
            helper.setText(R.id.tv_subject_title, helper.getView(R.id.tv_subject_title).getContext().getText(R.string.search_think_likes));
            recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
            recyclerView.setAdapter(new RecommendAdapter(context, 2, subjectDetailBean.getSpecial_like()));
        }
    }

    public boolean titleIsEmpty() {
        return subjectDetailBean.getAd_type().isEmpty();
    }

    public boolean recommendIsEmpty() {
        return subjectDetailBean.getSpecial_tj().isEmpty();
    }

    public boolean likeIsEmpty() {
        return subjectDetailBean.getSpecial_like().isEmpty();
    }

    /**
     * Returns the live list, not a copy; updateData hands this same object to setNewData.
     */
    public List<Type> getTypeList() {
        return typeList;
    }

    /**
     * Carries only the view-type number that BaseMultiItemQuickAdapter uses to choose the layout
     * registered with addItemType.
     */
    class Type implements MultiItemEntity, Serializable {

        private int type;

        Type(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }
}
