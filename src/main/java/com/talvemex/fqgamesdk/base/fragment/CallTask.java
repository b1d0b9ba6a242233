/*
 * Single-method task interface invoked through call with no arguments or result.
 */
package com.talvemex.fqgamesdk.base.fragment;

public interface CallTask {
    void call();
}
