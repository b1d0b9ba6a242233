/*
 * Carries out the binding calls through the shared RetrofitUtils and RequestBuilder singletons.
 * Each call passes the caller's Observer straight on, so responses go directly to the presenter.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 绑定手机相关的接口实现
 */
public class BindPhoneApiImpl implements BindPhoneApi {

    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> callback) {
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().verificationCodeRequest(phone,
                AppUtils.getStringById(AppUtils.getResourceId("verification_code_bind_phone", "string"))), callback);
    }

    @Override
    public void bindPhone(String account, String phone, String verCode, Observer<ResultContent<JSONObject>> callback) {
        RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().bindPhoneRequest(account, phone, verCode), callback);
    }
}
