/*
 * Presenter contract for visitor registration, with a single call that starts registering.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.base.FinishListener;

public interface RegisterPresenter extends FinishListener {
    void register();
}
