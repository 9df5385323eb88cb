// Working replacement for AgentWeb 4's AbsAgentWebSettings: enables JavaScript and DOM storage and installs the download listener.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings>, WebListenerManager {
    private WebSettings mWebSettings;

    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }

    @Override
    public void toSetting(WebView webView) {
        // Only two settings are applied here, while AgentWeb's own settings also set caching, zoom
        // and file access.
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
