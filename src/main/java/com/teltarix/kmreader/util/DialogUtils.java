/*
 * Builds and shows modal dialogs on the most recently registered Activity, keeping at most one
 * builder-made AlertDialog and one custom-layout Dialog open at a time. getInstance must be called
 * first. It creates the shared instance on demand and replaces the weak Activity reference on
 * every call, so all later calls use whichever Activity asked last. showMDDialog goes through the
 * support AlertDialog builder, while showDialog inflates a custom layout, wires its buttons and
 * wraps it with createDiyDialog. Both resize the shown window to 80% of the display width, and the
 * create methods only build a Dialog that the caller must show.
 */
package com.teltarix.kmreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.R;

import java.lang.ref.WeakReference;

public class DialogUtils {
    private static DialogUtils dialogsUtils;
    /**
     * Held weakly so the static field does not pin an Activity; both show methods return early
     * once it has been collected.
     */
    private static WeakReference<Activity> mContext;
    /**
     * Last dialog from showMDDialog, kept so it can be dismissed before the next one is shown and
     * two never stack.
     */
    AlertDialog mDialog;
    /**
     * Last dialog from showDialog; the button listeners read this field when clicked rather than
     * capturing a local.
     */
    Dialog mAPPDialog;
    AlertDialog.Builder mBuilder;

    private DialogUtils() {
    }

    /**
     * Creates the instance without synchronization and swaps the Activity on each call, so a call
     * from another Activity retargets dialogs for earlier callers too.
     */
    public static DialogUtils getInstance(Activity context) {
        if (dialogsUtils == null)
            dialogsUtils = new DialogUtils();
        mContext = new WeakReference<>(context);
        return dialogsUtils;
    }


    /**
     * Each text and the view are applied only when non-empty or non-null, so an empty posTitle
     * leaves that button out; the dialog cannot be cancelled with back.
     */
    public void showMDDialog(String title, final String msg, View view, String posTitle, String negaTitle, DialogInterface.OnClickListener poslis, DialogInterface.OnClickListener negLis) {
        if (mContext.get() == null) return;
        mBuilder = new AlertDialog.Builder(mContext.get(), R.style.MDStyleDialog);
        mBuilder.setCancelable(false);
        if (!TextUtils.isEmpty(title))
            mBuilder.setTitle(title);
        if (!TextUtils.isEmpty(msg))
            mBuilder.setMessage(msg);
        if (view != null)
            mBuilder.setView(view);
        if (!TextUtils.isEmpty(posTitle))
            mBuilder.setPositiveButton(posTitle, poslis);
        if (!TextUtils.isEmpty(negaTitle))
            mBuilder.setNegativeButton(negaTitle, negLis);
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = mBuilder.create();
        mDialog.show();
        WindowManager windowManager;
        // Width is set after show() because the window attributes are read from the live window;
        // e.g. a 1080 px wide display gives lp.width 864. Any exception while resizing is
        // swallowed and the dialog keeps its default size.
        try {
            windowManager = mDialog.getWindow().getWindowManager();
            Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            int width = d.getWidth();

            lp.width = (int) (width * 0.8); // 宽度

            mDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the Activity is gone, otherwise the shown dialog. The OK button is always
     * visible, but cancel is hidden whenever negLis is null, even if negaTitle is given.
     */
    public Dialog showDialog(String title, final String msg, View view, String posTitle, String negaTitle, DialogInterface.OnClickListener poslis, DialogInterface.OnClickListener negLis, final DialogInterface.OnCancelListener dismisLis) {
        if (mContext.get() == null) return null;
        if (mAPPDialog != null && mAPPDialog.isShowing())
            mAPPDialog.dismiss();
        View diyLayout = View.inflate(mContext.get(), R.layout.dialog_global_default, null);
        TextView dialog_title = diyLayout.findViewById(R.id.dialog_title);
        TextView dialog_subtitle = diyLayout.findViewById(R.id.dialog_subtitle);
        AppCompatButton dialog_btn_cancel = diyLayout.findViewById(R.id.dialog_btn_cancel);
        AppCompatButton dialog_btn_ok = diyLayout.findViewById(R.id.dialog_btn_ok);
        FrameLayout fowdView = diyLayout.findViewById(R.id.fowd_view);
        if (view != null)
            fowdView.addView(view);
        // With both texts the header has two lines; otherwise the subtitle is hidden and the title
        // shows title, or msg if title is empty, e.g. title "" and msg "Delete?" shows only
        // "Delete?".
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
            dialog_title.setText(title);
            dialog_subtitle.setText(msg);
        } else {
            dialog_subtitle.setVisibility(View.GONE);
            dialog_title.setText(TextUtils.isEmpty(title) ? msg : title);
        }

        if (!TextUtils.isEmpty(posTitle))
            dialog_btn_ok.setText(posTitle);
        if (!TextUtils.isEmpty(negaTitle))
            dialog_btn_cancel.setText(negaTitle);
        // OK dismisses before calling poslis, while cancel calls negLis before dismissing; both
        // pass 0 as the which argument.
        dialog_btn_ok.setOnClickListener(v -> {
            mAPPDialog.dismiss();
            if (poslis != null) poslis.onClick(mAPPDialog, 0);
        });
        if (negLis == null) {
            dialog_btn_cancel.setVisibility(View.GONE);
        } else {
            dialog_btn_cancel.setOnClickListener(view1 -> {
                negLis.onClick(mAPPDialog, 0);
                mAPPDialog.dismiss();
            });
        }
        // Assigned before show(), so the field is set before any button can be clicked.
        mAPPDialog = createDiyDialog(diyLayout, dismisLis);
        mAPPDialog.show();
        WindowManager windowManager;
        try {
            windowManager = mAPPDialog.getWindow().getWindowManager();
            Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = mAPPDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            int width = d.getWidth();

            lp.width = (int) (width * 0.8); // 宽度

            mAPPDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        return mAPPDialog;
    }


    /**
     * Passes localized OK and cancel labels but a null negLis, so only the OK button appears.
     */
    public Dialog showDialog(String title, final String msg, View view, DialogInterface.OnClickListener poslis) {
        return showDialog(title, msg, view, AppApplication.getInstance().getString(R.string.dialog_text_ok),
                AppApplication.getInstance().getString(R.string.dialog_text_cancel), poslis, null, null);
    }

    public Dialog showDialog(String title, final String msg, String posTitle, String negaTitle, DialogInterface.OnClickListener poslis, DialogInterface.OnClickListener negLis, DialogInterface.OnCancelListener dismisLis) {
        return showDialog(title, msg, null, posTitle, negaTitle, poslis, negLis, dismisLis);
    }

    public Dialog showDialog(String title, final String msg, DialogInterface.OnClickListener poslis) {
        return showDialog(title, msg, null, poslis);
    }

    /**
     * Outside touches do not close it, but back still cancels and fires dismisLis. As an
     * OnCancelListener, dismisLis is not called when a button's dismiss() closes the dialog.
     */
    public Dialog createDiyDialog(View diyLayout, DialogInterface.OnCancelListener dismisLis) {
        final Dialog diyDialog = new Dialog(mContext.get(), R.style.otherDialog);
        diyDialog.setCanceledOnTouchOutside(false);
        if (dismisLis != null)
            diyDialog.setOnCancelListener(dismisLis);
        // 系统栏变化时重新隐藏导航栏
        diyDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(v -> {
            // Re-applied on every system UI visibility change; the value depends only on whether
            // the device runs KITKAT or newer.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 4866 : 771;
            diyDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        });
        diyDialog.setContentView(diyLayout);
        return diyDialog;
    }

    /**
     * 创建一个默认沉侵模式的
     */
    public Dialog createImmersiveDialog(View diyLayout, DialogInterface.OnCancelListener dismisLis) {
        // Uses ImmersiveDialog instead of installing the visibility listener that the other create
        // methods use.
        final Dialog diyDialog = new ImmersiveDialog(mContext.get(), R.style.otherDialog);
        diyDialog.setCanceledOnTouchOutside(false);
        if (dismisLis != null)
            diyDialog.setOnCancelListener(dismisLis);
        diyDialog.setContentView(diyLayout);
        return diyDialog;
    }

    public Dialog createDiyDialogNoDark(View diyLayout, DialogInterface.OnCancelListener dismisLis) {
        // Same as createDiyDialog but with the loadingDialog style.
        final Dialog diyDialog = new Dialog(mContext.get(), R.style.loadingDialog);
        diyDialog.setCanceledOnTouchOutside(false);
        if (dismisLis != null)
            diyDialog.setOnCancelListener(dismisLis);
        // 系统栏变化时重新隐藏导航栏
        diyDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(v -> {
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 4866 : 771;
            diyDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        });
        diyDialog.setContentView(diyLayout);
        return diyDialog;
    }


}
