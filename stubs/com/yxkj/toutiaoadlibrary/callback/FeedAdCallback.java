// Stand-in for the app maker's ad wrapper library (not served): feed ad results.
package com.yxkj.toutiaoadlibrary.callback;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

public interface FeedAdCallback {
    void onFeedAdLoad(List<TTFeedAd> ads);

    void onError(int code, String msg);
}
