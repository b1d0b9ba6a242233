/*
 * Presenter contract for registration: startRegister begins the request, alongside FinishListener.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.base.FinishListener;

public interface RegisterPresenter extends FinishListener {

    void startRegister();
}
