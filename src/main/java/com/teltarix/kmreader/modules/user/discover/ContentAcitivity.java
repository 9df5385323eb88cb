/*
 * Shows one chapter's content fetched from the K17ContentProvider SDK. The book and chapter ids
 * come from the launching intent, each defaulting to 0 when absent, and are sent as strings when
 * the OK button is pressed. Each successful response adds a new TextView with the HTML-rendered
 * content to the directory layout, so repeated presses append rather than replace. Failures show a
 * toast with the error code and display message.
 */
package com.teltarix.kmreader.modules.user.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.burst.k17reader_sdk.K17ContentProvider;
import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.ChapterContentDTO;
import com.burst.k17reader_sdk.exception.ApiException;
import com.burst.k17reader_sdk.observer.onRequestFinishedListener;
import com.teltarix.kmreader.R;

public class ContentAcitivity extends AppCompatActivity {


    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_17k_detail);
        EditText idEt = findViewById(R.id.et_id);
        LinearLayout ll_directory = findViewById(R.id.ll_directory);
        // The id field is hidden because this screen takes its ids from the intent rather than
        // from typed input.
        idEt.setVisibility(View.GONE);
        final long bookId = getIntent().getLongExtra("bookId", 0);
        final long chapterId = getIntent().getLongExtra("chapterId", 0);
        final TextView tvContent = findViewById(R.id.tv_content);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids become strings by concatenation with an empty string; for example
                // chapterId 12 becomes "12".
                K17ContentProvider.getInstance().getChapterContent("" + bookId, chapterId + "", new onRequestFinishedListener<BaseBean<ChapterContentDTO>>() {
                    @Override
                    public void onNext(BaseBean<ChapterContentDTO> bean) {
                        TextView textView = new TextView(mContext);
                        textView.setText(Html.fromHtml(bean.content.toString()));
                        ll_directory.addView(textView);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The SDK's own error handling runs first, then a toast shows the error as
                        // code:message.
                        super.onError(e);

                        Toast.makeText(mContext, e.getCode() + ":" + e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


}
