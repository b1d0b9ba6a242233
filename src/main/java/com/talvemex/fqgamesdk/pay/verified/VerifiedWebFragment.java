/*
 * Web view fragment for a verified payment page that can hand off either to a WebPayFragment for a
 * given URL or to the native LocalPayFragment, replacing itself in the content_fl container. Both
 * hand-offs post their work to the host activity's UI thread and pass on the inherited arguments
 * bundle.
 */
package com.talvemex.fqgamesdk.pay.verified;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.base.fragment.web.DefaultWebViewFragment;
import com.talvemex.fqgamesdk.base.fragment.web.route.RouteKeys;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.pay.local.LocalPayFragment;
import com.talvemex.fqgamesdk.pay.local.LocalPayPresenter;
import com.talvemex.fqgamesdk.pay.local.RetrofitPayDataSource;
import com.talvemex.fqgamesdk.pay.web.WebPayFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;

/**
 * 请求参数验证的WebView支付 WebViewFragment
 */

public class VerifiedWebFragment extends DefaultWebViewFragment {

    public VerifiedWebFragment() {
    }

    /**
     * Packs the URL under the RouteKeys.URL name and the payment under "paymentInfo", so both can
     * be read back from the fragment's arguments.
     */
    public static VerifiedWebFragment newInstance(String url, PaymentInfo paymentInfo) {

        Bundle args = new Bundle();
        args.putString(RouteKeys.URL.name(), url);
        args.putParcelable("paymentInfo", paymentInfo);

        VerifiedWebFragment fragment = new VerifiedWebFragment();
        fragment.setArguments(args);

        return fragment;
    }


    public void openWebPay(String payUrl) {

        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 切换到webPayFragment 打开下一个网址。
                Fragment payFragment = WebPayFragment.newInstance();

                // Marks the page as not a bank-card web pay and adds the pay URL to the same
                // bundle before giving it to the new fragment.
                arguments.putBoolean(AppUtils.getStringById (AppUtils.getResourceId ("key_is_bank_card_web_pay", "string")), false);
                arguments.putString(AppUtils.getStringById (AppUtils.getResourceId ("key_pay_url", "string")), payUrl);
                payFragment.setArguments(arguments);

                FragmentUtil.replaceFragment(getFragmentManager(), payFragment, AppUtils.getResourceId ("content_fl", "id"));
            }
        });
    }

    public void showLocalPayFragment() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
                localPayFragment.setArguments(arguments);
                RetrofitPayDataSource api = new RetrofitPayDataSource();
                // The presenter constructor calls setPresenter on the fragment, so no reference
                // needs to be kept here.
                new LocalPayPresenter(api, localPayFragment);

                // Tagged with the class name so the fragment can later be looked up by that tag.
                FragmentUtil.replaceFragmentWithTag(getFragmentManager(), localPayFragment, AppUtils.getResourceId ("content_fl", "id"), LocalPayFragment.class.getName());
            }
        });
    }
}
