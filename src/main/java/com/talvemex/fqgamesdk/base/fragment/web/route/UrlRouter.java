/*
 * Single router that loads a url into a WebViewFragment's WebView, treating plain paths as files
 * under the app's asset folder.
 */
package com.talvemex.fqgamesdk.base.fragment.web.route;

import android.webkit.URLUtil;
import android.webkit.WebView;

import com.talvemex.fqgamesdk.base.fragment.web.WebViewFragment;

/**
 * Description : url路由器<br>
 */
public class UrlRouter {

    private UrlRouter() {
    }

    public static UrlRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadAssetUrl(WebView view, String url) {
        loadInWebView(view, "file:///android_asset/" + url);
    }

    private void loadUrlOrAsset(WebView webView, String url) {
        if (URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url)) {
            loadInWebView(webView, url);
        } else {
            loadAssetUrl(webView, url);
        }
    }

    private void loadInWebView(WebView webView, String url) {
        // Throws instead of skipping the load when the fragment has no WebView.
        if (null == webView) {
            throw new NullPointerException("webview is null !");
        }
        webView.loadUrl(url);
    }

    // Every url is intercepted, so the WebView never loads it by itself.
    public boolean shouldRoute(WebViewFragment fragment, String url ) {
        return true;
    }

    public void route(WebViewFragment fragment, String url) {
        loadUrlOrAsset(fragment.getWebView(), url);

    }

    private static class InstanceHolder {
        private static final UrlRouter INSTANCE = new UrlRouter();
    }
}
