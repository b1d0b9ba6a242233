/*
 * Turns payment requests into calls on a PayDataSource and maps each reply onto a PayView
 * callback, acting as the presenter side of a presenter/view pair. Every method passes an inline
 * RxJava Observer. Its onNext switches on the response head's code: "00000" leads to the success
 * path, and selected other codes pick a localized failure string through AppUtils. Its onError
 * reports the generic pay_error text, except in the balance lookup. Both fields are fixed at
 * construction, and the constructor registers this presenter with its view, so building one is
 * enough to wire the two together.
 */
package com.talvemex.fqgamesdk.pay.local;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetHeepayWebPayUrlBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 本地原生支付控制层
 */

public class LocalPayPresenter implements PayPresenter {

    /**
     * Source of all network requests; every pay method hands it an Observer and reacts only inside
     * that Observer's callbacks.
     */
    private PayDataSource payApi;
    private PayView view;

    /**
     * Calls view.setPresenter so that callers can discard the new instance; the view then holds
     * the reference and drives the presenter.
     */
    public LocalPayPresenter(PayDataSource payApi, PayView view){
        this.payApi =payApi;
        this.view =view;
        view.setPresenter(this);
    }

    @Override
    public void payByBankCard(PaymentInfo paymentInfo) {
        // Bank-card payment asks the server for a web pay URL and, on success, hands that URL to
        // the view to open as a web page rather than finishing payment here.
        payApi.requestHeepayWebPayUrl (paymentInfo, new Observer<ResultContent<ResultGetHeepayWebPayUrlBody>> (){
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetHeepayWebPayUrlBody> t) {
                // Codes other than the three listed fall to a default that does nothing, so the
                // view receives no callback for them.
                switch (t.getHead().getResponseCode ()) {
                    case "00000":
                        String url = t.getBody ().getPayUrl ();
                        view.showWebPay (url);
                        break;

                    case "30074":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("platform_repeat_order", "string")));
                        break;

                    case "30066":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_fail", "string")));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Throwable e) {
                view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByWechat(String payType, PaymentInfo paymentInfo) {
        // The payType passed in decides the channel: the init reply body goes to startHeepayPay
        // for either the Alipay or the WeChat type string, whatever the method name says.
        payApi.requestHeepayInit(payType, paymentInfo, new Observer<ResultContent<ResultHeepayInitBody>> (){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultHeepayInitBody> t) {
                String responseCode = t.getHead ().getResponseCode ();
                switch (responseCode) {
                    case "00000":
                        ResultHeepayInitBody body = t.getBody ();
                        // payType is compared against two localized resource strings; a success
                        // reply with any other payType ends without a view callback.
                        if (AppUtils.getStringById (AppUtils.getResourceId ("heepay_type_alipay", "string")).equals (payType)
                                || AppUtils.getStringById (AppUtils.getResourceId ("heepay_type_wechat", "string")).equals (payType)) {
                            view.startHeepayPay (payType, body);
                        }
                        break;

                    case "30074":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("platform_repeat_order", "string")));
                        break;

                    case "30036":
                        // For code 30036 the raw code is appended to the pay_fail text, so the
                        // message ends in "30036" and shows which code failed.
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_fail", "string")) + responseCode);
                        break;

                    default:
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByPlatformCurrency(PaymentInfo paymentInfo) {
        // Deducts platform currency directly; a "00000" reply means the deduction is done, so
        // onPaySuccess is called with no further step.
        payApi.requestDeductPlatformCurrency(paymentInfo, new Observer<ResultContent<JSONObject>> (){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> t) {
                switch (t.getHead().getResponseCode ()) {
                    case "00000":
                        view.onPaySuccess();
                        break;
                    case "30074":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("platform_repeat_order", "string")));
                        break;
                    case "30064":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("insufficient_balance", "string")));
                        break;

                    case "30067":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("deduct_platform_currency_fail", "string")));
                        break;
                    // Every unlisted code reports pay_error, so this call gives the view a result
                    // on every reply and on error.
                    default:
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByAlipay(String payType, PaymentInfo paymentInfo) {
        // Same flow as payByWechat, but through requestAlipayInit; a success goes to
        // startAlipayPay with the Alipay init body, and the payType check accepts the same two
        // type strings.
        payApi.requestAlipayInit(payType, paymentInfo, new Observer<ResultContent<ResultAlipayInitBody>> (){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultAlipayInitBody> t) {

                String responseCode = t.getHead ().getResponseCode ();
                switch (responseCode) {
                    case "00000":

                        ResultAlipayInitBody body = t.getBody ();
                        if (AppUtils.getStringById (AppUtils.getResourceId ("heepay_type_alipay", "string")).equals (payType)
                                || AppUtils.getStringById (AppUtils.getResourceId ("heepay_type_wechat", "string")).equals (payType)) {
                            view.startAlipayPay (payType, body);
                        }
                        break;

                    case "30074":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("platform_repeat_order", "string")));
                        break;

                    case "30036":
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_fail", "string")) + responseCode);
                        break;

                    default:
                        view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPayFail(AppUtils.getStringById (AppUtils.getResourceId ("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadPlatformBalance(String userId) {
        // Fetches the user's platform balance and shows it; onError, non-"00000" codes and
        // unparsable numbers produce no view callback.
        payApi.requestPlatformBalance (userId, new Observer<ResultContent<ResultGetPlatformBalanceBody>> (){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetPlatformBalanceBody> t) {
                if ("00000".equals(t.getHead().getResponseCode())) {

                    // When both fields are present, the figure shown is the sum of balance and
                    // gift currency; otherwise the balance string is shown as received.
                    if (t.getBody().getBalance() != null && t.getBody().getGiftCurrency() != null) {
                        try {
                            // Both strings are parsed as doubles and the sum is rendered with
                            // String.valueOf, e.g. "10.5" and "2" give "12.5", and "10" and "0"
                            // give "10.0".
                            String result= String.valueOf(Double.parseDouble (t.getBody().getBalance()) + Double.parseDouble (t.getBody().getGiftCurrency()));
                            view.showPlatformBalance(result);
                        } catch (NumberFormatException e) {
                            // A non-numeric field is only logged, and no balance is shown for this
                            // reply.
                            e.printStackTrace();
                        }
                    } else {
                        view.showPlatformBalance(t.getBody().getBalance());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onFinish() {

    }
}
