/*
 * Presenter for phone binding; onFinish comes from FinishListener.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.FinishListener;

/**
 * 绑定手机presenter
 */
public interface BindPhonePresenter extends FinishListener {

    void requestVerificationCode();

    void bindPhone(@NonNull String account);

}
