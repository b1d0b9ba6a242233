/*
 * Checks what the user typed, calls BindPhoneApi, and turns server response codes into toasts on a
 * BindPhoneView. Creating an instance wires it into the view through setPresenter, so callers need
 * not keep a reference. Each request first validates the inputs and shows a toast without calling
 * the API if they fail. The response code is then mapped to an index, and the index chooses a
 * message. Only a successful bind calls view.onBindSuccess.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 具体实现类
 */
public class BindPhonePresenterImpl implements BindPhonePresenter {

    private BindPhoneApi api;
    private BindPhoneView view;

    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneApi api) {
        this.view = view;
        this.api = api;
        // The view gets its presenter here, so its clicks work only after this constructor has
        // run.
        this.view.setPresenter(this);
    }

    @Override
    public void requestVerificationCode() {
        String phone = view.getPhone();
        if (!AppUtils.isValidPhone(phone)) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The countdown starts as soon as the phone passes validation, before any reply arrives,
        // and it keeps running even if the request fails.
        view.startCountdown();
        api.requestVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> result) {
                String responseCode = result.getHead().getResponseCode();
                int number = -1;
                String msg = "";
                switch (responseCode) {
                    //验证码发送成功
                    case "00000":
                        number = 0;
                        break;
                    //同一类型的验证码已存在且未过期,不可重复发送
                    case "30016":
                        number = 1;
                        break;
                    //验证码发送失败
                    case "30015":
                        number = 2;
                        break;
                    //未定义的短信验证类型
                    case "30014":
                        number = 3;
                        break;
                    default:
                }
                // A code outside the four listed keeps -1 and hits the default, which returns
                // without any toast.
                switch (number) {
                    case 0:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verification_code_sent", "string"));
                        break;
                    case 1:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verification_code_exist", "string"));
                        break;
                    case 2:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verification_code_send_error", "string"));
                        break;
                    case 3:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verify_type_error", "string"));
                        break;
                    default:
                        return;
                }
                view.showToast(msg);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A network error reuses the send-failed message for code "30015".
                view.showToast(AppUtils.getStringById(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void bindPhone(@NonNull final String account) {
        String phone = view.getPhone();
        if (!AppUtils.isValidPhone(phone)) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The phone is validated before the code, so with both inputs wrong only the phone toast
        // appears.
        String verCode = view.getVerCode();
        if (TextUtils.isEmpty(verCode)) {
            view.showToast(AppUtils.getStringById(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        api.bindPhone(account, phone, verCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> result) {
                //0:绑定成功；1:验证码过期；2：手机号已绑定过；3：验证码错误
                String responseCode = result.getHead().getResponseCode();
                int number = -1;
                String msg = "";
                switch (responseCode) {
                    //绑定成功
                    case "00000":
                        number = 0;
                        break;
                    //手机号已绑定过
                    case "30044":
                        number = 2;
                        break;
                    //验证码过期
                    case "30018":
                        number = 1;
                        break;
                    //验证码错误
                    case "30017":
                        number = 3;
                        break;
                    default:
                }
                // The index numbers follow the comment above the first switch, not the order of
                // the cases. For example, "30018" maps to 1 and shows verification_code_expired.
                // Unknown codes show nothing.
                switch (number) {
                    case 0:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("bind_phone_succcess", "string"));
                        view.showToast(msg);
                        view.onBindSuccess();
                        break;
                    case 1:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verification_code_expired", "string"));
                        view.showToast(msg);
                        break;
                    case 2:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("phone_occupied", "string"));
                        view.showToast(msg);
                        break;
                    case 3:
                        msg = AppUtils.getStringById(AppUtils.getResourceId("verification_code_error", "string"));
                        view.showToast(msg);
                    default:
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport errors show a single generic bind-failed message.
                String msg = AppUtils.getStringById(AppUtils.getResourceId("bind_phone_faild", "string"));
                view.showToast(msg);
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
