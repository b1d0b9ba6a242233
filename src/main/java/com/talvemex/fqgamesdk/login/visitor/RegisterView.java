package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface RegisterView extends ResultCallback<RegisterPresenter> {
    void showToast(String msg);
    void startRegister(String userName, String password);
    void showPwdError(String pwd);
    void showAccountError(String account);
}
