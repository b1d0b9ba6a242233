/*
 * Base for script-bridge actions: it holds the action name, the Context and the WebViewFragment an
 * action works with, and leaves execute to subclasses. ToastAction and ShowPayAction set their
 * names in their constructors.
 */
package com.talvemex.fqgamesdk.base.fragment.web.action;

import android.content.Context;

import com.talvemex.fqgamesdk.base.fragment.web.WebViewFragment;

public abstract class BaseJsAction implements JsAction {

    private Context        context    = null;
    private WebViewFragment fragment   = null;
    private String         actionName = null;

    public String getActionName() {
        return actionName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragment(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    public WebViewFragment getFragment() {
        return fragment;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Empty hook that a subclass may override to receive a result.
     */
    public void onResult(String result) {

    }

}
