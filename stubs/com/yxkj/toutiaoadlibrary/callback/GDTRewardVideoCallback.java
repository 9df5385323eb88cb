// Stand-in for the app maker's ad wrapper library (not served): GDT reward video events.
package com.yxkj.toutiaoadlibrary.callback;

public interface GDTRewardVideoCallback {
    void onAdLoad();

    void onAdShow();

    void onADExpose();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onError(int code, String msg);
}
