/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the whole body as UTF-8 text.
 * doPost form-encodes a map and doGet sends no body; both go through request, where a null form
 * means GET. Calls must run off Android's main thread.
 */
package com.daldefen.project.lxc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestor {

    public String doPost(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Keys and values are URL-encoded and a null value is sent empty, so {a=1, b=null} gives
        // a=1&b= in the map's iteration order.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return request(url, form.toString());
    }

    public String doGet(String url) throws Exception {
        return request(url, null);
    }

    private String request(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (form != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        int code = conn.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Statuses of 400 and up are read from the error stream, which may be null, so that the
        // body can go into the exception text.
        try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        } finally {
            conn.disconnect();
        }
        // For example, a 404 with body x throws IOException with the message HTTP 404 x.
        if (code >= 400) throw new IOException("HTTP " + code + " " + body.toString("UTF-8"));
        return body.toString("UTF-8");
    }
}
