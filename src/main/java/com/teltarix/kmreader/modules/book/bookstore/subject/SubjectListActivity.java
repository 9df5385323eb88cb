/*
 * Shows the list of book subjects and opens a subject's detail page when one is tapped. onCreate
 * sets the layout, then initView adds the title bar and attaches a SubjectListAdapter. Only after
 * that does it ask SubjectListPresenter for the list, so the adapter already exists when
 * onDataChanged uses it. Tapping the back image finishes the activity.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.MvpActivity;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.widget.AppTitleBar;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.util.List;

public class SubjectListActivity extends MvpActivity<SubjectListPresenter> implements View.OnClickListener {

    private LxcRecyclerView recycleView;
    private FrameLayout titleBar;
    private AppTitleBar appTitleBar;
    private SubjectListAdapter adapter;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_subject_list);
        initView();
    }


    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        recycleView = findViewById(com.teltarix.readxszj.R.id.recycle_view);

        // The title bar is built in code and added into the title_bar frame. This activity is its
        // back click listener, handled in onClick.
        appTitleBar = new AppTitleBar(this);
        appTitleBar.setLeftImage(R.drawable.iv_subject_back);
        appTitleBar.setTitleText(R.string.book_subject);
        titleBar.addView(appTitleBar);
        appTitleBar.setBackOnClickListener(this);

        recycleView.setAdapter(adapter = new SubjectListAdapter(R.layout.item_subject_list));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row's BookListBean supplies both extras: book_id goes under the key "id"
            // and the title under "subject_title". When there is no item at that position, nothing
            // is opened.
            BookListBean item = (BookListBean) adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(this, SubjectDetailActivity.class);
                intent.putExtra("id", item.book_id);
                intent.putExtra("subject_title", item.title);
                startActivity(intent);
            }
        });
        getPresenter().getSubjectList();
    }

    @Override
    public SubjectListPresenter bindPresenter() {
        return new SubjectListPresenter();
    }

    /**
     * Replaces the whole list with the presenter's result rather than appending to it.
     */
    public void onDataChanged(List<BookListBean> data) {
        adapter.setNewData(data);
    }

    /**
     * Builds a sample subject with a fixed title, description and thumbnail.
     */
    BookListBean getBookList() {
        BookListBean bookListBean = new BookListBean();
        bookListBean.title = "测试专题";
        bookListBean.description = "测试专题描述";
        bookListBean.thumb = "http://test.example/uploads/2019-11-01/5dbb8d592ca54.png";
        return bookListBean;
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view id is left_image closes the page; any other view reaching this
        // listener is ignored.
        if (R.id.left_image == v.getId()) {
            finish();
        }
    }
}
