/*
 * Static HTTP helpers for request signing, random identifiers, installing the platform HTTP
 * response cache, and downloading a response to a file. Signing concatenates map values, never the
 * keys, then appends a secret and passes the string to Md5.encode. The overloads differ in where
 * the secret comes from and in how the value order and subset are chosen. The download helper
 * sends a form POST or plain GET through OkHttp and writes the whole body to disk before handing
 * the bytes to its callback.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    public static final String TAG = "Util";

    /**
     * nextDouble() in [0,1) times 90000, truncated, plus 10000 gives 10000 to 99999. That number
     * is followed by today's yyyyMMdd in the default locale, e.g. 53172 then eight date digits.
     */
    public static String getRandoString() {
        String str = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        double pross = new Random().nextDouble() * 90000;
        int random = (int) pross + 10000;
        return random + str;
    }

    /**
     * Uses the second ':'-separated segment of the built-in string as the secret and excludes no
     * keys.
     */
    public static String getSign(Map<String, String> map) {
        String key = "YOUR_KEY_0:YOUR_SIGN_KEY:YOUR_KEY_2:YOUR_KEY_3";
        key = key.split(":")[1];
        return getSign(map, key, new ArrayList<String>());
    }

    public static String getSign(Map<String, String> map, String key) {
        return getSign(map, key, new ArrayList<String>());
    }

    /**
     * Values are appended in ascending key order, skipping keys listed in errListKeys, which must
     * be non-null; a null value appends "null". For example, {b:"2", a:"1"} with key "k" hashes
     * "12k". A null or empty map returns null instead of hashing the key alone.
     */
    public static String getSign(Map<String, String> map, String key, List<String> errListKeys) {
        StringBuffer sb = new StringBuffer();
        if (map != null && map.size() > 0) {
            Set<String> keySet = map.keySet();
            List<String> keyList = new ArrayList<>(keySet);
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                if (!errListKeys.contains(keyList.get(i))) {
                    sb.append(map.get(keyList.get(i)));
                }
            }
            sb.append(key);
            return Md5.encode(sb.toString());
        } else {
            return null;
        }
    }

    /**
     * The keys array fixes both order and subset; a key missing from the map appends "null". keys
     * must be non-null when the map has entries.
     */
    public static String getSign(Map<String, String> map, String key, String[] keys) {
        StringBuffer sb = new StringBuffer();
        if (map != null && map.size() > 0) {
            for (int i = 0; i < keys.length; i++) {
                sb.append(map.get(keys[i]));
            }
            sb.append(key);
            return Md5.encode(sb.toString());
        } else {
            return null;
        }
    }

    /**
     * Installs a 100 MiB cache under cacheDir/http for HttpURLConnection traffic; OkHttp clients
     * do not use it. A failure is only logged through Logger.
     */
    public static void installCache(Context ctx) {
        try {
            File httpCacheDir = new File(ctx.getCacheDir(), "http");
            long httpCacheSize = 100 * 1024 * 1024; // 100 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException httpResponseCacheNotAvailable) {
            Logger.log("HTTP response cache installation failed:" + httpResponseCacheNotAvailable);
        }
    }

    /**
     * Non-empty params are sent as a form-encoded POST, otherwise a GET. The whole body is read
     * into memory, written to filePath, and then passed to the callback, which may be null.
     */
    private static void accessImageAndFile(final String url, final String filePath, final Map<String, String> mapParams, final HttpCall callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = null;
        if (mapParams != null && !mapParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            Set<String> keySets = mapParams.keySet();
            for (String key : keySets) {
                builder.add(key, mapParams.get(key));
            }
            FormBody body = builder.build();
            request = new Request.Builder().url(url).post(body).build();
        } else {
            request = new Request.Builder().url(url).build();
        }
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] data = response.body().bytes();
                    OutputStream out = new FileOutputStream(filePath);
                    out.write(data);
                    out.close();
                    if (callback != null)
                        callback.onResponse(data);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("获取服务器数据失败");
                    if (callback != null)
                        callback.onFailure(e);
                }
            });
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Both methods run on an OkHttp background thread.
     */
    public interface HttpCall {
        void onResponse(byte[] data);

        void onFailure(IOException e);
    }

}
