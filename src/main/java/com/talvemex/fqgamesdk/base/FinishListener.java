/*
 * Callback interface with a single no-argument onFinish notification.
 */
package com.talvemex.fqgamesdk.base;

public interface FinishListener {
    void onFinish();
}
