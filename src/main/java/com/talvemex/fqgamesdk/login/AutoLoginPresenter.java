package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.FinishListener;

/**
 * description: 自动登录
 */
public interface AutoLoginPresenter extends FinishListener {
    /**
     * 自动登录
     */
    void autoLogin();
}
