/*
 * Maps action names to BaseJsAction handlers through one instance, created on the first
 * getInstance call. Callers register actions by name and then look them up with getAction, which
 * never returns null.
 */
package com.talvemex.fqgamesdk.base.fragment.web.action;

import android.util.Log;

import java.util.HashMap;

public class JsActionRegistry {

    /**
     * Static map shared by the single instance; registering a name again replaces the earlier
     * action.
     */
    private static final HashMap<String, BaseJsAction> actions = new HashMap<>();

    private static final String logTag = JsActionRegistry.class.getSimpleName();

    private JsActionRegistry() {
    }

    public static JsActionRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public JsActionRegistry register(String actionName, BaseJsAction action) {
        JsActionRegistry.actions.put(actionName, action);
        return this;
    }

    public BaseJsAction getAction(String actionName) {
        BaseJsAction action = actions.get(actionName);
        // Each call with an unknown name gets a new placeholder action, whose execute logs and
        // returns null.
        return action == null ? new BaseJsAction() {
            @Override
            public String execute(String request) {
                Log.i(logTag, "execute: this action is not defined");
                return null;
            }
        } : action;
    }

    private static class InstanceHolder {
        private static final JsActionRegistry INSTANCE = new JsActionRegistry();
    }
}
