/*
 * A null or empty channel name counts as the Kuaima channel.
 */
package com.teltarix.kmreader.modules.book.read.book;

import android.text.TextUtils;

public class BookUtils {

    public static boolean isKuaimaChannel(String channel) {
        return TextUtils.isEmpty(channel);
    }
}
