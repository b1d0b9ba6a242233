/*
 * Implements PayDataSource by pairing RequestBuilder with RetrofitUtils. Each method builds a
 * request object from its arguments and passes it, with the caller's Observer, to the matching
 * RetrofitUtils call. The class keeps no state of its own, and both helpers are looked up through
 * getInstance on every call.
 */
package com.talvemex.fqgamesdk.pay.local;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetHeepayWebPayUrlBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RetrofitPayDataSource implements PayDataSource {
    @Override
    public void requestHeepayWebPayUrl(PaymentInfo paymentInfo, Observer<ResultContent<ResultGetHeepayWebPayUrlBody>> observer) {
        RetrofitUtils.getInstance().getHeepayWebPayUrl(RequestBuilder.getInstance().webPayRequest(paymentInfo), observer);
    }

    @Override
    public void requestHeepayInit(String payType, PaymentInfo paymentInfo, Observer<ResultContent<ResultHeepayInitBody>> observer) {
        RetrofitUtils.getInstance().heepayInit(RequestBuilder.getInstance().heepayInitRequest(payType, paymentInfo), observer);
    }

    @Override
    public void requestPlatformBalance(String memberId, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        // Only the member id goes into the balance request.
        RetrofitUtils.getInstance().getPlatformBalance(RequestBuilder.getInstance().platformBalanceRequest(memberId), observer);
    }

    @Override
    public void requestDeductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().deductPlatformCurrency(RequestBuilder.getInstance().deductCurrencyRequest(paymentInfo), observer);
    }

    @Override
    public void requestAlipayInit(String payType, PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayInitBody>> observer) {
        // payType is forwarded here too, like the Heepay init, so one request builder serves every
        // wallet type string.
        RetrofitUtils.getInstance().alipayInit(RequestBuilder.getInstance().alipayInitRequest(payType, paymentInfo), observer);
    }
}
