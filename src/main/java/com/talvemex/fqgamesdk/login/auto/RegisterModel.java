/*
 * Data source for registration: sends a register request whose result arrives through an RxJava
 * Observer, and saves the account it returns.
 */
package com.talvemex.fqgamesdk.login.auto;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface RegisterModel {

    void register(Observer<ResultContent<ResultRegisterBody>> observer);

    void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone);

}
