/*
 * Backs registration with the shared Retrofit client and AccountDao: register sends a visitor-type
 * request, and saveAccount passes its six fields straight to AccountDao.save.
 */
package com.talvemex.fqgamesdk.login.auto;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import sdk.core.data.db.AccountDao;

public class RegisterRemoteModel implements RegisterModel {
    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        // The request's other three arguments are empty strings; the account name and password
        // come back in the response for the presenter to save.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().registerRequest("", "", AppUtils.getStringById(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);
    }

    @Override
    public void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        AccountDao.save(uid, userName, pwd, token, loginType, phone);
    }
}
