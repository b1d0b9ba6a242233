/*
 * Carries out AccountService by building requests with RequestBuilder and sending them through the
 * RetrofitUtils singleton, with the caller's observer passed straight on to receive the result.
 * Login data is saved with AccountDao.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import sdk.core.data.db.AccountDao;

/**
 * 提供网络相关的账户服务，并负责登陆信息的持久化。
 * <p>
 * 实现了接口{@link AccountService}
 */
public class AccountRemoteService implements AccountService {

    @Override
    public void register(String account, String password,
                         Observer<ResultContent<ResultRegisterBody>> subscriber) {
        // The registration type comes from a string resource, and the last argument to
        // registerRequest is always empty for this account type.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().registerRequest(account, password,
                AppUtils.getStringById(AppUtils.getResourceId("register_type_fq_accunt", "string")), ""),
                subscriber);
    }

    @Override
    public void login(String account, String password, Observer<ResultContent<ResultLoginBody>> subscriber) {
        // Sends the login_type_fq_account string, the same value AccountPresenter stores as the
        // login type after success.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(account, password, AppUtils.getStringById(AppUtils.getResourceId("login_type_fq_account", "string"))),
                subscriber);
    }

    @Override
    public void saveLoginInfo(@NonNull String uid, @NonNull String account, @NonNull String password,
                              @NonNull String token, @NonNull String loginType, @NonNull String phoneNumber) {
        // The fields are passed to AccountDao in the order they were received.
        AccountDao.save(uid, account, password, token, loginType, phoneNumber);
    }
}
