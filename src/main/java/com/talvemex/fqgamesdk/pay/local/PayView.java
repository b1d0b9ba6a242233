/*
 * Callbacks that drive LocalPayFragment: launching Alipay or Heepay, opening a web payment page,
 * showing the balance and reporting the final outcome. Both outcome methods end by finishing the
 * host activity.
 */
package com.talvemex.fqgamesdk.pay.local;

import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;
import com.talvemex.fqgamesdk.base.ResultCallback;

public interface PayView extends ResultCallback<PayPresenter> {

    /**
     * 开启支付宝支付
     */
    void startAlipayPay(String payType, ResultAlipayInitBody body);

    /**
     * 开启Heepay支付
     */
    void startHeepayPay(String payType, ResultHeepayInitBody body);

    /**
     * 显示WebPay的界面
     */
    void showWebPay(String payUrl);

    /**
     * 支付失败
     */
    void onPayFail(String msg);

    /**
     * 展示平台币余额
     */
    void showPlatformBalance(String balance);

    void onPaySuccess();
}
