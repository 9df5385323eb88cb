// Stand-in for the app maker's ad wrapper library (not served): GDT ads; a reward video reports loaded, shown, completed and closed.
package com.yxkj.toutiaoadlibrary;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yxkj.toutiaoadlibrary.callback.BannerCallback;
import com.yxkj.toutiaoadlibrary.callback.GDTRewardVideoCallback;

import standin.AdPlaceholder;

public class GDTAdSense extends AdSense {
    public GDTAdSense(String appId) {
    }

    public void loadGDTRewardVideoAd(Activity activity, String id, GDTRewardVideoCallback callback) {
        AdPlaceholder.post(() -> {
            callback.onAdLoad();
            callback.onAdShow();
            callback.onADExpose();
            callback.onVideoComplete();
            callback.onADClose();
        });
    }

    public void showBannerAd2(Activity activity, FrameLayout container, String id, int width, int height, BannerCallback callback) {
        showBannerAd(activity, container, id, width, height, callback);
    }
}
