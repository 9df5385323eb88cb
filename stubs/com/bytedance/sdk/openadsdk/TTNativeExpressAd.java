// Stand-in for the Pangle ad SDK (not served): render makes the AD view at the accepted size (height 0: half the width); a long press is a dislike that removes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.AdPlaceholder;

public class TTNativeExpressAd {
    private final Context context;
    private final float width, height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private TextView view;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height > 0 ? height : width / 2;
    }

    /**
     * Fixed value in this stub; Pangle reports the loaded ad's mode.
     */
    public int getImageMode() {
        return 3;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here; Pangle uses it to show its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /**
     * Never calls onRenderFail in this stub; Pangle may report a render failure.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        view = AdPlaceholder.make(context);
        view.setLayoutParams(AdPlaceholder.size(Math.round(width * density), Math.round(height * density)));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 1);
        });
        view.setOnLongClickListener(v -> {
            if (dislike != null) dislike.onSelected(0, "不感兴趣");
            destroy();
            return true;
        });
        AdPlaceholder.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, width, height);
            listener.onAdShow(view, 1);
        });
    }

    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
