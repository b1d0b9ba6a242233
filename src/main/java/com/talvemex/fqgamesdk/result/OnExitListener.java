package com.talvemex.fqgamesdk.result;

/**
 * Single callback with no arguments, named for exit.
 */
public interface OnExitListener {
    void onExit();
}
