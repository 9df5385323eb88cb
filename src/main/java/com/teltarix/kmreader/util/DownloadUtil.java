/*
 * Downloads a URL to a file asynchronously with OkHttp and reports progress and outcome through
 * OnDownloadListener. get() returns a lazily created shared instance, and download() builds a
 * fresh OkHttpClient per call and enqueues the request. As a result, every listener callback runs
 * on an OkHttp background thread, not the UI thread. The body is streamed in 512 KiB chunks into
 * destFileDir/filename, and the finished file is renamed by replacing "temp" with "apk" in its
 * absolute path.
 */
package com.teltarix.kmreader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param destFileDir 存储目标目录
     */
    public void download(final String url, final String destFileDir, final String filename, final OnDownloadListener listener) {
        // An unparseable url makes Request.Builder throw here, synchronously in the caller, before
        // any listener call.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] buf = new byte[512 * 1024];
                File file = new File(destFileDir);
                // The mkdirs result is not checked; if the directory is still missing, the
                // FileOutputStream below throws and the error reaches onDownloadFailed.
                if (!file.exists()) {
                    file.mkdirs();//创建一个目录
                }
                file = new File(destFileDir, filename);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status becomes an IOException so it reaches onDownloadFailed like
                    // a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    is = response.body().byteStream();//网络响应
                    fos = new FileOutputStream(file);
                    int len = 0;
                    long p = 0;
                    //下载中
                    float countLength = response.body().contentLength();//获取流总大小
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);//进行写文件操作
                        p += len;
                        //下载中进度处理
                        int progress = (int) (p * 1.0f / countLength * 100);
                        listener.onDownloading(progress);
                    }
                    //重命名文件，下载完成
                    File newFile = new File(file.getAbsolutePath().replace("temp", "apk"));
                    if (file.renameTo(newFile)) {
                        fos.flush();//缓冲区刷新
                        listener.onDownloadSuccess(newFile);//下载完成处理
                    }
                } catch (Exception e) {
                    listener.onDownloadFailed(e);//下载失败处理
                } finally {
                    // Each stream is closed in its own try, so a failing close of one does not
                    // skip the other.
                    try {
                        if (is != null)
                            is.close();//关闭输入流
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();//关闭输出流
                    } catch (IOException e) {
                    }
                }
            }
        });

    }

    /**
     * All three methods are invoked on an OkHttp background thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception error);
    }

}
