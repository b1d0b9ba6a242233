/*
 * Contract for the visitor registration data layer: one call saves a registered account locally,
 * and the other sends the registration request and reports back through an RxJava observer.
 */
package com.talvemex.fqgamesdk.login.visitor;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface RegisterModel {
    void saveLoginInfo(@NonNull String uid, @NonNull String username, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone);
    void register(Observer<ResultContent<ResultRegisterBody>> observer);
}
