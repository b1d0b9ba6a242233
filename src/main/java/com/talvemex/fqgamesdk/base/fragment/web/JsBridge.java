/*
 * Object exposed to page JavaScript that parses a JSON message and looks up a registered action by
 * its action field. The action is given the fragment's context, the fragment itself and the
 * current URL, then its string result is returned to the page. Null is returned when the action is
 * unknown or when any step throws.
 */
package com.talvemex.fqgamesdk.base.fragment.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talvemex.fqgamesdk.base.fragment.web.action.BaseJsAction;
import com.talvemex.fqgamesdk.base.fragment.web.action.JsActionRegistry;

import org.json.JSONObject;

public class JsBridge {
    private final WebViewFragment fragment;

    private JsBridge(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private factory, so only code in this package can create the bridge.
     */
    static JsBridge create(WebViewFragment fragment) {
        return new JsBridge(fragment);
    }

    @JavascriptInterface
    public String event(String message) {
        Log.i("FQ_SDK", "event: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // getString throws when the field is missing; the catch below turns that into a null
            // result.
            final String actionName = jsonObject.getString("action");
            BaseJsAction action = JsActionRegistry.getInstance().getAction(actionName);
            if (action != null) {
                action.setContext(fragment.getContext());
                action.setFragment(fragment);
                // The action receives the page URL before execute runs with the raw message.
                action.onResult(fragment.getUrl());
                return action.execute(message);
            }
        } catch (Exception e) {
            Log.e("FQ_SDK", "event: " + e);
        }

        return null;
    }
}
