/*
 * Supplies device identifiers: the platform Android ID with a persisted random fallback, and the
 * telephony device ID.
 */
package com.teltarix.kmreader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    @SuppressLint("HardwareIds")
    public static String getAndroidUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no Android ID, a random 32-character hex UUID is generated once and kept under
        // "device_uuid" in preferences, so later calls return the same value.
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.get("device_uuid");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.save("device_uuid", id);
            }
        }
        return id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMachineImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any failure, such as a SecurityException when the phone-state permission is missing,
            // gives "".
            return "";
        }
    }
}
