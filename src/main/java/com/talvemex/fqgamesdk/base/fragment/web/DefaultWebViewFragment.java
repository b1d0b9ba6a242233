/*
 * Web fragment that serves as its own WebViewInitializer. It applies settings to the WebView,
 * supplies the route-aware client and chrome client, and uses the WebView itself as its root
 * layout. Its URL is handed to UrlRouter when the view is initialised.
 */
package com.talvemex.fqgamesdk.base.fragment.web;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.fragment.web.chrome.WebViewChromeClient;
import com.talvemex.fqgamesdk.base.fragment.web.client.RouteWebViewClient;
import com.talvemex.fqgamesdk.base.fragment.web.route.UrlRouter;

/**
 * 默认的WebView页面：使用自定义的WebViewClient与WebChromeClient，配置WebView设置并加载页面
 */
public class DefaultWebViewFragment extends WebViewFragment implements WebViewInitializer {

    @Override
    public WebView createWebView(WebView webView) {
        new WebViewSettingsInitializer().configure(webView);
        return webView;
    }

    @Override
    protected void initView(View view) {
        // getUrl throws when no URL argument was given, so routing requires it.
        UrlRouter.getInstance().route(this, getUrl());
        Log.i("FQ_SDK", "initView: loadurl");
    }


    @Override
    public WebViewClient createWebViewClient() {
        return new RouteWebViewClient(this);
    }

    @Override
    public WebChromeClient createWebChromeClient() {
        return new WebViewChromeClient();
    }

    @Override
    protected Object getLayoutSource() {
        // Works because WebViewFragment creates the WebView in onCreate, before onCreateView asks
        // for the layout source; a null here would fail when unboxed as a layout id.
        return getWebView();
    }

    @Override
    public WebViewInitializer getInitializer() {
        return this;
    }
}
