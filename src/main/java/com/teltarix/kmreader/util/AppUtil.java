/*
 * Static helpers for app-wide tasks: debouncing clicks through one shared timestamp, building a
 * user-agent string, showing and hiding the soft keyboard, checking connectivity, styling a short
 * snackbar, spotting emulator builds and finding the device's local IPv4 address. Only the click
 * debounce keeps state, and that state is shared by every caller in the process.
 */
package com.teltarix.kmreader.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.BuildConfig;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtil {
    private static final long CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted click on the elapsed-realtime clock; 0 means none yet, and one
     * value serves every screen.
     */
    private static long lastClick;

    public static boolean onClickSynchronized() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClick, so rapid taps can't extend the window: with clicks
        // at 1000, 1300 and 1550 ms, the second is rejected and the third accepted because 550 ≥
        // 500.
        if (lastClick != 0 && now - lastClick < CLICK_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        String ua = (agent == null ? "Android " + Build.VERSION.RELEASE : agent) + " "
                + AppApplication.getInstance().getPackageName() + "/" + BuildConfig.VERSION_NAME;
        // Removes every character outside printable ASCII 0x20–0x7e, so any non-ASCII text from
        // the system agent or version name is dropped before the string goes into an HTTP header.
        return ua.replaceAll("[^\\x20-\\x7e]", "");
    }

    public static void closeSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token for the hide
            // request.
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already showing, so this shows it only when
        // it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSnackbarToast(View view, String msg, int bgColor, int textColor) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(bgColor);
        ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
        snackbar.show();
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE) || Build.PRODUCT.startsWith("sdk");
    }

    public static String getIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are skipped, and "" comes back when none is found or
                    // enumeration throws.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("AppUtil", String.valueOf(e));
        }
        return "";
    }

    public static String getNetIp() {
        try (DatagramSocket socket = new DatagramSocket()) {
            Uri uri = Uri.parse(AppConfig.getInstance().getBaseUrl());
            // Connecting a UDP socket sends nothing but makes the system pick the route to the
            // base URL's host, so the local address is that of the interface used to reach the
            // server; port 80 is used when the URL has none, since getPort then gives -1.
            socket.connect(InetAddress.getByName(uri.getHost()), uri.getPort() > 0 ? uri.getPort() : 80);
            return socket.getLocalAddress().getHostAddress();
        } catch (Exception e) {
            Logger.log("AppUtil", String.valueOf(e));
            return "";
        }
    }
}
