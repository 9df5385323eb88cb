// Stand-in for the Pangle ad SDK (not served): a placeholder feed ad titled "AD"; registering reports shown and wires the clicks.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class TTFeedAd implements TTNativeAd {
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage());
    }

    /**
     * Fixed in this stub; Pangle returns the loaded ad's title.
     */
    public String getTitle() {
        return "AD";
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        AdPlaceholder.post(() -> listener.onAdShow(this));
    }
}
