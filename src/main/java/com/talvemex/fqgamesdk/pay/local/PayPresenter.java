/*
 * Actions LocalPayFragment triggers: one per payment method, plus the balance load. Each action
 * takes the order's PaymentInfo, and the two wallet actions also take the type string the fragment
 * reads from resources.
 */
package com.talvemex.fqgamesdk.pay.local;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.base.FinishListener;

/**
 * LocalPayFragment对应的Presenter。
 */

public interface PayPresenter extends FinishListener {
    /**
     * 使用平台币支付，请求勾兑接口
     */
    void payByPlatformCurrency(PaymentInfo paymentInfo);

    void payByAlipay(String payType, PaymentInfo paymentInfo);

    /**
     * 加载平台币余额
     */
    void loadPlatformBalance(String memberId);


    /**
     * 使用银行卡支付需要加载webview
     */
    void payByBankCard(PaymentInfo paymentInfo);

    void payByWechat(String payType, PaymentInfo paymentInfo);
}
