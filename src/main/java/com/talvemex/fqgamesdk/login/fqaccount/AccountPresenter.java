/*
 * Validates the account form, sends a login or registration request with the MD5-hashed password,
 * and turns the server's response code into a toast and a view update. The fragment calls submit
 * first; if the checks pass, the view opens its loading state and later calls doLoginOrRegister
 * with its current mode. Every outcome of either request dismisses the loading state. Only the
 * success code "00000" also puts the token in AppConfig, persists the login through
 * AccountService, notifies FqGameHandler.loginCallback and closes the activity.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Util;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.tendcloud.tenddata.TDGAAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import sdk.core.data.config.AppConfig;

/**
 * MVP模式中，AccountPresenter是P的角色。
 * <p>
 * 逻辑处理遵循伪代码
 * • 对输入框中用户名密码的输入做前期检测。
 * • 尝试使用LoggingInDialog进行弹窗。
 * • 尝试进行注册登陆操作。
 * <p>
 * 实现自{@link RegisterOrLoginPresenter}
 */
public class AccountPresenter implements RegisterOrLoginPresenter {
    /**
     * Performs the network calls and persistence; launchFragment passes an AccountRemoteService
     * here.
     */
    private AccountService accountService;
    /**
     * The view this presenter reads input from and drives; it gets the presenter back through
     * setPresenter, so the two reference each other.
     */
    private RegisterOrLoginView view;

    /**
     * 初始化，并将自身设置为view的Presenter。
     *
     * @param view           V
     * @param accountService 账户服务
     */
    public AccountPresenter(RegisterOrLoginView view,
                            AccountService accountService) {
        this.view = view;
        this.accountService = accountService;
        // Because the presenter registers itself with the view here, whoever constructs it need
        // not keep it: launchFragment discards the new object, and the fragment's presenter field
        // is what keeps it reachable.
        this.view.setPresenter(this);
    }

    /**
     * 保存token和用户相关的登录信息，并回调登录成功。
     */
    private void onLoginSuccess(String uid, String account, String password,
                                String token, String phoneNumber) {
        // The token is published to AppConfig before the callback fires, so code run from
        // onSuccess already sees it.
        AppConfig.token = token;
        // The password arriving here is the MD5 hex digest made in doLoginOrRegister, not the
        // typed text. The login type is the same string resource the login request sends. A
        // successful registration passes an empty phone number.
        accountService.saveLoginInfo(uid, account, password, token,
                AppUtils.getStringById(AppUtils.getResourceId("login_type_fq_account", "string")), phoneNumber);
        LoginInfo loginInfo = new LoginInfo(uid, token);
        // With no callback registered, the login is still saved and the token set, but
        // AppConfig.account is left unchanged and nobody is notified.
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = account;

            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    /**
     * 对用户输入的账号和密码做初步检查，通过后显示加载对话框。
     */
    @Override
    public void submit() {
        // Checks run in order and stop at the first failure, so at most one toast appears; the
        // view's getters already trim whitespace.
        String name = view.getAccount();
        String pwd = view.getPassword();

        if (!AppUtils.matchesRegex(name)) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_correct_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_the_pwd", "string")));
            return;
        }

        // Length is counted after trimming: if pwd_min_length were 6, typing "  abc12  " gives
        // "abc12", which has 5 characters and fails.
        if (pwd.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("pwd_length", "string")));
            return;
        }

        // Passing every check only opens the loading state; the request itself is sent later, when
        // the view's delayed task calls doLoginOrRegister.
        view.showLoading();
    }

    /**
     * 真正做登陆或注册的方法，含有界面逻辑{@link RegisterOrLoginView#showToast}。
     * 获取用户输入，密码经MD5后提交。
     *
     * @param isLoginView true：登陆，false：注册
     */
    @Override
    public void doLoginOrRegister(final boolean isLoginView) {
        // Input is read again when the delayed task runs rather than taken from submit, so it
        // reflects the fields at that moment.
        final String account = view.getAccount();
        // Only the MD5 hex digest is sent to the server and handed on to onLoginSuccess for
        // storage.
        final String password = Md5Util.md5Hex(view.getPassword());

        if (isLoginView) {
            accountService.login(account, password,
                    new Observer<ResultContent<ResultLoginBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResultContent<ResultLoginBody> result) {
                            // Only "00000" counts as success. Every other code, listed or not,
                            // shows a message chosen by that code and dismisses the loading state,
                            // leaving the activity open.
                            switch (result.getHead().getResponseCode()) {

                                case "00000":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_success", "string")));

                                    ResultLoginBody loginBody = result.getBody();
                                    // Login success stores the phone number from the response body
                                    // together with the account name the user typed.
                                    onLoginSuccess(loginBody.getUid(),
                                            account, password,
                                            loginBody.getToken(), loginBody.getPhone());
                                    // dismissLoading runs before closeActivity so the dialog is
                                    // already closed when the host activity finishes.
                                    view.dismissLoading();
                                    view.closeActivity();
                                    break;

                                case "30010":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30002":
                                    // The message is formatted with AppConfig.linkTel and
                                    // AppConfig.linkQq, so those values are read at the moment
                                    // this code arrives.
                                    String closedNotice =
                                            AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                                    AppConfig.linkTel,
                                                    AppConfig.linkQq);
                                    view.showToast(closedNotice);
                                    view.dismissLoading();
                                    break;

                                case "30017":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_error", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30018":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_expired", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30021":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_type_exception", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30045":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("phone_num_no_exist", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30003":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_not_exist", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30013":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("signature_error", "string")));
                                    view.dismissLoading();
                                    break;

                                case "30001":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_or_pwd_error", "string")));
                                    view.dismissLoading();
                                    break;

                                // Any code without its own case falls back to the generic
                                // login_fail text.
                                default:
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
                                    view.dismissLoading();
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError handles the case where no response reaches onNext, so it
                            // uses its own network-check message instead of a code-specific one.
                            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                            view.dismissLoading();
                        }
                    });
        } else {
            accountService.register(account, password,
                    new Observer<ResultContent<ResultRegisterBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResultContent<ResultRegisterBody> result) {
                            switch (result.getHead().getResponseCode()) {
                                // Registration success logs the new account straight in through
                                // the same onLoginSuccess path as login, with an empty phone
                                // number.
                                case "00000":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("register_success", "string")));
                                    ResultRegisterBody registerBody = result.getBody();
                                    onLoginSuccess(registerBody.getUid(),
                                            account, password, registerBody.getToken(), "");

                                    // The TalkingData registration calls run only while
                                    // InitActivity.initInProgress is set; otherwise the account is
                                    // saved and the callback fires without them. The new uid
                                    // serves as both account id and name.
                                    if (InitActivity.initInProgress) {
                                        TalkingDataAppCpa.onRegister(result.getBody().getUid());
                                        TDGAAccount.setAccount(result.getBody().getUid());
                                        TCAgent.onRegister(result.getBody().getUid(), TDAccount.AccountType.TYPE1, result.getBody().getUid());
                                    }

                                    view.dismissLoading();
                                    view.closeActivity();
                                    break;
                                // Code 30022 and the default branch show the same
                                // register_exception text, while 30005 shows the account_exist
                                // text.
                                case "30022":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("register_exception", "string")));
                                    view.dismissLoading();
                                    break;
                                case "30010":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                                    view.dismissLoading();
                                    break;
                                case "30005":
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_exist", "string")));
                                    view.dismissLoading();
                                    break;
                                default:
                                    view.showToast(AppUtils.getStringById(AppUtils.getResourceId("register_exception", "string")));
                                    view.dismissLoading();
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed registration request shows register_fail rather than the
                            // network message used on the login side.
                            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("register_fail", "string")));
                            view.dismissLoading();
                        }
                    });

        }
    }

    @Override
    public void onFinish() {

    }
}
