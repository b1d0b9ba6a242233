/*
 * Screen-side interface that the binding presenter calls to read user input and report results;
 * setPresenter comes from ResultCallback.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.base.ResultCallback;

/**
 * 绑定手机view，包含可能的应用场景抽象
 */
public interface BindPhoneView extends ResultCallback<BindPhonePresenter> {

    void showToast(String tip);

    void startCountdown();

    String getVerCode();

    String getPhone();

    void onBindSuccess();
}
