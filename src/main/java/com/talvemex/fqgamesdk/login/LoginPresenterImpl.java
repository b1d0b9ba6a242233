/*
 * Runs the automatic login for a stored account and routes its outcome to the view. onFinish shows
 * either the first-login page or the logging-in dialog, depending on whether an account is stored.
 * onLoginTimeout loads the stored account and either revalidates its token or replays its name,
 * password and login type. Both request paths reach onLoginSuccess on success, which publishes the
 * token in AppConfig, saves the account, passes uid and token to the game's login callback, and
 * then either asks for a phone binding or closes the view. Server response codes and request
 * errors map to toasts, plus a dialog dismissal or a page switch on the view.
 */
package com.talvemex.fqgamesdk.login;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.base.fragment.CallTask;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SharedPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import sdk.core.data.config.AppConfig;

public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Every UI effect goes through this view, which gets this presenter from the constructor.
     */
    private LoginView view;

    /**
     * Gives access to the stored account (load, save, emptiness check) and sends the login and
     * check-token requests.
     */
    private LoginDataSource model;

    public LoginPresenterImpl(LoginView view, LoginDataSource model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    /**
     * Only when a login callback is registered does this publish the account name into AppConfig
     * and hand uid and token to the game; with none, AppConfig.account stays as it was and the
     * game is not told.
     */
    private void notifyLoginSuccess(AccountInfo info) {
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }

    }

    /**
     * Revalidates the stored token; on success the server's token replaces the stored one before the
     * account is saved again.
     */
    private void checkToken(AccountInfo info) {
        // The Disposable is not kept, so nothing here cancels the request; results reach this
        // class only through onNext or onError.
        model.checkToken(info.getToken(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> checkTokenBodyResultContent) {
                // Codes not listed here fail the login as a network error does: the dialog closes
                // and the switch account page shows.
                switch (checkTokenBodyResultContent.getHead().getResponseCode()) {
                    case "00000":
                        info.setToken(checkTokenBodyResultContent.getBody().getToken());
                        onLoginSuccess(info);
                        break;
                    case "30002":
                        // The closed-account message is formatted with AppConfig.linkTel and
                        // AppConfig.linkQq as its two arguments.
                        String content = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), AppConfig.linkTel, AppConfig.linkQq);

                        view.showToast(content);
                        view.dismissLoggingDialog();
                        view.showSwitchAccount(info);
                        break;
                    // Both codes leave the logging dialog showing and move to first login with
                    // this account.
                    case "30059":
                    case "30011":
                        view.showFirstLoginWithAccount(info);
                        break;
                    default:
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
                        view.dismissLoggingDialog();
                        view.showSwitchAccount(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any Throwable from the request lands here and gets the network message, whatever
                // its cause.
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void loginByAccount(AccountInfo info) {
        // The login type stored with the account is sent as it is, so this path serves every saved
        // type except the check-token one.
        model.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                // Only the first three codes and unlisted ones dismiss the logging dialog; the
                // other listed codes just toast and leave the dialog showing.
                switch (resultLoginBodyResultContent.getHead().getResponseCode()) {
                    // On success, uid, token and phone are copied from the response into info, so
                    // the account saved by onLoginSuccess and its phone check use the server's
                    // values; an empty phone there can lead to the bind prompt.
                    case "00000":
                        ResultLoginBody loginBody = resultLoginBodyResultContent.getBody();
                        info.setUid(loginBody.getUid());
                        info.setToken(loginBody.getToken());
                        info.setPhone(loginBody.getPhone());
                        onLoginSuccess(info);
                        break;
                    // A credential error closes the dialog first, then returns to the
                    // account-and-password page with this account.
                    case "30001":
                        view.dismissLoggingDialog();
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showFqAccountLogin(info);
                        break;
                    case "30002":
                        String content = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), AppConfig.linkTel, AppConfig.linkQq);

                        view.showToast(content);
                        view.dismissLoggingDialog();
                        view.showSwitchAccount(info);
                        break;
                    case "30003":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_not_exist", "string")));
                        break;
                    case "30021":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case "30013":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30017":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    default:
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
                        view.dismissLoggingDialog();
                        view.showSwitchAccount(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Order matters here: the dialog closes and AppConfig.token is set before the account is saved
     * and the game callback runs, so the game is notified with the new token already published.
     * The view closes at once unless the phone is empty and the reminder is due.
     */
    private void onLoginSuccess(AccountInfo info) {
        view.dismissLoggingDialog();

        AppConfig.token = info.getToken();
        model.saveAccount(info);
        notifyLoginSuccess(info);
        String phone = info.getPhone();
        if (TextUtils.isEmpty(phone)) {
            // ask to bind a phone once the stored reminder time is at least a day old
            long time = new Date().getTime();
            // time is now minus 24 hours, the cutoff that the stored reminder time is compared
            // with.
            time -= TimeUnit.DAYS.toMillis(1);

            long lastRemindTime = SharedPrefs.getInstance().getLong(AppUtils.getStringByName("key_after_one_day_remind"));
            // Example: stored time 10:00 yesterday and now 11:00 today gives lastRemindTime - time below zero,
            // so the prompt shows.
            if (lastRemindTime - time <= 0) {
                view.showBindPhone(info);
            } else {
                view.close();
            }
        } else {
            view.close();
        }
    }


    /**
     * Expects a stored account, since loadAccount's result is used without a null check; onFinish
     * shows the logging dialog only when one is stored. A loginType equal to the
     * login_type_check_token string revalidates the token, and any other value, null included,
     * replays the login.
     */
    @Override
    public void onLoginTimeout() {
        AccountInfo account = model.loadAccount();
        String loginType = account.getLoginType();

        // The stored token is published before the request so checkToken can use it.
        AppConfig.token = account.getToken();
        if (AppUtils.getStringById(AppUtils.getResourceId("login_type_check_token", "string")).equals(loginType))
            checkToken(account);
        else
            loginByAccount(account);
    }


    /**
     * Picks the starting screen from whether the model holds an account: none gives the
     * first-login page, and one gives the logging-in dialog.
     */
    @Override
    public void onFinish() {
        if (model.isAccountEmpty()) {
            view.showFirstLogin();
        } else {
            view.showLoggingInDialog();
        }
    }

    @Override
    public void startBindPhone() {
        // The account passed on carries only AppConfig's account and uid, with no token, password
        // or phone.
        AccountInfo account = new AccountInfo();
        account.setAccount(AppConfig.account);
        account.setUid(AppConfig.uid);
        Log.i("tttttttttt", "showAskBindPhone: ");
        // The task given to the view opens FloatBallActivity in this app's package;
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        CallTask task = new CallTask() {
            @Override
            public void call() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), FloatBallActivity.class.getName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getAppContext().startActivity(intent);
            }
        };

        view.showBindPhoneWithCallback(account, task);
    }

    @Override
    public void startSwitchAccount() {
        AccountInfo info = model.loadAccount();
        view.showSwitchAccount(info);

    }
}
