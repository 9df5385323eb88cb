/*
 * Builds and normalises URL strings. It percent-encodes with UTF-8, decodes repeatedly, attaches
 * the stored token as an auth query parameter, and merges query maps into a URL. appendToken and
 * addUrlQueryParameters both read the token through SPUtils.get and pass it through encode, and
 * addUrlQueryParameters rebuilds its result with toUrlString.
 */
package com.teltarix.kmreader.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL 地址工具类
 */
public class UrlUtils {

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the error text itself is returned in place of an encoded value, so
            // callers always get a string back.
            return "Issue while encoding" + e.getMessage();
        }
    }


    public static String decode(String s) {
        String prevURL = "";
        String decodeURL = s;
        try {
            // 反复解码，直到结果不再变化
            while (!prevURL.equals(decodeURL)) {
                // Example: "a%2520b" becomes "a%20b", then "a b", and the third pass leaves it
                // unchanged, which ends the loop.
                prevURL = decodeURL;
                decodeURL = URLDecoder.decode(decodeURL, "UTF-8");
            }
            return decodeURL;
        } catch (UnsupportedEncodingException e) {
            return "Issue while decoding" + e.getMessage();
        } catch (IllegalArgumentException e) {
            // A malformed escape such as a lone "%" throws here, and the last value that decoded
            // cleanly is returned.
            return decodeURL;
        }
    }

    public static String appendToken(String url){
        if (TextUtils.isEmpty(url))
            return url;
        // A URL already containing "&auth" is returned untouched, so repeated calls do not add a
        // second token; the check looks only for that exact substring.
        if(url.contains("&auth"))
            return url;
        String token = (String) SPUtils.get("token");
        // With no stored token the URL comes back unchanged; otherwise "?" or "&" is chosen by
        // whether a query already exists.
        if (!TextUtils.isEmpty(token)){
            if (url.contains("?"))
                url += "&auth="+ encode(token);
            else
                url += "?auth="+ encode(token);
        }
        return url;
    }

    public static String addUrlQueryParameters(String url, Map<String, String> queryParmas) {
        return addUrlQueryParameters(url, queryParmas, true);
    }


    public static String addUrlQueryParameters(String url, Map<String, String> queryParmas, boolean isNeedToken) {
        if (TextUtils.isEmpty(url))
            return url;
        // parmas is the caller's map itself, so the auth entry and any parameters parsed from the
        // URL are written into it and stay there after the call.
        Map<String, String> parmas = queryParmas;
        // Only the text before the first "?" and the segment between the first and second "?" are
        // used; anything after a second "?" is dropped.
        String[] spU = url.split("\\?");
        if (!url.contains("?")) {
            if (isNeedToken) {
                parmas.put("auth", encode((String) SPUtils.get("token")));
            }
            url = toUrlString(spU[0], parmas);
        } else {
            if (isNeedToken) {
                parmas.put("auth", encode((String) SPUtils.get("token")));
            }
            // Existing query pairs are put after auth, so a key already in the URL, auth included,
            // overrides the value from the map or the token.
            String[] spT = spU[1].split("&");
            for (int i = 0; i < spT.length; i++) {
                // A pair without "=" gets an empty value, and a value containing "=" keeps only
                // the text before its next "=". Example: "a?x=1&y" with {z=2} leaves z, auth, x=1
                // and y= in the map, emitted in the map's own iteration order.
                String[] spA = spT[i].split("=");
                parmas.put(spA[0], spA.length > 1 ? spA[1] : "");
            }
            url = toUrlString(spU[0], parmas);
        }
        return url;
    }

    public static String toUrlString(String url, Map<String, String> queryParmas) {
        StringBuilder sb = new StringBuilder(url);
        // The "?" is always added, so an empty map yields the URL followed by a bare "?"; keys and
        // values are written as given, with no encoding here.
        sb.append("?");

        boolean first = true;
        for (Map.Entry<String, String> entry : queryParmas.entrySet()) {
            if (first) first = false;
            else sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}
