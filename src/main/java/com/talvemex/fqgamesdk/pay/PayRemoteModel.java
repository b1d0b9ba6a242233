/*
 * Sends the pay check for a uid through RetrofitUtils, builds the request body with
 * RequestBuilder, and passes the response straight to the caller's observer.
 */
package com.talvemex.fqgamesdk.pay;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayAndVerifiedCheckBody;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class PayRemoteModel implements PayModel {
    @Override
    public void payAndVerifiedCheck(@NonNull String uid, Observer<ResultContent<ResultPayAndVerifiedCheckBody>> observer) {
        RetrofitUtils.getInstance().payAndVerifiedCheck(RequestBuilder.getInstance().payCheckRequest(uid), observer);
    }
}
