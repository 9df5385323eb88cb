// Working replacement for AgentWeb 4's IAgentWebSettings: applies settings to a WebView and hands out its WebSettings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    void toSetting(WebView webView);

    T getWebSettings();
}
