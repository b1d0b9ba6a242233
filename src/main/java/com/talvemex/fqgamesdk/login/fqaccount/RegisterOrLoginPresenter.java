/*
 * Presenter contract: submit checks the form, then the view calls doLoginOrRegister with its
 * current mode.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.FinishListener;

public interface RegisterOrLoginPresenter extends FinishListener {
    /**
     * 用户输入完账号信息（包括账号，密码）之后点击提交时调用这个方法，校验输入。
     */
    void submit();

    /**
     * 发起登陆（true）或注册（false）请求。
     */
    void doLoginOrRegister(boolean isLoginView);
}
