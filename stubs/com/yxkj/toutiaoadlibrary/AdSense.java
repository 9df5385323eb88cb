// Stand-in for the app maker's ad wrapper library (not served): splash and banner put the placeholder AD view, sized by the caller, into the container.
package com.yxkj.toutiaoadlibrary;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.yxkj.toutiaoadlibrary.callback.BannerCallback;
import com.yxkj.toutiaoadlibrary.callback.SplashCallback;

import standin.AdPlaceholder;

class AdSense {
    private static View show(Activity activity, FrameLayout container, int width, int height) {
        View view = AdPlaceholder.make(activity);
        container.removeAllViews();
        container.addView(view, AdPlaceholder.size(width, height));
        return view;
    }

    public void showSplashAd(Activity activity, FrameLayout container, String id, int width, int height, int timeout, SplashCallback callback) {
        View view = show(activity, container, width, height);
        view.setOnClickListener(v -> callback.onAdClicked(v, 0));
        AdPlaceholder.post(() -> {
            callback.onSplashAdLoad();
            callback.onAdShow(view, 0);
        });
        AdPlaceholder.postDelayed(() -> {
            container.removeView(view);
            callback.onAdTimeOver();
        }, timeout);
    }

    public void showBannerAd(Activity activity, FrameLayout container, String id, int width, int height, BannerCallback callback) {
        View view = show(activity, container, width, height);
        view.setOnClickListener(v -> callback.onAdClicked(v, 0));
        AdPlaceholder.post(() -> {
            callback.onBannerAdLoad();
            callback.onAdShow(view, 0);
        });
    }
}
