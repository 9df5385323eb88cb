/*
 * Looks up a book by the id typed into the text field and shows its details. The OK button
 * requests book detail from K17ContentProvider and shows the content's toString text and cover
 * image. The directory button opens DirectoryActivity with the typed id as the bookId extra. Both
 * handlers trim the input and do nothing when it is empty, and request failures show a toast with
 * the error code and display message.
 */
package com.teltarix.kmreader.modules.user.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.burst.k17reader_sdk.K17ContentProvider;
import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.BookDTO;
import com.burst.k17reader_sdk.exception.ApiException;
import com.burst.k17reader_sdk.observer.onRequestFinishedListener;
import com.teltarix.kmreader.R;

    public class DetailActivity extends AppCompatActivity {

        private Context mContext;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = this;
            setContentView(R.layout.activity_17k_detail);
            final EditText et_id = findViewById(R.id.et_id);
            final TextView tv_content = findViewById(R.id.tv_content);
            final ImageView iv_cover = findViewById(R.id.iv_cover);

            View btn_to_dir = findViewById(R.id.btn_to_dir);
            // Shown explicitly here, so this screen does not depend on the layout's default
            // visibility for the button.
            btn_to_dir.setVisibility(View.VISIBLE);
            btn_to_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = et_id.getText().toString().trim();
                if (id.length() == 0) {
                    return;
                }

                Intent intent = new Intent(DetailActivity.this, DirectoryActivity.class);
                // The id travels as a String extra; DirectoryActivity's onCreate reads no extras,
                // so the id is typed again on that screen.
                intent.putExtra("bookId", id);
                startActivity(intent);

            }
        });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = et_id.getText().toString().trim();
                if (id.length() == 0) {
                    return;
                }

                K17ContentProvider.getInstance().getBookDetail(id, new onRequestFinishedListener<BaseBean<BookDTO>>() {
                    @Override
                    public void onNext(BaseBean<BookDTO> bean) {
                        // The text is the DTO's toString output, and coverImageUrl is loaded into
                        // the cover view with Glide.
                        tv_content.setText(bean.content.toString());
                        Glide.with(mContext).load(bean.content.coverImageUrl).into(iv_cover);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);

                        // Same code:message toast as the other discover screens, after the SDK's
                        // own error handling.
                        Toast.makeText(mContext, e.getCode() + ":" + e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        }


    }
