/*
 * Bound service that downloads apks through DownloadUtil and tracks each download's progress by
 * id. Callers reach it through LoadBinder, start a download with one of the start methods, and
 * receive progress, success or failure through downLoadListener on the main thread. When a SHA-256
 * is given, the finished file is checked: a mismatch deletes it and reports failure, while a match
 * opens the system installer.
 */
package com.teltarix.kmreader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;

import com.teltarix.kmreader.util.DownloadUtil;
import com.teltarix.kmreader.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 下载 apk（进度在主线程回调），下载完成后打开安装界面
 */
public class LoadApkService extends Service {

    private final LoadBinder binder = new LoadBinder();
    /**
     * Listener calls and progress updates coming from DownloadUtil callbacks are posted through
     * this main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a download id to its last percentage as a string. An entry exists only while that
     * download is running, which is how duplicate starts are rejected.
     */
    private final SparseArray<String> progress = new SparseArray<>();

    public class LoadBinder extends Binder {
        public LoadApkService getService() {
            return LoadApkService.this;
        }
    }

    public interface downLoadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 当前下载进度，如 "42"；没有在下载时为 ""
     */
    public String getProgress(int id) {
        // Returns "" for an id with no running download.
        return progress.get(id, "");
    }

    /**
     * 下载新版本 apk
     */
    public void startLoadUPAPK(String url, downLoadListener listener) {
        // Update downloads use id 0, are saved as update.temp and skip the hash check.
        download(url, "update", null, 0, listener);
    }

    public void startLoad(String md5, String md5256, String url, int id, downLoadListener listener) {
        // md5 becomes the file name and md5256 is the SHA-256 to check.
        download(url, md5, md5256, id, listener);
    }

    /**
     * 下载游戏 apk，保存为 <游戏名>_km.apk
     */
    public void startDownload(String name, String md5256, String url, int id, downLoadListener listener) {
        // The game apk is saved under the game name plus "_km", and the hash is checked when one
        // is given.
        download(url, name + "_km", md5256, id, listener);
    }

    public void startDownload(String name, String md5256, String url, int id, int position, downLoadListener listener) {
        startDownload(name, md5256, url, id, listener);
    }

    private void download(String url, String name, String sha256, int id, downLoadListener listener) {
        // A second request for an id that is already running returns silently, without calling its
        // listener. The id is claimed with "0" before the download begins.
        if (progress.get(id) != null) return;
        progress.put(id, "0");
        // The file is written as name + ".temp" in the app's external downloads directory.
        DownloadUtil.get().download(url, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), name + ".temp",
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // The hash is checked on DownloadUtil's callback thread before success is
                        // reported. A mismatch reuses the failure path, which clears the id and
                        // notifies the listener.
                        if (!matchesHash(file, sha256)) {
                            file.delete();
                            onDownloadFailed(new Exception("hash mismatch: " + file.getName()));
                            return;
                        }
                        // The listener hears of success before the installer opens.
                        handler.post(() -> {
                            progress.remove(id);
                            listener.onDownloadSuccess(file);
                            install(LoadApkService.this, file);
                        });
                    }

                    @Override
                    public void onDownloading(int p) {
                        handler.post(() -> {
                            // Each tick stores the latest percentage, such as "42", for
                            // getProgress.
                            progress.put(id, String.valueOf(p));
                            listener.onDownloading(p);
                        });
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        handler.post(() -> {
                            progress.remove(id);
                            listener.onDownloadFailed(e);
                        });
                    }
                });
    }

    /**
     * A null or empty hash skips the check. Otherwise the file is hashed in 8 KB chunks and
     * hex-encoded in lowercase, then compared case-insensitively with the trimmed expected value.
     * Any read error counts as a mismatch.
     */
    private static boolean matchesHash(File file, String sha256) {
        if (sha256 == null || sha256.isEmpty()) return true;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two hex digits, so a SHA-256 digest yields 64 characters.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString().equalsIgnoreCase(sha256.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开系统安装界面
     */
    public static void install(Context context, File apk) {
        try {
            // From Android N on, a file URI cannot be handed to another app, so a content URI from
            // the app's FileProvider is used; older versions use the file URI directly.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
            // NEW_TASK allows starting from a service or other non-activity context. The grant
            // flag lets the installer read the content URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            // Failures are only logged, and the caller is not told.
            Logger.log("install " + apk + " failed: " + e);
        }
    }
}
