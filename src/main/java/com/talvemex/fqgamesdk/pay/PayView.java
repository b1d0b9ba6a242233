/*
 * Screen contract that the pay check presenter drives: choose a payment screen, report failure and
 * supply the uid.
 */
package com.talvemex.fqgamesdk.pay;

import com.talvemex.fqgamesdk.base.ResultCallback;

public interface PayView extends ResultCallback<PayPresenter> {

    void showLocalPayFragment();

    void showWebPayFragment(String payUrl);

    void showVerifiedWebFragment(String verifiedUrl, String changeWayUrl);

    void onPayFail(String msg);

    String getUid();
}
