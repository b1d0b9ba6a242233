/*
 * Implements the repository with the shared RetrofitUtils client, RequestBuilder and AccountDao.
 * Each network method builds a request from its arguments plus a type string read from resources,
 * then hands that request and the caller's Observer to RetrofitUtils, which delivers the result.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

import sdk.core.data.db.AccountDao;

public class PhoneRegisterRepositoryImpl implements PhoneRegisterRepository {
    @Override
    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The verification_code_phone_login string resource supplies the code type sent with the
        // request.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance()
                .verificationCodeRequest(phone, AppUtils.getStringById(AppUtils.getResourceId("verification_code_phone_login","string"))), observer);
    }

    /**
     *
     * @param phone   手机号
     * @param code   验证码
     */
    @Override
    public void loginWithCode(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        // The verification code is sent as the password; the login type comes from the
        // "login_type_phone_verification_code" string resource.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(phone, code, AppUtils.getStringById(AppUtils.getResourceId("login_type_phone_verification_code", "string"))), observer);
    }

    @Override
    public void saveLoginInfo(@NonNull String uid, @NonNull String phoneNum, @NonNull String password, @NonNull String token, @NonNull String loginType, @NonNull String bindPhone) {
        // Delegates straight to AccountDao; the presenter passes the check-token login type and
        // the server's bound phone.
        AccountDao.save(uid, phoneNum, password, token, loginType, bindPhone);
    }
}
