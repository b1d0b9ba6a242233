package com.talvemex.fqgamesdk.result;

/**
 * Single callback with no arguments, named for logout.
 */
public interface SwitchAccountListener {
    void onLogout();
}
