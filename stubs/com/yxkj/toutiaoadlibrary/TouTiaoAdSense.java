// Stand-in for the app maker's ad wrapper library (not served): Pangle ads; a reward video reports shown, completed, rewarded and closed.
package com.yxkj.toutiaoadlibrary;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yxkj.toutiaoadlibrary.callback.FeedAdCallback;
import com.yxkj.toutiaoadlibrary.callback.VideoRewardAdCallback;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class TouTiaoAdSense extends AdSense {
    public void loadRewardVideoAd(Activity activity, String id, String rewardName, int rewardAmount, String userId, int width, int height, VideoRewardAdCallback callback) {
        AdPlaceholder.post(() -> {
            callback.onAdShow();
            callback.onVideoComplete();
            callback.onRewardVerify(true, rewardAmount, rewardName);
            callback.onAdClose();
        });
    }

    public void loadFeedAd(Activity activity, String id, int count, int width, int height, FeedAdCallback callback) {
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new TTFeedAd());
        AdPlaceholder.post(() -> callback.onFeedAdLoad(ads));
    }
}
