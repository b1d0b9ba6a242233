package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.ResultCallback;

/**
 * View中用于注册或登陆的动作方法，因为无论是注册还是登陆，都离不开它们。
 * 因而，可以理解为View向Presenter提供的服务。
 */
public interface RegisterOrLoginView extends ResultCallback<RegisterOrLoginPresenter> {
    /**
     * 显示提示信息。
     */
    void showToast(String hint);

    /**
     * 关闭承载视图的Activity。
     */
    void closeActivity();

    /**
     * 获取用户输入账号。
     */
    String getAccount();

    /**
     * 获取用户输入密码。
     */
    String getPassword();

    /**
     * 展示一个加载对话框。
     */
    void showLoading();

    /**
     * 关闭加载对话框并重新显示界面。
     */
    void dismissLoading();
}
