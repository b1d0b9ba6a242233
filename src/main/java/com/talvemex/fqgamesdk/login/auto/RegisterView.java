/*
 * View side of registration: shows errors and receives uid, token and account name after success.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface RegisterView extends ResultCallback<RegisterPresenter> {

    void showError(String msg);

    void onRegisterSuccess(String uid, String token, String account);

}
