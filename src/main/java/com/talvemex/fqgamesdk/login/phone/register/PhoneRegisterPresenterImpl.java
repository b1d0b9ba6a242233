/*
 * Drives the verification-code login between PhoneRegisterView and PhoneRegisterRepository.
 * Construction hands this presenter to the view, which then forwards clicks; onLoginClick only
 * checks that a code was typed and asks the view for the logging dialog, and the view's delayed
 * task later calls loginWithVerificationCode. Server replies arrive through RxJava Observers, and
 * each response code is mapped to a string resource name that is resolved and shown as a toast. On
 * code 00000 the token is stored in AppConfig and the account in the local store, the game's login
 * callback is told, and the activity is closed.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.tendcloud.tenddata.TDGAAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import sdk.core.data.config.AppConfig;

public class PhoneRegisterPresenterImpl implements PhoneRegisterPresenter {
    private PhoneRegisterView view;
    private PhoneRegisterRepository repository;


    public PhoneRegisterPresenterImpl(PhoneRegisterView view, PhoneRegisterRepository repository) {
        this.view = view;
        this.repository = repository;
        // Wires the view back to this presenter; until this runs the fragment's presenter field is
        // null.
        view.setPresenter(this);
    }

    private void onLoginSuccess(String phone, ResultLoginBody body) {
        // Sets the global token before saving the account, storing it with the
        // login_type_check_token type and the server's bound phone.
        AppConfig.token = body.getToken();
        repository.saveLoginInfo(body.getUid(), phone, body.getPwd(), body.getToken(), AppUtils.getStringById(AppUtils.getResourceId("login_type_check_token", "string")), body.getPhone());
        view.hideLoggingDialog();
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken());
        // AppConfig.account is set only when a login callback is registered; otherwise the login
        // is saved but nobody is notified.
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = phone;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }

    }

    @Override
    public void onLoginClick() {
        // 登陆
        if (TextUtils.isEmpty(view.getInputCode())) {
            // Empty or whitespace-only input stops here with a toast, so no dialog and no delayed
            // login start.
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        view.showLoggingInDialog();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void requestVerificationCode(String phone) {

        // Started before the request is sent, so the button timer begins at once while the request
        // is pending.
        view.startCountdown();
        repository.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                String responseCode = jsonObjectResultContent.getHead().getResponseCode();
                String toastStr = "";
                // Four known codes map to string resource names; any other code returns from the
                // default branch without a toast, so for example 30099 shows nothing.
                switch (responseCode) {
                    case "00000":
                        toastStr = "verification_code_sent";
                        break;
                    case "30016":
                        toastStr = "verification_code_exist";
                        break;
                    case "30015":
                        toastStr = "verification_code_send_error";
                        break;
                    case "30014":
                        toastStr = "verify_type_error";
                        break;
                    default:
                        return;
                }
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId(toastStr, "string")));
            }

            // Network failures while sending the code are told to the user; the countdown keeps
            // running.
            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void loginWithVerificationCode(String phone) {
        // The code is read again from the input when the delayed task fires, so an edit made while
        // the dialog is up is what gets sent.
        String code = view.getInputCode();
        repository.loginWithCode(phone, code, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginResultContent) {
                String responseCode = resultLoginResultContent.getHead().getResponseCode();
                String toastStr;
                // Codes that break out of the switch share the toast-and-hide path below; 00000
                // and 30002 return early with their own handling.
                switch (responseCode) {
                    case "00000":
                        view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_success", "string")));
                        onLoginSuccess(phone, resultLoginResultContent.getBody());

                        /**
                         * 上报 TalkingData 注册
                         */
                        if (InitActivity.initInProgress) {
                            // Reported only while InitActivity.initInProgress is true; the uid is
                            // used as both account id and account name for TCAgent.
                            TalkingDataAppCpa.onRegister(resultLoginResultContent.getBody().getUid());
                            TDGAAccount.setAccount(resultLoginResultContent.getBody().getUid());
                            TCAgent.onRegister(resultLoginResultContent.getBody().getUid(), TDAccount.AccountType.TYPE1, resultLoginResultContent.getBody().getUid());
                        }
                        view.hideLoggingDialog();
                        // The dialog is hidden again here and the hosting activity is then
                        // finished, ending the login flow.
                        view.closeActivity();
                        return;
                    case "30001":
                        toastStr = "phone_num_or_pwd_error";
                        break;
                    case "30002":
                        // Formats the message with the customer-service contacts taken from AppConfig,
                        // not from this response.
                        String info = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), AppConfig.linkTel, AppConfig.linkQq);
                        view.showToast(info);
                        view.hideLoggingDialog();
                        return;
                    case "30003":
                        toastStr = "account_not_exist";

                        break;

                    case "30010":
                        toastStr = "request_params_error";
                        break;

                    case "30045":
                        toastStr = "phone_num_no_exist";
                        break;
                    case "30013":
                        toastStr = "signature_error";
                        break;

                    case "30021":
                        toastStr = "login_type_exception";
                        break;

                    case "30017":
                        toastStr = "verification_code_error";
                        break;
                    case "30018":
                        toastStr = "verification_code_expired";
                        break;
                    // Unlisted codes fail the login: the dialog closes and the form shows again.
                    default:
                        toastStr = "login_fail";
                }
                // toastStr is a string resource name resolved by name to an id and then to text;
                // for example 30017 gives verification_code_error.
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId(toastStr, "string")));
                view.hideLoggingDialog();

            }

            @Override
            public void onError(Throwable e) {
                // Transport errors get a network-specific message instead of login_fail, and the
                // form is shown again so the user can retry.
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
