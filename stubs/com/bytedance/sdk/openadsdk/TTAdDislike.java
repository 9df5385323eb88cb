// Stand-in for the Pangle ad SDK (not served): the dislike callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onShow();

        void onCancel();
    }
}
