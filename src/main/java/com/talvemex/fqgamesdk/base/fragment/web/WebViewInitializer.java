package com.talvemex.fqgamesdk.base.fragment.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义实现WebView时，必须继承此接口
 */
public interface WebViewInitializer {

    /**
     * 配置传入的WebView
     *
     * @param webView webView
     * @return webView
     */
    WebView createWebView(WebView webView);

    /**
     * 创建WebView使用的WebViewClient
     *
     * @return WebViewClient
     */
    WebViewClient createWebViewClient();

    /**
     * 创建WebView使用的WebChromeClient
     *
     * @return ChromeClient
     */
    WebChromeClient createWebChromeClient();
}
