// Stand-in for the app maker's ad wrapper library (not served): Baidu reward video events.
package com.yxkj.toutiaoadlibrary.callback;

public interface BaiDuRewardVideoCallback {
    void onAdLoad();

    void onAdShow();

    void onADExpose();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onError(int code, String msg);
}
