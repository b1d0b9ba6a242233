/*
 * Data layer for visitor registration: it saves a registered account through AccountDao and sends
 * the registration request through RetrofitUtils, passing the response to the caller's observer.
 */
package com.talvemex.fqgamesdk.login.visitor;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import sdk.core.data.db.AccountDao;

import io.reactivex.Observer;

public class VisitorRegisterModel implements RegisterModel {

    @Override
    public void saveLoginInfo(@NonNull String uid, @NonNull String username, @NonNull String pwd,
                              @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        //Save User Info
        AccountDao.save(uid, username, pwd, token, loginType, phone);
    }

    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        // Only the register type is filled in, read from the register_type_visitor string
        // resource; the other three request fields are passed empty.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().registerRequest("", "", AppUtils.getStringById(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);
    }
}
