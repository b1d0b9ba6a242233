/*
 * Screen-side contract the switch-account presenter calls into: toasts, the logging-in dialog, the
 * account popup, finishing the activity, and navigation to other login pages.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.ResultCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;

import java.util.List;

public interface SwitchAccountView extends ResultCallback<SwitchAccountPresenter> {
    void showToast(String msg);

    void hideLoggingIn();

    void showAccounts(List<AccountInfo> accountInfos);

    void finishActivity();

    void navigateToFqAccountLogin(String account);

    void navigateToFirstLogin(String phone);
}
