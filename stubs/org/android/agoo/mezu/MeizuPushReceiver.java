// Stand-in for the Umeng/Agoo Meizu push receiver (not served): receives nothing.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    /**
     * Drops every broadcast it receives, whereas the library's receiver handles incoming push
     * messages.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
