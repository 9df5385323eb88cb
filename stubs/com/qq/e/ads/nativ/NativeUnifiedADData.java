// Stand-in for the GDT ad SDK (not served): a placeholder native ad; binding adds the AD view to the container.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdPlaceholder;

public class NativeUnifiedADData {
    public static final Map<String, String> ext = new HashMap<>();
    private NativeADEventListener listener;
    private View view;

    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return null;
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        destroy();
        view = AdPlaceholder.make(context);
        container.addView(view, params);
        // A click only reports onADClicked, while the GDT SDK also opens the ad's landing page.
        View.OnClickListener click = v -> {
            if (listener != null) listener.onADClicked();
        };
        view.setOnClickListener(click);
        for (View v : clickViews) if (v != null) v.setOnClickListener(click);
        // Exposure fires right after binding, not on visibility as in the GDT SDK.
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }

    public void resume() {
    }

    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
