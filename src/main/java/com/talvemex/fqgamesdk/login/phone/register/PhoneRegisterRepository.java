/*
 * Declares the data operations the presenter needs: asking for a phone-login SMS code, logging in
 * with phone and code, and storing the resulting account locally. The two network calls report
 * back asynchronously through the given RxJava Observer instead of returning a value.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PhoneRegisterRepository {
    void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    /**
     * 登陆
     * @param phone   手机号
     * @param code   验证码
     */
    void loginWithCode(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer);
    void saveLoginInfo(@NonNull String uid,
                       @NonNull String phoneNum,
                       @NonNull String password,
                       @NonNull String token,
                       @NonNull String loginType,
                       @NonNull String bindPhone);
}
