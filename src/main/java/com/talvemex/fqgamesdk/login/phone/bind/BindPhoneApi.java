/*
 * Describes the two server calls used in phone binding, each reporting its result to a
 * caller-supplied RxJava Observer.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 绑定手机相关的接口抽象
 */
public interface BindPhoneApi {

    void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> callback);

    void bindPhone(String account, String phone, String verCode, Observer<ResultContent<JSONObject>> callback);
}
