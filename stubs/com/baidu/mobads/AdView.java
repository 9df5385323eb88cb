// Stand-in for the Baidu ad SDK (not served): a banner that is the placeholder AD view itself; setting a listener reports ready and shown, a long press closes it.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import standin.AdPlaceholder;

public class AdView extends TextView {
    public AdView(Context context, String adPlaceId) {
        super(context);
        AdPlaceholder.style(this);
    }

    /**
     * Here, setting the listener reports ready and shown at once, with no ad request; the Baidu
     * SDK reports these only after an ad loads.
     */
    public void setListener(AdViewListener listener) {
        setOnClickListener(v -> listener.onAdClick(new JSONObject()));
        setOnLongClickListener(v -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            listener.onAdClose(new JSONObject());
            return true;
        });
        AdPlaceholder.post(() -> {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }
}
