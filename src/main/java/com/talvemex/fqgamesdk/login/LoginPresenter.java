package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.FinishListener;

/**
 * description: 登录页
 */
public interface LoginPresenter extends FinishListener {

    /**
     * 登录提示框显示一段时间后调用
     */
    void onLoginTimeout();

    /**
     * 切换账号
     */
    void startSwitchAccount();

    /**
     * 询问绑定手机
     */
    void startBindPhone();

}
