/*
 * Screen contract that the registration presenter drives: toasts, showing the new account and
 * password, then finishing the login.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface RegisterView extends ResultCallback<RegisterPresenter> {
    void showToast(String msg);
    void startRegister(String uid, String token);
    void showPassword(String pwd);
    void showAccount(String account);
}
