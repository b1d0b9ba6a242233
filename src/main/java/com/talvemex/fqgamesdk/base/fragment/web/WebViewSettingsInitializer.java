/*
 * Applies settings in place to the passed view's WebSettings: JavaScript, windows opened by
 * script, and DOM storage. The class holds no state, so one instance can configure any number of
 * views.
 */
package com.talvemex.fqgamesdk.base.fragment.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 默认的WebView设置：页面通过 JsBridge 调用 SDK，需要开启JavaScript
 */
public class WebViewSettingsInitializer {

    public void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持DOM缓存
        settings.setDomStorageEnabled(true);
    }
}
