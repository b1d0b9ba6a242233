/*
 * Asks the server which payment path to use for the view's uid, then routes the view to it. The
 * request starts when onFinish is called. Every failure, whether a non-success code or an error,
 * becomes onPayFail with the pay_request_fail text.
 */
package com.talvemex.fqgamesdk.pay;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayAndVerifiedCheckBody;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PayCheckPresenter implements PayPresenter {
    private PayView view;
    private PayModel model;

    public PayCheckPresenter(PayView view, PayModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void onFinish() {
        model.payAndVerifiedCheck(view.getUid(), new Observer<ResultContent<ResultPayAndVerifiedCheckBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultPayAndVerifiedCheckBody> content) {
                if("00000".equals(content.getHead().getResponseCode())){
                    String webUrlForPay = content.getBody().getPayPath();
                    String webUrlForVerified = content.getBody().getVerifiedPath();

                    // A verified path takes precedence and receives the pay path as its fallback.
                    // Without one, a pay path opens web payment, and having neither opens local
                    // payment. For example, an empty verified path with a pay path set gives web
                    // payment, and both empty gives local payment.
                    if(TextUtils.isEmpty(webUrlForVerified)){
                        if(TextUtils.isEmpty(webUrlForPay)) {
                            view.showLocalPayFragment();
                        }
                        else {
                            view.showWebPayFragment(webUrlForPay);
                        }
                    }
                    else {
                        view.showVerifiedWebFragment(webUrlForVerified, webUrlForPay);
                    }

                }
                else {
                    String msg = AppUtils.getStringById(AppUtils.getResourceId("pay_request_fail", "string"));
                    view.onPayFail(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg = AppUtils.getStringById(AppUtils.getResourceId("pay_request_fail", "string"));
                view.onPayFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
