/*
 * Presenter for a game detail screen that fetches game data, reports H5 play time and builds a
 * share image. getGameInfo and getGameUserInfo store their results in the public fields
 * gameDetailsHeatBean and gameInfo, then tell the view to read them through getGameDetails or
 * setGameInfo. putTime only notifies the view when the server accepts the time. setGameShare
 * reuses a share image cached per user, or downloads it with its own OkHttp client, writes it to
 * disk and opens a share chooser on the main thread. The asynchronous callbacks check getView()
 * again before touching the view, because it may be gone by then.
 */
package com.teltarix.kmreader.modules.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.Constant;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.GameBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.net.UserAgentInterceptor;
import com.teltarix.kmreader.util.AppUtil;
import com.teltarix.kmreader.util.FileUtils;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observer;

public class GameDetailsPresenter extends BaseMvpPresenter<GameDetailsFragment> {
    /**
     * Set by getGameUserInfo on a success code, even when no view is attached, and read by the
     * view after setGameInfo; it stays null until the first success.
     */
    public GameBean gameInfo;
    
    /**
     * Set only by getGameInfo, and only while a view is attached; the view reads it after
     * getGameDetails.
     */
    public GameBean gameDetailsHeatBean;

    @Override
    public void onCreate() {

    }

    /**
     * A non-success code and a transport error both end in loadError, but the error path also
     * requires the view to be active.
     */
    public void getGameInfo(String gameId) {
        HttpControl.getInstance().gameDetails(gameId, new Observer<ObjectBean<GameBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null && getView().isActive()) {
                    getView().loadError();
                }
            }

            @Override
            public void onNext(ObjectBean<GameBean> objectBean) {
                // With no view the result is dropped, so gameDetailsHeatBean keeps its previous
                // value.
                if (getView() == null) {
                    return;
                }
                if (ErrorFilter.isSuccess(objectBean.code)) {
                    gameDetailsHeatBean = objectBean.data;
                    getView().getGameDetails();
                } else {
                    getView().loadError();
                }
            }
        });
    }

    /**
     * Failures are silent: a bad code or an error leaves gameInfo unchanged and tells the view
     * nothing.
     */
    public void getGameUserInfo(String gameId, String userId) {
        HttpControl.getInstance().gameDetailsUserInfo(gameId, userId, new Observer<ObjectBean<GameBean>>() {
            @Override
            public void onNext(ObjectBean<GameBean> gameBeanObjectBean) {
                if (ErrorFilter.isSuccess(gameBeanObjectBean.code)) {
                    gameInfo = gameBeanObjectBean.data;
                    if (getView() != null) {
                        getView().setGameInfo();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    
    
    /**
     * Sends the time with the literal "sy" as the second argument; only a success code reaches the
     * view, and errors are ignored.
     */
    public void putTime(long time,String h5GameId){
        HttpControl.getInstance().putH5GameTime(h5GameId, "sy", time, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code) && getView() != null){
                    getView().putTimeSuccess();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    
    /**
     * getView() is used without a null check on entry, so a view must be attached when this is
     * called.
     */
    public void setGameShare() {
        getView().showLoadingDialog();
        // The name is keyed by the stored user id, e.g. user id 42 gives SHARE_IMG_PATH +
        // "/42_shareIMG.jpg", so each user gets one cached image.
        String filename = Constant.PATH.SHARE_IMG_PATH + File.separator + SPUtils.get("user_id") + "_shareIMG.jpg";
        final File file = new File(filename);
        // Runs on the directory path before any file inside it is created.
        FileUtils.INSTANCE.creatFile(Constant.PATH.SHARE_IMG_PATH);
        // A missing file triggers a download; an existing file is shared at once with no request.
        if (!file.exists()) {
            try {
                // This creates an empty placeholder. A creation failure is only printed, and the
                // download still goes ahead.
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //分享图片
            HashMap<String, String> params = new HashMap<>();
            params.put("auth", SPUtils.get("token").toString());
            params.put("platform", "android");
            long timestamp = System.currentTimeMillis();
            // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
            params.put("ts", timestamp / 1000L + "");
            // Builds a new client for each share, with the user-agent interceptor at both the
            // application and network level and 60-second connect, read and write timeouts.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new UserAgentInterceptor(AppUtil.getUserAgent()));
            builder.addNetworkInterceptor(new UserAgentInterceptor(AppUtil.getUserAgent()));
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient mOkHttpClient = builder.build();
            // The sign covers the three params built above, so the form fields must carry exactly
            // those values.
            String sign = HttpControl.getSign(params);
            Log.d("OkHttp", "platform=" + params.get("platform") + ", ts=" + params.get("ts") + "sign=" + sign);
            FormBody requestBody = new FormBody.Builder()
                    .add("auth", params.get("auth"))
                    .add("platform", params.get("platform"))
                    .add("ts", params.get("ts"))
                    .add("sign", sign)
                    .build();
            final String url = AppConfig.getInstance().getBaseUrl() + "/Share/getImg";
            Log.d("OkHttp", url);
            final Request request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
            // OkHttp runs these callbacks on a worker thread, which is why every view call below
            // is posted to the main looper.
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getView() != null) {
                            getView().closeLoadingDialog();
                        }
                        // Deleting the empty placeholder lets the next call take the download
                        // branch again, instead of sharing an empty file.
                        file.delete();
                        Logger.log(e.getMessage());
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The share block after this try runs only when writing the bytes
                    // succeeded.
                    try {
                        // A non-2xx reply is closed and turned into an IOException, so it goes
                        // through the same catch as a write failure.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        // The whole body is read into memory before being written to the file.
                        byte[] bytes = response.body().bytes();
                        Logger.log(Constant.PATH.SHARE_IMG_PATH);
                        FileOutputStream outputStream = new FileOutputStream(file);
                        outputStream.write(bytes);
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Removes a partial or empty file so the cache check does not treat it as
                        // a valid image later.
                        file.delete();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (getView() != null) {
                                getView().closeLoadingDialog();
                            }
                        });
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        getView().closeLoadingDialog();
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        getView().startActivity(Intent.createChooser(intent, getView().getString(R.string.app_name)));
                    });
                }
            });
        } else {
            // Cached path: this runs synchronously on the calling thread, closing the dialog
            // opened above and sharing the existing file.
            getView().closeLoadingDialog();
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            getView().startActivity(Intent.createChooser(intent, getView().getString(R.string.app_name)));
        }
    }
}
