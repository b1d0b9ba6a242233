/*
 * Runs the registration request and turns its response into view calls. On code 00000 it publishes
 * the token to AppConfig, saves the account with the visitor login type and an empty phone, and
 * notifies the view. When the body marks a new registration while InitActivity.initInProgress is
 * set, it also reports the uid to analytics. Other codes show a message through the view, and
 * errors toast directly, leaving the screen in place.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.tendcloud.tenddata.TDGAAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import sdk.core.data.config.AppConfig;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView view;

    private RegisterModel model;

    /**
     * Registers this presenter on the view, which is how the view obtains it.
     */
    public RegisterPresenterImpl(RegisterView view, RegisterModel model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }


    /**
     * The server-issued password is saved so later logins can replay it through login.
     */
    private void handleRegisterSuccess(ResultRegisterBody registerBody) {
        // The token is published before saving, so it is already set when the view forwards uid
        // and token to the game.
        AppConfig.token = registerBody.getToken();
        String userName = registerBody.getUserName();
        String pwd = registerBody.getPwd();
        model.saveAccount(registerBody.getUid(), userName, pwd, registerBody.getToken(), AppUtils.getStringById(AppUtils.getResourceId("login_type_visitor", "string")), "");
        // The view receives the user name as the account name it hands on to AppConfig.
        view.onRegisterSuccess(registerBody.getUid(), registerBody.getToken(), registerBody.getUserName());

    }

    @Override
    public void startRegister() {
        model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> registerBodyResultContent) {
                switch (registerBodyResultContent.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody registerBody = registerBodyResultContent.getBody();
                        handleRegisterSuccess(registerBody);

                        // handleRegisterSuccess has already run, so the view may have finished its
                        // activity before this analytics report. It fires only for a newly created
                        // account during init, with the uid used as both account id and name.
                        if (registerBodyResultContent.getBody().isRegister() && InitActivity.initInProgress) {
                            TalkingDataAppCpa.onRegister(registerBodyResultContent.getBody().getUid());
                            TDGAAccount.setAccount(registerBodyResultContent.getBody().getUid());
                            //记录账号信息
                            TCAgent.onRegister(registerBodyResultContent.getBody().getUid(), TDAccount.AccountType.TYPE1, registerBodyResultContent.getBody().getUid());
                        }

                        break;
                    // 30022 and any unlisted code share the register_exception message.
                    case "30022":
                        view.showError(AppUtils.getStringById(AppUtils.getResourceId("register_exception", "string")));
                        break;
                    case "30005":
                        view.showError(AppUtils.getStringById(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        view.showError(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        view.showError(AppUtils.getStringById(AppUtils.getResourceId("register_exception", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error toasts login_fail directly instead of going through view.showError.
                ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onFinish() {
    }
}
