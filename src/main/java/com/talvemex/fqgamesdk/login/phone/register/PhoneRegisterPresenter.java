/*
 * Declares the actions the phone login screen hands over: check input and start login, send a
 * code, log in with it.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.base.FinishListener;

public interface PhoneRegisterPresenter extends FinishListener {
    void onLoginClick();

    void requestVerificationCode(String phone);

    void loginWithVerificationCode(String phoneNum);
}
