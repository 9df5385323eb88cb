// Stand-in for the app maker's ad wrapper library (not served): Pangle reward video events.
package com.yxkj.toutiaoadlibrary.callback;

public interface VideoRewardAdCallback {
    void onAdShow();

    void onRewardVerify(boolean verify, int amount, String name);

    void onVideoComplete();

    void onVideoError();

    void onAdClose();

    void onAdVideoBarClick();

    void onSkippedVideo();

    void onError(int code, String msg);
}
