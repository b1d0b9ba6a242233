/*
 * Abstract fragment that owns one WebView, created in onCreate from the URL argument and a
 * subclass-supplied WebViewInitializer, with a JsBridge exposed to page scripts. Pause and resume
 * are forwarded to the WebView, and it is rebuilt on resume if missing and destroyed in onDestroy.
 * getWebView returns it only after creation has completed, and subclasses may use it as their
 * layout source. The keyboard callbacks are emptied, so the root view is never shifted, and
 * touches are passed on instead of consumed.
 */
package com.talvemex.fqgamesdk.base.fragment.web;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.fragment.BackPressHandler;
import com.talvemex.fqgamesdk.base.fragment.BaseFragment;
import com.talvemex.fqgamesdk.base.fragment.web.route.RouteKeys;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * 集成{@link BaseFragment} 与 WebView，并通过 JsBridge 与页面交互
 */
public abstract class WebViewFragment extends BaseFragment implements BackPressHandler {
    private WebView webView = null;
    private final ReferenceQueue<WebView> webViewQueue = new ReferenceQueue<>();
    private String url = null;
    /**
     * Set only after initWebView finishes; until then getWebView returns null.
     */
    private boolean webViewCreated = false;


    public abstract WebViewInitializer getInitializer();

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // A previous instance is torn down before being replaced, so repeated initialisation keeps
        // only one live WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        final WebViewInitializer initializer = getInitializer();
        if (initializer == null) {
            throw new NullPointerException("iWebViewInitializer is Null!");
        }
        webView = new WebView(getActivity());
        WeakReference<WebView> webViewWeakReference =
                new WeakReference<>(webView, webViewQueue);
        Log.i("FQ_SDK", "initWebView: " + webViewWeakReference);
        // The initializer's return value becomes the field, so it may substitute a different
        // WebView.
        webView = initializer.createWebView(webViewWeakReference.get());
        webView.setWebChromeClient(initializer.createWebChromeClient());
        webView.setWebViewClient(initializer.createWebViewClient());
        // The bridge is visible to page scripts under this global name.
        webView.addJavascriptInterface(JsBridge.create(this), "$raltenex");
        webViewCreated = true;
        Log.i("FQ_SDK", "initWebView: webview created");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whether or not there was history to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments containing the URL key; without arguments this dereference fails.
        url = arguments.getString(RouteKeys.URL.name());
        initWebView();

    }

    @Override
    protected void adjustLayout(View view) {
        super.adjustLayout(view);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Both branches apply match-parent margin params; any other orientation value leaves
            // the params unchanged.
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {

    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // An existing WebView is kept; only a missing one, such as after onDestroy, is
            // rebuilt.
            webViewCreated = true;
        } else {
            initWebView();
        }
        webView.onResume();
    }

    public String getUrl() {
        // Throws when the URL argument was missing, since onCreate copies it here unchecked.
        if (url == null) {
            throw new NullPointerException("URl is Null!");
        }
        return url;
    }

    public WebView getWebView() {
        return webViewCreated ? webView : null;
    }
}
