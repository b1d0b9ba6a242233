/*
 * Account storage and the remote login that the auto login presenter needs; login hands its reply
 * to the given Observer instead of returning it.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * description: 自动登录页数据仓库
 */
public interface AutoLoginDataSource {
    boolean isAccountEmpty();
    AccountInfo loadAccount();
    void saveAccount(AccountInfo info);
    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber);
}
