// Stand-in for the app maker's push library (not served): accepts the calls and keeps nothing.
package com.lxc.umpush;

public class PushManager {
    public static String TAG = "PushManager";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void delAlias(String type, String alias, AliasCallback callback) {
    }

    public void onAPPAct() {
    }

    public interface AliasCallback {
        void onMessage(boolean success, String message);
    }
}
