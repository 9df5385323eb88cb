// Stand-in for the GDT ad SDK (not served): a load answers on the main thread with placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData());
        // This never calls onNoAD, unlike the GDT SDK, which can find no ad.
        AdPlaceholder.post(() -> listener.onADLoaded(ads));
    }
}
