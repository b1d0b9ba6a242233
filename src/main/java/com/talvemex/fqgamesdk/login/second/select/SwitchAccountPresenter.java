/*
 * Presenter contract for the account-switch screen: listing saved accounts, signing in with one,
 * and deleting one.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.FinishListener;
import com.talvemex.fqgamesdk.bean.AccountInfo;

public interface SwitchAccountPresenter extends FinishListener{
    void loadAccounts();

    void loginWithAccount(AccountInfo account);

    void deleteAccount(String uid);
}
