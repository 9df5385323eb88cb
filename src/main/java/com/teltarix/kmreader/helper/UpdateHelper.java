/*
 * Asks the server whether a newer app version exists, shows an update dialog with a download
 * button, and hands APK downloads to LoadApkService. One instance is created on the first
 * getInstance call, which also starts and binds the service; each later getInstance swaps in the
 * caller's Context for the dialog and the channel lookup. checkUpdate either shows the dialog
 * itself or passes the result to a caller's callback, and both forms record in AppConfig whether
 * an update exists. The downAPK and downGameApk methods forward to the service once it has
 * connected.
 */
package com.teltarix.kmreader.helper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.UpdateBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.service.LoadApkService;
import com.teltarix.kmreader.util.ChannelUtil;
import com.teltarix.kmreader.util.thread.ThreadTool;
import com.teltarix.kmreader.widget.ProgressButtonBar;

import java.io.File;

import rx.Observer;

public class UpdateHelper {
    private static UpdateHelper helper;
    private LoadApkService mService = null;

    /**
     * Returns null until onServiceConnected has run.
     */
    public LoadApkService getDownLoadService() {
        return mService;
    }

    private ServiceConnection mConnection;

    public Context context;

    AlertDialog dialog;
    public View updateDialogView;

    private UpdateHelper(Context mcontext) {
        context = mcontext;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder comes from LoadApkService in this process; a null
                // binder leaves mService unchanged.
                LoadApkService.LoadBinder binder = (LoadApkService.LoadBinder) service;
                if (binder != null) {
                    mService = binder.getService();
                }
            }

        };

        // Starting as well as binding keeps the service running after unbinding. mService stays
        // null until onServiceConnected runs; any exception here is swallowed and leaves it null,
        // and until it is set the download methods report a failure to their listener.
        try {
            Intent downIntent = new Intent(context, LoadApkService.class);
            context.startService(downIntent);
            context.bindService(downIntent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

    public static UpdateHelper getInstance(Context context) {
        try {
            if (helper == null) {
                helper = new UpdateHelper(context);
            }
            // The Context is replaced on every call, so dialogs built later attach to whichever
            // caller asked last, while the service binding still uses the Context from the first
            // call.
            helper.context = context;
        } catch (Exception e) {

        }
        return helper;
    }

    public void checkUpdate() {
        // Sends the channel (falling back to CpsHelper's default), the package name and a fixed
        // string; network errors are ignored. On a success code the dialog is requested first, and
        // showUpdateDialog decides whether anything actually appears.
        HttpControl.getInstance().checkUpdate(
                ChannelUtil.getChannel(context, CpsHelper.Companion.getDEFAULE_CHANNEL()),
                AppApplication.getInstance().getPackageName(),
                "201214",
                new Observer<ObjectBean<UpdateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ObjectBean<UpdateBean> bean) {
                        if (ErrorFilter.isSuccess(bean.code)) {
                            showUpdateDialog(bean.data);
                            AppConfig.getInstance().has_update = bean.data.has_update != 0;
                        }
                    }
                });
    }

    /**
     * Sends the same request as checkUpdate(), but runable.compale gets the data on success and
     * runable.run() is called for both network errors and non-success codes, so run() acts as the
     * failure path.
     */
    public void checkUpdate(final ThreadTool.RxRunable<UpdateBean> runable) {
        HttpControl.getInstance().checkUpdate(
                ChannelUtil.getChannel(context, CpsHelper.Companion.getDEFAULE_CHANNEL()),
                AppApplication.getInstance().getPackageName(),
                "201214",
                new Observer<ObjectBean<UpdateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (runable != null) {
                            runable.run();
                        }
                    }

                    @Override
                    public void onNext(ObjectBean<UpdateBean> bean) {
                        if (ErrorFilter.isSuccess(bean.code)) {
                            if (runable != null) {
                                runable.compale(bean.data);
                            }
                            AppConfig.getInstance().has_update = bean.data.has_update != 0;
                        } else {
                            if (runable != null) {
                                runable.run();
                            }
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public void showUpdateDialog(UpdateBean bean) {
        // Nothing is shown unless has_update is exactly 1 and there is a download URL; for
        // example, has_update 2 still sets AppConfig's flag to true in checkUpdate but shows no
        // dialog.
        if (bean == null || bean.has_update != 1 || TextUtils.isEmpty(bean.load_url)) {
            return;
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.pbb_download:
                        // The tip text is hidden when the dialog is built and becomes visible only
                        // once a download starts.
                        updateDialogView.findViewById(R.id.tv_download_tips).setVisibility(View.VISIBLE);
                        ((TextView) updateDialogView.findViewById(R.id.tv_download_tips))
                                .setText(context.getString(R.string.mine_new_version_downloading));
                        downloadNewVersionApk(bean.load_url, (ProgressButtonBar) v);
                        break;
                    case com.teltarix.readxszj.R.id.iv_close:
                        dialog.dismiss();
                        break;
                }

            }

            /**
             * 开启服务去下载最新版本的apk
             */
            private void downloadNewVersionApk(String url, final ProgressButtonBar button) {
                // The progress button is put into state 1 before the service call. Progress
                // callbacks then show a percentage: 42 becomes the text "42%" with progress 42.
                button.setState(1);
                // This calls mService directly rather than through isBound, so it relies on the
                // service having connected before the button is tapped.
                mService.startLoadUPAPK(url, new LoadApkService.downLoadListener() {
                    // Success and failure only change the tip text to "download complete" or
                    // "download failed"; the dialog stays open.
                    @Override
                    public void onDownloadSuccess(File apkFile) {
                        ((TextView) updateDialogView.findViewById(R.id.tv_download_tips)).setText("下载完成");
                    }

                    @Override
                    public void onDownloading(int progress) {
                        button.setProgressText(progress + "%", progress);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        ((TextView) updateDialogView.findViewById(R.id.tv_download_tips)).setText("下载失败");
                    }
                });
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.otherDialog);
        // Back presses and outside taps cannot close the dialog; only the close icon, when shown,
        // dismisses it.
        builder.setCancelable(false);
        updateDialogView = View.inflate(context, R.layout.dialog_update, null);
        TextView tvVersion = (TextView) updateDialogView.findViewById(R.id.tv_update_version);
        // The ids for the welfare text and the close icon come from com.teltarix.readxszj.R,
        // unlike the other views.
        TextView tvWelfare = (TextView) updateDialogView.findViewById(com.teltarix.readxszj.R.id.tv_update_welfare);
        TextView tvApkSize = (TextView) updateDialogView.findViewById(R.id.tv_apk_size);
        TextView tv_download_tips = (TextView) updateDialogView.findViewById(R.id.tv_download_tips);
        ImageView ivClose = (ImageView) updateDialogView.findViewById(com.teltarix.readxszj.R.id.iv_close);
        TextView tvUpdateContent = (TextView) updateDialogView.findViewById(R.id.tv_update_content);
        ProgressButtonBar button = (ProgressButtonBar) updateDialogView.findViewById(R.id.pbb_download);
        button.setCurrentText(context.getString(R.string.mine_update_immediately));
        tvVersion.setText(context.getString(R.string.mine_new_version, bean.version));
        tvApkSize.setText(context.getString(R.string.mine_apk_size, bean.apk_size));
        // update_log is parsed as HTML, so tags in the server text render as formatting.
        tvUpdateContent.setText(Html.fromHtml(bean.update_log));
        tv_download_tips.setVisibility(View.INVISIBLE);
        button.setOnClickListener(clickListener);
        // A forced update (the string "1") hides the close icon, and together with
        // setCancelable(false) this means the user cannot close the dialog.
        if ("1".equals(bean.forced_update)) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(clickListener);
        }

        // An empty welfare text becomes INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not shift.
        if (TextUtils.isEmpty(bean.welfare_content)) {
            tvWelfare.setVisibility(View.INVISIBLE);
        } else {
            tvWelfare.setVisibility(View.VISIBLE);
            tvWelfare.setText(bean.welfare_content);
        }
        builder.setView(updateDialogView);
        // Each call creates a new view and dialog and overwrites the dialog and updateDialogView
        // fields, which the click handlers read.
        dialog = builder.create();
        dialog.show();
    }


    /**
     * Returns whether the service is connected; on false it also reports the failure to the
     * callback, so callers only need to return.
     */
    private boolean isBound(LoadApkService.downLoadListener callback) {
        if (mService == null) {
            callback.onDownloadFailed(new IllegalStateException("download service not bound"));
        }
        return mService != null;
    }

    public void downAPK(String url, String md5256, String md5, int id, LoadApkService.downLoadListener callback) {
        if (!isBound(callback)) return;
        // The arguments reach startLoad in the order md5, md5256, url, id, which differs from this
        // method's own parameter order.
        mService.startLoad(md5, md5256, url, id, callback);
    }

    public void downGameApk(String url, String md5256, String name, int id, LoadApkService.downLoadListener callback) {
        if (!isBound(callback)) return;
        mService.startDownload(name, md5256, url, id, callback);
    }

    /**
     * Same as the overload above, with an extra position passed on to the service.
     */
    public void downGameApk(String url, String md5256, String name, int id, int position, LoadApkService.downLoadListener callback) {
        if (!isBound(callback)) return;
        mService.startDownload(name, md5256, url, id, position, callback);
    }

}
