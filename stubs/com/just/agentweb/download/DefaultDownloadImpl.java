// Working replacement for AgentWeb 4's DefaultDownloadImpl: asks the listener, then hands the download to the system DownloadManager.
package com.just.agentweb.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    private final Activity mActivity;
    private final DownloadListener mListener;

    private DefaultDownloadImpl(Activity activity, DownloadListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The WebView, progress listener and permission interceptor are ignored here, unlike in
     * AgentWeb.
     */
    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener downloadListener, DownloadingListener downloadingListener, PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, downloadListener);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
        if (mListener != null && mListener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.addRequestHeader("User-Agent", userAgent);
        // Only forceDownload is read, though AgentWeb reads the other Extra values too; its
        // default, false, keeps the download off metered networks.
        request.setAllowedOverMetered(extra.forceDownload);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
        ((DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
