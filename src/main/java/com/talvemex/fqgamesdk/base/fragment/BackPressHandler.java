/*
 * Single method answering a back press with a boolean result.
 */
package com.talvemex.fqgamesdk.base.fragment;

public interface BackPressHandler {
    boolean onBackPressed();
}
