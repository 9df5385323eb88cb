/*
 * Fetches a book's chapter directory by typed id and lets the user pick a chapter id, which is
 * shown and copied to the clipboard. The OK button loads the volumes from K17ContentProvider,
 * flattens the chapters of every volume in order into list, and adds one clickable TextView per
 * chapter. The chapter-id button reads a 1-based position, checks it against list and resolves it
 * to a chapterId. A row click and the button both go through setChapterIdInfo, which sets the info
 * text and copies the id.
 */
package com.teltarix.kmreader.modules.user.discover;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.burst.k17reader_sdk.K17ContentProvider;
import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.ChapterDTO;
import com.burst.k17reader_sdk.Model.VolumeDTO;
import com.burst.k17reader_sdk.exception.ApiException;
import com.burst.k17reader_sdk.observer.onRequestFinishedListener;
import com.teltarix.kmreader.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Chapters from all volumes in directory order; empty until the first successful load, and
     * cleared and refilled on each later one.
     */
    private List<ChapterDTO> list = new ArrayList<>();
    private TextView chapterIdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_17k_directory);
        mContext = this;
        final EditText idEt = findViewById(R.id.et_id);
        final EditText chapterSort = findViewById(R.id.chapter_sort);
        chapterIdInfo = findViewById(R.id.chapter_id_info);
        final LinearLayout ll_directory = findViewById(R.id.ll_directory);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = idEt.getText().toString().trim();
                if (id.length() == 0) {
                    return;
                }

                K17ContentProvider.getInstance().getDirectory(id, new onRequestFinishedListener<BaseBean<List<VolumeDTO>>>() {
                    @Override
                    public void onNext(BaseBean<List<VolumeDTO>> bean) {
                        // Clearing both the list and the rows first makes a second load replace
                        // the directory instead of appending, and keeps list positions in step
                        // with the rows shown.
                        list.clear();
                        ll_directory.removeAllViews();
                        for (VolumeDTO volumeDTO : bean.content) {
                            for (final ChapterDTO chapter : volumeDTO.chapterList) {
                                list.add(chapter);
                                TextView textView = new TextView(mContext);
                                // Each row reads as name(id) followed by a newline.
                                textView.setText(chapter.chapterName + "(" + chapter.chapterId +")" +"\n");
                                // Each row captures its own chapter, so a click reports that row's
                                // id.
                                textView.setOnClickListener(v -> setChapterIdInfo(chapter.chapterId));
                                ll_directory.addView(textView);
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);

                        Toast.makeText(mContext, e.getCode() + ":" + e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findViewById(R.id.btn_chapter_id).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Positions refer to list, so a directory must have loaded before any input is
                // checked.
                if (list.size() == 0) {
                    showToast("请先获取书籍目录");
                } else {
                    if ( TextUtils.isEmpty(chapterSort.getText().toString())){
                        showToast("章节不能为空");
                        return;
                    }
                    int index;
                    try {
                        // The typed position is 1-based: entering 3 gives index 2, the third
                        // chapter counted across all volumes; non-numeric text, or a number beyond
                        // int range, throws NumberFormatException.
                        index = Integer.valueOf(chapterSort.getText().toString()) - 1;
                    } catch (NumberFormatException e) {
                        showToast("章节序号输入错误，最多"+list.size()+"章");
                        return;
                    }
                    // With 10 chapters, entering 11 gives index 10 and is rejected here, while
                    // entering 0 gives index -1 and is caught by the next check.
                    if (index>=list.size()) {
                        showToast("章节序号输入错误，最多"+list.size()+"章");
                        return;
                    }
                    if (index<0) {
                        showToast("章节序号必须大于0");
                        return;
                    }
                    ChapterDTO chapterDTO = list.get(index);
                    setChapterIdInfo(chapterDTO.chapterId);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setChapterIdInfo(Long chapterId){
        chapterIdInfo.setText(String.valueOf(chapterId));
        copyToClipboard(String.valueOf(chapterId));
    }

    private void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts str on the system clipboard as plain text labelled "text", replacing the current
     * primary clip, then confirms with a toast.
     */
    private void copyToClipboard(String str) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //获取剪贴板ClipData对象，其中有剪贴内容
        ClipData clipData = ClipData.newPlainText("text", str);
        clipboardManager.setPrimaryClip(clipData);
        showToast(str + "已复制到粘贴板");
    }

}
