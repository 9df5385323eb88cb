// Stand-in for the app maker's ad wrapper library (not served): Baidu ads; a reward video reports loaded, shown, completed and closed.
package com.yxkj.toutiaoadlibrary;

import android.app.Activity;

import com.yxkj.toutiaoadlibrary.callback.BaiDuRewardVideoCallback;

import standin.AdPlaceholder;

public class BaiDuAdSense extends AdSense {
    public void loadBaiDuRewardVideoAD(Activity activity, String id, BaiDuRewardVideoCallback callback) {
        AdPlaceholder.post(() -> {
            callback.onAdLoad();
            callback.onAdShow();
            callback.onADExpose();
            callback.onVideoComplete();
            callback.onADClose();
        });
    }
}
