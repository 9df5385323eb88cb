// Stand-in for the app maker's ad wrapper library (not served): banner ad events.
package com.yxkj.toutiaoadlibrary.callback;

import android.view.View;

public interface BannerCallback {
    void onBannerAdLoad();

    void onError(int code, String msg);

    void onAdShow(View view, int type);

    void onAdClicked(View view, int type);
}
