/*
 * Backs AutoLoginDataSource with the local AccountDao store and the RetrofitUtils login call.
 * isAccountEmpty and loadAccount each open a cursor over all stored accounts and close it before
 * returning.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import sdk.core.data.db.AccountCursor;
import sdk.core.data.db.AccountDao;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import io.reactivex.Observer;

public class AutoLoginRepository implements AutoLoginDataSource {

    @Override
    public void saveAccount(AccountInfo info) {
        // All six account fields are written in a single call; whether a row is added or replaced
        // is up to AccountDao.
        AccountDao.save(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), info.getPhone());
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(account, pwd, loginType), subscriber);
    }

    @Override
    public boolean isAccountEmpty() {
        Cursor accountCursor = AccountDao.queryAll();
        int count = accountCursor.getCount();
        accountCursor.close();
        // A count of zero or less means empty; loadAccount can find a row only when this returns
        // false.
        return count <= 0;
    }

    @Override
    public AccountInfo loadAccount() {
        AccountCursor cursor = new AccountCursor(AccountDao.queryAll());
        // Only the first row is read, so with several accounts stored the order of queryAll
        // decides which one is used.
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.getAccountInfo();
        cursor.close();
        return accountInfo;
    }
}
