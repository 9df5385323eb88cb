/*
 * Shows subject cards followed by one "read more" footer, using a plain RecyclerView.Adapter over
 * a list the caller owns. getItemCount adds one slot for the footer when the list is non-empty,
 * and getItemViewType maps that extra slot to the footer type. onBindViewHolder sizes and fills
 * only the content rows. Both row kinds share one click listener: a content row opens the detail
 * screen using the bean stored as its tag, and the footer opens the subject list.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.modules.book.bookstore.OnStatisticsObserver;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter {
    /**
     * The same list instance the caller passed in; replaceData changes it in place.
     */
    private List<BookListBean> list;
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_CONTENT = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Optional; notified each time a content row is bound, not when it is created.
     */
    private OnStatisticsObserver onStatisticsObserver;

    public void setOnStatisticsObserver(OnStatisticsObserver onStatisticsObserver) {
        this.onStatisticsObserver = onStatisticsObserver;
    }

    public SubjectAdapter(Context context, List<BookListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CONTENT) {
            // Inflated without a parent, so the root's XML layout params are not applied;
            // onBindViewHolder sets explicit params instead.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_store_subject, null, false);
            // The shared listener decides what to open from the clicked view's id.
            view.setOnClickListener(onClickListener);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.subject_footer_view, parent, false);
            view.setOnClickListener(onClickListener);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Each card is 335dp wide with wrap-content height, and only the first card gets a
            // 10dp left margin; at density 2 that is a 670px width and a 20px margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (dp2px(335), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                params.leftMargin = dp2px(10);
            } else {
                params.leftMargin = 0;
            }
            ViewHolder holder1 = ((ViewHolder) holder);
            holder1.view.setLayoutParams(params);
            // The bean is stored as the tag so that onClickListener can read it back when the card
            // is tapped.
            holder1.view.setTag(list.get(position));
            holder1.setValue(list.get(position));
            if (onStatisticsObserver != null) {
                onStatisticsObserver.onItemShow(list.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot just past the last bean; e.g. 3 beans give a count of 4, with
        // positions 0–2 as content and 3 as the footer.
        if (position > 0 && (position == list.size())) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer.
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    public void replaceData(List<BookListBean> list) {
        // When the caller passes the held list itself, clearing it first would empty it before
        // addAll, so the copy is skipped and only the refresh runs.
        if (list != this.list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView ivSubjectImage;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            this.view = view;
            ivSubjectImage = (ImageView) view.findViewById(R.id.iv_subject_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_subject_name);
        }

        public void setValue(BookListBean bean) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, bean.thumb, ivSubjectImage, 4);
            tvTitle.setText(bean.title);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        View view;

        public FooterViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            this.view = view;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Content rows: a missing tag does nothing; otherwise the bean's title and id are
                // sent to SubjectDetailActivity under the SubjectConstants keys.
                case R.id.subject_layout:
                    BookListBean bean = (BookListBean) v.getTag();
                    if (bean != null) {
                        Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                        intent.putExtra(SubjectConstants.SUBJECT_TITLE, bean.title);
                        intent.putExtra(SubjectConstants.ID, bean.id);
                        mContext.startActivity(intent);
                    }
                    break;
                // Footer: opens SubjectListActivity with no extras; clicks on any other view id
                // fall through with no action.
                case R.id.layout_read_more:
                    Intent intent = new Intent(mContext, SubjectListActivity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Converts dp to pixels using the screen density, adding 0.5 before the int cast to round half
     * up: 335dp at density 1.5 gives 502.5 + 0.5, which is 503px.
     */
    final int dp2px(int dp) {
        return (int)(dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
