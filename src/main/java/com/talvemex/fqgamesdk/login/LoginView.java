/*
 * Screen actions the login presenter drives: the logging dialog, toasts, closing, and the pages
 * for first login, phone binding, account switching and account login.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ResultCallback;
import com.talvemex.fqgamesdk.base.fragment.CallTask;
import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * description: 登录页界面
 */
public interface LoginView extends ResultCallback<LoginPresenter>{
    void dismissLoggingDialog(); //隐藏登录提示框
    void showFirstLoginWithAccount(AccountInfo info); //展示首次登录页
    /**
     * The CallTask goes to the bind phone page; showBindPhone is the same page without it.
     */
    void showBindPhoneWithCallback(AccountInfo info, CallTask callback); //绑定手机号
    void showToast(String msg);
    void close();
    void showBindPhone(AccountInfo info);
    void showLoggingInDialog(); //显示登录提示框
    void showSwitchAccount(AccountInfo info); //显示切换账号页
    void showFqAccountLogin(AccountInfo info); //显示账号登录页
    //展示首次登录页
    void showFirstLogin();
}
