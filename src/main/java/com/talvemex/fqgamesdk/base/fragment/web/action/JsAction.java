/*
 * One operation: execute takes a request string and returns a response string.
 */
package com.talvemex.fqgamesdk.base.fragment.web.action;

public interface JsAction {
    String execute(String request);
}
