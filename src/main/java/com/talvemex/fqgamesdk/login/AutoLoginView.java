/*
 * Actions the auto login presenter drives on its screen: hide the dialog, close, or show
 * registration.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ResultCallback;

/**
 * description: 自动登录页面
 */
public interface AutoLoginView extends ResultCallback<AutoLoginPresenter> {
    void dismissLoggingDialog();
    void close();
    //展示自动注册界面
    void showRegisterFragment();
}
