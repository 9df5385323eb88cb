// Stand-in for the Pangle ad SDK (not served): an ad image reference (none for the placeholder).
package com.bytedance.sdk.openadsdk;

public class TTImage {
    /**
     * Always null here, unlike Pangle's image URL.
     */
    public String getImageUrl() {
        return null;
    }
}
