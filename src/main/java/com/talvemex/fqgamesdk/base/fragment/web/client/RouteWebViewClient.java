/*
 * WebViewClient that logs each resource load and hands every navigation the page starts to
 * UrlRouter, which loads it into the fragment's WebView.
 */
package com.talvemex.fqgamesdk.base.fragment.web.client;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.fragment.web.WebViewFragment;
import com.talvemex.fqgamesdk.base.fragment.web.route.UrlRouter;

public class RouteWebViewClient extends WebViewClient {
    /**
     * The fragment whose WebView the router loads into; it is passed to UrlRouter on every
     * navigation.
     */
    private final WebViewFragment fragment;
    private final String          logTag = RouteWebViewClient.class.getSimpleName();

    public RouteWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.i(logTag, "onLoadResource: " + url);
    }

    /**
     * On API 21 and up this request-based overload takes the platform default, which hands the url
     * to the string-based overload below.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.i(logTag, "shouldOverrideUrlLoading: " + request.getUrl());
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(logTag, "shouldOverrideUrlLoading: " + url);
        // shouldRoute answers true for any url, so the url is routed, and returning true tells the
        // WebView to cancel its own load. A false answer would let the WebView load the url
        // normally.
        boolean route = UrlRouter.getInstance().shouldRoute(fragment, url);
        if (route) UrlRouter.getInstance().route(fragment, url);
        return route;
    }
}
