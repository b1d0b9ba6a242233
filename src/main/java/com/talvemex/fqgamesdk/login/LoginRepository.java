/*
 * Implements LoginDataSource with the AccountDao store for local accounts and the shared
 * RetrofitUtils and RequestBuilder instances for the network. Each remote method only builds the
 * request body and hands the caller's Observer to RetrofitUtils. Replies and errors therefore
 * reach that Observer, and nothing is returned to the caller.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import sdk.core.data.db.AccountCursor;
import sdk.core.data.db.AccountDao;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import io.reactivex.Observer;

/**
 * description: 登录页数据仓库实现
 */
public class LoginRepository implements LoginDataSource {

    @Override
    public void saveAccount(AccountInfo info) {
        // Writes all six account fields in a single call.
        AccountDao.save(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), info.getPhone());
    }

    /**
     * 校验token
     */
    @Override
    public void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> subscriber) {
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().checkTokenRequest(token), subscriber);
    }

    /**
     * 游客登录/手机登录/账号登录
     */
    @Override
    public void login(String accountName, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(accountName, pwd, loginType), subscriber);
    }

    @Override
    public boolean isAccountEmpty() {
        Cursor accountCursor = AccountDao.queryAll();
        int count = accountCursor.getCount();
        accountCursor.close();
        // A count of zero means no account, and loadAccount should be called only after this
        // returns false.
        return count <= 0;
    }

    @Override
    public AccountInfo loadAccount() {
        AccountCursor cursor = new AccountCursor(AccountDao.queryAll());
        // Only the first row of queryAll is read, so its order decides which stored account comes
        // back.
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.getAccountInfo();
        cursor.close();
        return accountInfo;
    }
}
