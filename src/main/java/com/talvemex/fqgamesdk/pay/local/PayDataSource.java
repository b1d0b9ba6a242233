/*
 * Network operations the payment flow needs: Heepay web URL and init, platform balance lookup,
 * platform currency deduction and Alipay init. Each method returns nothing and delivers the server
 * reply, wrapped in ResultContent, to the RxJava Observer passed in.
 */
package com.talvemex.fqgamesdk.pay.local;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetHeepayWebPayUrlBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PayDataSource {

    void requestHeepayWebPayUrl(PaymentInfo paymentInfo, Observer<ResultContent<ResultGetHeepayWebPayUrlBody>> observer);

    void requestHeepayInit(String payType, PaymentInfo paymentInfo, Observer<ResultContent<ResultHeepayInitBody>> observer);

    /**
     * Takes only a member id, not a PaymentInfo; LocalPayFragment passes the order's uid.
     */
    void requestPlatformBalance(String memberId, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

    void requestDeductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer);

    void requestAlipayInit(String payType, PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayInitBody>> observer);
}
