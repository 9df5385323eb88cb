/*
 * Shows a comment input dialog for a book, with an optional pid, and posts the typed text to the
 * server. showCommentDialog stores the ids and the text field in fields that putComment reads
 * later, so the dialog must be shown before any post. Outcomes go to an optional callback, and
 * closeResultDialog turns off the toasts and, on success, the callback too.
 */
package com.teltarix.kmreader.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.mvp.BaseView;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.DialogUtils;

import rx.Observer;

public class CommentPushHelper {

    BaseView baseView;
    String pid;
    String bookid;
    View view;
    EditText edittext;
    CommentCallBack linstenr;
    /**
     * Set false by closeResultDialog; nothing here sets it back to true.
     */
    boolean showResultDialog = true;

    public CommentPushHelper(BaseView baseView) {
        this.baseView = baseView;
    }

    public void showCommentDialog(String bookid) {
        showCommentDialog(bookid,"");
    }

    public void showCommentDialog(String bookid,String pid) {
        this.pid = pid;
        this.bookid = bookid;
        // A new view is inflated on each call and replaces the last one, so putComment reads the
        // text field of the most recent dialog.
        view = View.inflate(baseView.getContext(), R.layout.dialog_comment_edittext, null);
        edittext = (EditText) view.findViewById(R.id.comment_edittext);
        // The context is cast to Activity, so the BaseView must be backed by an activity.
        DialogUtils.getInstance((Activity) baseView.getContext()).showDialog(
                null,
                baseView.getContext().getString(R.string.comment_edit_title),
                view,
                baseView.getContext().getString(R.string.comment_edit_push),
                baseView.getContext().getString(R.string.dialog_text_cancel),
                (dialog, which) -> {
                    // Zero-length input only shows a hint toast and sends nothing; text made of
                    // spaces still passes.
                    if (TextUtils.isEmpty(edittext.getText().toString())) {
                        baseView.showToast(null, baseView.getContext().getString(R.string.comment_edit_empty_hint), true);
                    } else {
                        putComment();
                    }
                },
                null,
                null);
    }

    public void closeResultDialog(){
        showResultDialog = false;
    }

    private void putComment() {
        // The loading dialog opens here and closes in onCompleted or onError.
        baseView.showLoadingDialog();
        HttpControl.getInstance().addComment(bookid, pid, edittext.getText().toString(), new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                baseView.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                baseView.closeLoadingDialog();
                // Once the view is no longer active, no toast is shown and the error callback is
                // skipped.
                if (baseView.isActive()) {
                    if (showResultDialog) {
                        baseView.showToast(null, e.getMessage(), false);
                    }
                    if (linstenr != null) {
                        linstenr.error();
                    }
                }
            }

            @Override
            public void onNext(ObjectBean<Object> bean) {
                // With result dialogs off, nothing happens here at all, not even the success
                // callback.
                if (showResultDialog) {
                    if (ErrorFilter.isSuccess(bean.code, bean.msg, baseView, true)) {
                        baseView.showToast(null, baseView.getContext().getString(R.string.comment_edit_push_success), true);
                        if (linstenr != null) {
                            linstenr.success();
                        }
                    } else if (ErrorFilter.isSuccess(bean.code)) {
                        if (linstenr != null) {
                            linstenr.success();
                        }
                    }
                }
            }
        });
    }

    public void setCallBack(CommentCallBack linstenr){
        this.linstenr = linstenr;
    }

    /**
     * Receives the outcome of a post; error is only called while the view is still active.
     */
    public interface CommentCallBack{
        void success();
        void error();
    }
}
