/*
 * Signs the user in again with a previously saved account. loginWithAccount chooses a path from
 * the stored login type: a token check, or a full login with the saved account name and password.
 * Both paths react to the server's response code. On success, onLoginSuccess saves the refreshed
 * account, publishes the token through AppConfig, notifies the game's login callback if one is
 * set, and finishes the activity. Failures hide the logging-in dialog and show a toast, or hand
 * off to another login screen.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;

import sdk.core.data.config.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SwitchAccountPresenterImpl implements SwitchAccountPresenter {
    private SwitchAccountView view;
    private AccountRepository repository;

    /**
     * Constructing the presenter is what hands it to the view through setPresenter.
     */
    public SwitchAccountPresenterImpl(SwitchAccountView view, AccountRepository repository) {
        this.view = view;
        this.repository = repository;

        view.setPresenter(this);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void loadAccounts() {
        List<AccountInfo> accounts = repository.getAccounts();
        view.showAccounts(accounts);
    }

    @Override
    public void loginWithAccount(final AccountInfo accountInfo) {
        final String token = accountInfo.getToken();
        // The stored token is published before either request starts; onLoginSuccess later
        // overwrites it with the refreshed token.
        AppConfig.token = token;

        String loginType = accountInfo.getLoginType();
        // Only an entry whose type equals the login_type_check_token string goes through the token
        // check. Every other type, including null, retries with the stored password.
        if (AppUtils.getStringById(AppUtils.getResourceId("login_type_check_token", "string")).equals(loginType)) {
            checkToken(accountInfo);
        } else {
            loginWithPassword(accountInfo);
        }
    }

    @Override
    public void deleteAccount(String uid) {
        repository.deleteAccount(uid);
    }

    private void checkToken(final AccountInfo accountInfo) {
        repository.checkToken(accountInfo.getToken(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> resultContent) {
                // Response codes are compared as strings. "00000" is success, "30002" is a
                // disabled account, and "30011" or "30059" send the user to first login with the
                // saved phone. Any other code is a generic failure.
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "30002":
                        // 帐号被禁用
                        String customerServicePhone = AppConfig.linkTel;
                        String customerServiceQQ = AppConfig.linkQq;
                        // The closed-account message is formatted with the customer-service phone
                        // and QQ values held in AppConfig.
                        String msg = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), customerServicePhone, customerServiceQQ);
                        view.showToast(msg);
                        view.hideLoggingIn();
                        break;
                    case "00000":
                        ResultCheckTokenBody body = resultContent.getBody();
                        // 更新token
                        accountInfo.setToken(body.getToken());
                        onLoginSuccess(accountInfo);
                        break;
                    case "30011":
                    case "30059":
                        view.hideLoggingIn();
                        view.navigateToFirstLogin(accountInfo.getPhone());
                        break;
                    default:
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
                        view.hideLoggingIn();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure with no response at all is reported as a network problem, separately
                // from server rejection codes.
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loginWithPassword(final AccountInfo accountInfo) {
        String account = accountInfo.getAccount();
        String pwd = accountInfo.getPwd();
        String loginType = accountInfo.getLoginType();
        repository.login(account, pwd, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                String responseCode = resultContent.getHead().getResponseCode();
                // Each listed rejection code shows its own toast. A code with no case shows
                // nothing, and only the dialog is hidden below.
                switch (responseCode) {
                    case "00000":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_success", "string")));
                        ResultLoginBody body = resultContent.getBody();
                        // Uid, token and phone are refreshed on the same AccountInfo, so the saved
                        // row holds the server's current values.
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        break;
                    case "30045":
                        // 手机号未注册
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    case "30010":
                        // 请求参数错误
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                        break;

                    case "30018":
                        // 验证码失效
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;

                    case "30003":
                        // 帐号不存在
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_not_exist", "string")));
                        break;

                    case "30002":
                        // 帐号被禁用
                        String customerServicePhone = AppConfig.linkTel;
                        String customerServiceQQ = AppConfig.linkQq;
                        String msg = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), customerServicePhone, customerServiceQQ);
                        view.showToast(msg);
                        break;
                    case "30017":
                        // 验证码错误
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30001":
                        // 帐号或密码错误
                        view.hideLoggingIn();
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        // A wrong password opens the fq account login page with the account name
                        // prefilled.
                        view.navigateToFqAccountLogin(accountInfo.getAccount());
                        break;
                    case "30013":
                        // 签名错误
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30021":
                        // 登录类型异常
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                }
                // Runs after every response code, so the dialog closes even for codes that only
                // show a toast.
                view.hideLoggingIn();
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Order matters here: the dialog is closed and the token is published before the save, and the
     * game's callback fires before the activity finishes. Without a loginCallback,
     * AppConfig.account is left unchanged and only the save and finish happen.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.hideLoggingIn();
        AppConfig.token = accountInfo.getToken();

        repository.saveAccount(accountInfo);
        LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = accountInfo.getAccount();
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
        view.finishActivity();
    }
}
