/*
 * Runs visitor registration: it asks the model to register and reads the response code. On success
 * it shows the new credentials, saves them and tells the view to start the login. Creating the
 * presenter links it to the view through setPresenter, which must happen before the view calls
 * register. Failure codes and network errors end in a toast only, with no retry.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import sdk.core.data.config.AppConfig;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.tendcloud.tenddata.TDGAAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VisitorRegisterPresenter implements RegisterPresenter {
    private RegisterView view;
    private RegisterModel model;

    public VisitorRegisterPresenter(RegisterView view, RegisterModel model) {
        this.view = view;
        this.model = model;
        //将Presenter传给View
        view.setPresenter(this);
    }

    /**
     * Order matters here. The token goes into the global config, and the credentials are shown and
     * then saved with the visitor login type and an empty phone, all before startRegister.
     * startRegister may capture the screen that shows them, and it begins the countdown that ends
     * the login.
     */
    private void onRegisterSuccess(ResultRegisterBody content) {
        AppConfig.token = content.getToken();
        String userName = content.getUserName();
        String pwd = content.getPwd();

        view.showAccount(userName);
        view.showPassword(pwd);
        String loginType = AppUtils.getStringById(AppUtils.getResourceId("login_type_visitor", "string"));
        model.saveLoginInfo(content.getUid(), userName, pwd, content.getToken(), loginType, "");
        view.startRegister(content.getUid(), content.getToken());
    }

    @Override
    public void register() {
        model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> content) {
                // Response codes: 00000 is success, 30010 shows the request-parameter error and
                // 30005 shows account-exists. 30022 and any unlisted code fall through to the
                // generic registration error.
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody registerBody = content.getBody();
                        onRegisterSuccess(registerBody);
                        // Analytics registration runs only when the body marks a new registration
                        // and initialisation is still in progress. Each of the three calls uses
                        // the uid as the account id.
                        if(content.getBody().isRegister() && InitActivity.initInProgress){
                            TalkingDataAppCpa.onRegister(content.getBody().getUid());
                            TDGAAccount.setAccount(content.getBody().getUid());
                            TCAgent.onRegister(content.getBody().getUid(), TDAccount.AccountType.TYPE1, content.getBody().getUid());
                        }
                        break;

                    case "30010":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("request_params_error", "string")));
                        break;

                    case "30005":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("account_exist", "string")));
                        break;

                    case "30022":
                    default:
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("register_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures bypass the view and show the login-failure text directly as a
                // toast.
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
