/*
 * Implements the account contract by reading and writing the local account table through
 * AccountDao. Token checks and logins go to RetrofitUtils, with request bodies built by
 * RequestBuilder. Reads and writes run on the calling thread, while the network methods hand their
 * results to the given Observer.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import sdk.core.data.db.AccountCursor;
import sdk.core.data.db.AccountDao;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class AccountRepositoryImpl implements AccountRepository {
    @Override
    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accountList = new ArrayList<>();
        // Walks every row returned by queryAll and converts each to an AccountInfo in query order.
        // The finally block closes the cursor even if a conversion throws. An empty table gives an
        // empty list.
        AccountCursor cursor = new AccountCursor(AccountDao.queryAll());
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AccountInfo account = cursor.getAccountInfo();
                accountList.add(account);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return accountList;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.save(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void deleteAccount(String uid) {
        // The uid is bound as a selection argument to the placeholder rather than spliced into the
        // clause.
        AccountDao.delete("uid = ?", new String[]{uid});
    }

    @Override
    public void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> subscriber) {
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().checkTokenRequest(token), subscriber);
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(account, pwd, loginType), subscriber);
    }
}
