/*
 * Encrypts and decrypts strings with AES; both entry points log failures and return null instead
 * of throwing.
 */
package com.teltarix.kmreader.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES/ECB/PKCS5Padding with Base64 text; a key is zero-padded to 16, 24 or 32 bytes (cut at 32).
public class CryptAES {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // A 20-byte key falls in the 24 bucket and copyOf pads it with four zero bytes; a 40-byte
        // key is cut to 32.
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        // A new Cipher is built per call, so no cipher state is shared between calls or threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
        return cipher;
    }

    public static String AES_Encrypt(String key, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.log("CryptAES", "encrypt failed: " + e);
            return null;
        }
    }

    public static String AES_Decrypt(String key, String data) {
        try {
            // A wrong key usually fails the padding check here, which ends in null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.log("CryptAES", "decrypt failed: " + e);
            return null;
        }
    }
}
