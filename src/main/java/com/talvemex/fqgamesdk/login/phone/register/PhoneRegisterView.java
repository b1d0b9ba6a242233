/*
 * Callbacks the presenter uses to drive the phone login screen; setPresenter comes from
 * ResultCallback.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface PhoneRegisterView extends ResultCallback<PhoneRegisterPresenter> {
    void showToast(String warning);

    void closeActivity();

    void showLoggingInDialog();
    // 开启倒计时
    void startCountdown();

    String getInputCode();

    void hideLoggingDialog();


}
