/*
 * Dialog that lists recommended books and lets the user open one or add them all to the bookshelf.
 * The list and context are stored by the constructor and only handed to the adapter in onCreate,
 * so they must be set before the dialog is shown. Tapping an item's child view opens that book's
 * detail fragment through the hosting BaseActivity. The collect button sends every listed book id
 * and sort value as comma-joined strings to addBookRack, and on a success code opens the main
 * screen. The close button dismisses the dialog and also finishes the host activity.
 */
package com.teltarix.kmreader.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.data.bean.TasteRecomendBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.user.TasteRecomendAdapter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.List;

import rx.Observer;

public class TasteDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mCollect;
    private RecyclerView recyclerView;
    private TasteRecomendAdapter mTasteRecomendAdapter;
    private List<TasteRecomendBean> mBeanList;

    /**
     * The context is later cast to Activity and BaseActivity, so it must be an instance of
     * BaseActivity, not an application context.
     */
    public TasteDialog(Context context,List<TasteRecomendBean> beanList) {
        this(context, R.style.otherDialog);
        mContext = context;
        mBeanList = beanList;
    }

    public TasteDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_taste_recommend);
        ImageView close = (ImageView) findViewById(R.id.dialog_taste_close);
        mCollect = (TextView) findViewById(R.id.dialog_taste_collect);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_taste_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mTasteRecomendAdapter = new TasteRecomendAdapter(R.layout.item_taste_recommond,mBeanList,mContext);
        mTasteRecomendAdapter.bindToRecyclerView(recyclerView);
        // The position indexes the adapter's current data, which starts as the list passed to the
        // constructor.
        mTasteRecomendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TasteRecomendBean taste = mTasteRecomendAdapter.getData().get(position);
            goToRead(taste);
        });
        close.setOnClickListener(this);
        mCollect.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_taste_close:
                // Closing ends the host activity as well, so the host screen is not left open
                // behind the dialog.
                dismiss();
                ((Activity)mContext).finish();
                break;
            case R.id.dialog_taste_collect:
                // Each value is followed by a comma, so books 12 and 34 with sorts 1 and 2 give
                // "12,34," and "1,2,"; an empty list sends two empty strings.
                StringBuilder bookIds = new StringBuilder();
                StringBuilder sort = new StringBuilder();
                for (TasteRecomendBean bean : mTasteRecomendAdapter.getData()) {
                    bookIds.append(bean.getBook_id());
                    bookIds.append(",");
                    sort.append(bean.getSort());
                    sort.append(",");
                }

                collect(bookIds.toString(),sort.toString());
                break;
            default:
                break;
        }
    }

    private void collect(String bookIdStr, String sortStr) {
        HttpControl.getInstance().addBookRack(bookIdStr, sortStr, null,
                new Observer<ObjectBean<Object>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed once the request stream completes, whatever the
                        // returned code was.
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ObjectBean<Object> bean) {
                        // Only code 1 counts as success; any other code shows no toast and does
                        // not navigate, but the dialog still closes when the stream completes.
                        if (bean.code == 1) {
                            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            toMainBookRackPage();
                        }
                    }
                });
    }

    private void goToRead(TasteRecomendBean bean) {
        Intent intent = new Intent();
        intent.putExtra("_id1", bean.getBook_id());
        intent.putExtra("title", bean.getName());
        intent.putExtra("channel", bean.getChannel());
        intent.putExtra("third_book_id", bean.getThird_book_id());
        ((BaseActivity) mContext).startFragment(intent, BookInfoFragment.class);
        dismiss();
    }

    private void toMainBookRackPage() {
        // The main screen is started with a main_module extra set to book_rack, naming the section
        // it should show.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("main_module", "book_rack");
        mContext.startActivity(intent);
    }

}
