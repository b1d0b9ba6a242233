/*
 * Hosts the payment flow. It reads the payment details from its intent, rejects incomplete ones,
 * then has the check presenter ask the server where to pay, and swaps a web, verified web or local
 * payment fragment into content_fl. A failure is reported through the global pay callback and ends
 * the activity. Back presses go to the fragments first, and a result with code 0x1020 is passed on
 * to the local payment fragment.
 */
package com.talvemex.fqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.base.fragment.FragmentBackHelper;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.pay.local.LocalPayFragment;
import com.talvemex.fqgamesdk.pay.local.LocalPayPresenter;
import com.talvemex.fqgamesdk.pay.local.RetrofitPayDataSource;
import com.talvemex.fqgamesdk.pay.verified.VerifiedWebFragment;
import com.talvemex.fqgamesdk.pay.web.WebPayFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.SoftInputAdjuster;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import sdk.core.data.config.AppConfig;

public class PayActivity extends BaseActivity implements PayView {
    private PaymentInfo paymentInfo;

    /**
     * The extra key must match the one that onCreate reads.
     */
    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo){
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    /**
     * The bill number, amount and uid are all required. If any of them is empty, the message is
     * shown, the pay callback receives a failure and the activity finishes, which onCreate detects
     * through isFinishing.
     */
    private void checkPaymentInfo(){
        if(TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) || TextUtils.isEmpty(paymentInfo.getUid())){
            String fillCompletely = AppUtils.getStringById(AppUtils.getResourceId("fill_in_completely", "string"));
            showToast(fillCompletely);
            onPayFail(fillCompletely);
            finish();
        }
    }

    /**
     * Left empty: the activity keeps no reference to the presenter after it has started the check.
     */
    @Override
    public void setPresenter(PayPresenter presenter) {

    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showWebPayFragment(String payUrl) {
        Fragment webPayFragment = WebPayFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), false);
        args.putString(AppUtils.getStringById(AppUtils.getResourceId("key_pay_url", "string")), payUrl);
        args.putParcelable("paymentInfo", paymentInfo);
        webPayFragment.setArguments(args);

        FragmentUtil.replaceFragment(getSupportFragmentManager(), webPayFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showVerifiedWebFragment(String url, String changeWayUrl) {
        // Appends the encoded request, built from the global token and account, as jsonData, and
        // the encoded fallback pay URL as changePayUrl, or an empty value when there is none. For
        // example, url U with a null changeWayUrl gives U?jsonData=<encoded>&changePayUrl=.
        url = url + "?jsonData="
                + AppUtils.encodeUrl(RequestBuilder.getInstance().floatBallRequest(AppConfig.token, AppConfig.account))
                + "&changePayUrl="+(changeWayUrl == null ? "" : AppUtils.encodeUrl(changeWayUrl));
        Log.i("FQ_SDK", "showVerifiedWebFragment: " + url);
        Fragment verifiedWebFragment = VerifiedWebFragment.newInstance(url, paymentInfo);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), verifiedWebFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onPayFail(String msg) {
        ToastUtils.showShortToast(msg);

        if(FqGameHandler.payCallback != null) {
            FqGameHandler.payCallback.onFail(msg);
        }
        finish();
    }

    @Override
    public String getUid() {
        // Returns an empty string rather than null when no payment details were received, because
        // the check request takes a non-null uid.
        return paymentInfo == null ? "" : paymentInfo.getUid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this result code is forwarded, and only to the local payment fragment, which is
        // found by the tag that showLocalPayFragment gave it; other results are ignored here.
        if(resultCode == 0x1020){
            Fragment localPayFragment = getSupportFragmentManager().findFragmentByTag(LocalPayFragment.class.getName());
            if(localPayFragment != null) localPayFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragments get the back press first; the activity handles it only when dispatchBack
        // reports it as not consumed.
        if(!FragmentBackHelper.dispatchBack(this)){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fq_activity_pay", "layout"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        checkPaymentInfo();
        // A rejected payment has already finished the activity, and this early return stops it
        // from also starting the server check.
        if (isFinishing()) return;

        PayModel model = new PayRemoteModel();
        // The presenter registers itself through setPresenter, which does nothing here, so only
        // this local variable holds it.
        PayPresenter presenter = new PayCheckPresenter(this, model);
        //发送HTTP，检查跳转到何处
        presenter.onFinish();

        SoftInputAdjuster.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLocalPayFragment() {
        LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
        Bundle args = new Bundle();
        args.putParcelable("paymentInfo", paymentInfo);
        localPayFragment.setArguments(args);

        RetrofitPayDataSource localDataSource = new RetrofitPayDataSource();
        new LocalPayPresenter(localDataSource, localPayFragment);
        FragmentUtil.replaceFragmentWithTag(getSupportFragmentManager(), localPayFragment, AppUtils.getResourceId("content_fl", "id"), LocalPayFragment.class.getName());
    }
}
