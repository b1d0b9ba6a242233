/*
 * Account storage plus the two remote calls the login page needs: checkToken sends a token for
 * checking, and login signs in with account, password and login type, each reporting to an
 * Observer.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * description: 登录页数据仓库
 */
public interface LoginDataSource {
    boolean isAccountEmpty();
    AccountInfo loadAccount();
    void saveAccount(AccountInfo info);
    void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> subscriber);
    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber);
}
