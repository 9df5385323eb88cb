/*
 * Screen for one subject. It reads the title and id that SubjectAdapter put into the launching
 * intent, shows the title in an AppTitleBar added to the title bar container, and attaches a
 * SubjectDetailAdapter to the recycler view. The id is sent to SubjectDetailPresenter, and results
 * come back through onDataChanged, which hands them to the adapter. Tapping the title bar's left
 * image closes the screen.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

import android.view.View;
import android.widget.FrameLayout;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.MvpActivity;
import com.teltarix.kmreader.data.bean.bookstore.SubjectDetailBean;
import com.teltarix.kmreader.widget.AppTitleBar;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

public class SubjectDetailActivity extends MvpActivity<SubjectDetailPresenter> implements View.OnClickListener {
    private FrameLayout titleBar;
    private LxcRecyclerView recycleView;
    private SubjectDetailAdapter adapter;
    private AppTitleBar appTitleBar;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_subject_list);
        initView();
    }

    private void initView() {
        titleBar = (FrameLayout) findViewById(R.id.title_bar);
        recycleView = (LxcRecyclerView) findViewById(com.teltarix.readxszj.R.id.recycle_view);
        appTitleBar = new AppTitleBar(this);
        appTitleBar.setLeftImage(R.drawable.iv_subject_back);
        appTitleBar.setTitleText(getTitleName());
        titleBar.addView(appTitleBar);
        appTitleBar.setBackOnClickListener(this);
        adapter = new SubjectDetailAdapter(this);
        recycleView.setAdapter(adapter);
        // Called last so that the adapter already exists when a response reaches onDataChanged.
        getData();
    }

    public String getTitleName() {
        // Returns null when the launching intent has no title extra.
        return getIntent().getStringExtra(SubjectConstants.SUBJECT_TITLE);
    }

    public void getData() {
        // The id extra is passed as it is; if the extra is missing, the presenter receives null.
        getPresenter().getSubjectDetail(getIntent().getStringExtra(SubjectConstants.ID));
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left_image closes the screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public SubjectDetailPresenter bindPresenter() {
        return new SubjectDetailPresenter();
    }

    public void onDataChanged(SubjectDetailBean response) {
        // The whole response goes to the adapter, which is created in initView before the request
        // is made.
        adapter.updateData(response);
    }
}
