/*
 * Contract for the saved-account store plus the two network calls used to sign a stored account
 * back in. Results of the network calls arrive through the RxJava Observer passed in.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import java.util.List;

public interface AccountRepository {
    List<AccountInfo> getAccounts();

    void saveAccount(AccountInfo accountInfo);

    void deleteAccount(String uid);

    void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> subscriber);

    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> subscriber);
}
