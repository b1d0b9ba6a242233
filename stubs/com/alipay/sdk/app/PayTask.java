/*
 * Unlike Alipay's SDK, payV2 runs no payment; it ignores the activity and loading flag and returns
 * answer's map.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：支付宝 SDK 的支付接口 com.alipay.sdk.app.PayTask（收费服务，不重建）。
 * 不连接支付宝，不扣款：payV2 把订单参数交给 answer，默认答复为"未支付"（resultStatus 不是 "9000"）。
 * 只有测试代码可以换上别的答复。
 */
public class PayTask {

    /**
     * 给出一笔订单的支付结果键值对
     */
    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    public static final Answer UNPAID = new Answer() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "unpaid");
            result.put("memo", "替身支付宝：未支付");
            result.put("result", "");
            return result;
        }
    };

    public static volatile Answer answer = UNPAID;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer.pay(orderInfo);
    }
}
