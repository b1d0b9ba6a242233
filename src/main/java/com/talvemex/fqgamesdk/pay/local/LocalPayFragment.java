/*
 * Shows an order's amount and the player's platform balance, lets the player pick a payment method
 * from a radio group, and starts that payment through a PayPresenter. The presenter must be set
 * through setPresenter before initView runs, because initView calls it. Results come back through
 * the PayView methods: Alipay returns via alipayResultHandler, Heepay via onActivityResult, and
 * the bank card path can switch to WebPayFragment. The isPaying flag blocks a second start while
 * one is running. Success and failure both notify FqGameHandler.payCallback, show a toast and
 * finish the host activity.
 */
package com.talvemex.fqgamesdk.pay.local;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.talvemex.fqgamesdk.base.fragment.BaseTitleFragment;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultAliPay;
import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.pay.web.WebPayFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.PopupDialog;
import com.heepay.plugin.api.HeepayPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地支付界面，选择支付方式后发起支付。
 */

public class LocalPayFragment extends BaseTitleFragment implements PayView,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set through setPresenter and needed from initView onward, where the balance load uses it.
     */
    private PayPresenter presenter;
    private TextView playerAccountText;
    private TextView platformBalanceText;
    private TextView productNameText;
    private TextView productAmountText;
    private TextView payAmountText;
    private RadioGroup radioGroup;
    private Button payButton;
    private PaymentInfo paymentInfo;
    /**
     * Created on the first showPayingDialog call and then reused; only the platform-currency path
     * shows it, while success, failure and closePay dismiss it.
     */
    private ProgressDialog progressDialog;
    private RadioButton wechatRadio;
    private List<Integer> radioIds;
    /**
     * Built on the first back press and reused for later ones.
     */
    private PopupDialog exitDialog;
    private TextView moreTypeText;
    /**
     * Set by markPaying before a request starts; while true, every pay method and closePay return
     * without acting. Cleared by success, failure, the Alipay result and onResume.
     */
    private boolean isPaying = false;

    /**
     * Runs first in initView; resets the paying flag and reads the order stored under
     * "paymentInfo", which the balance request, the amount text and every payment request use.
     */
    private void initPaymentData() {
        isPaying = false;
        AppUtils.getIdResourceId("fq_radio_pay_wechat");
        if (radioIds == null) {
            radioIds = new ArrayList<>();
        }

        radioIds.add(AppUtils.getIdResourceId("fq_radio_pay_wechat"));
        radioIds.add(AppUtils.getIdResourceId("fq_radio_pay_zhifubao"));
        radioIds.add(AppUtils.getIdResourceId("fq_radio_pay_platform_currency"));
        radioIds.add(AppUtils.getIdResourceId("fq_radio_pay_bank_card"));

        paymentInfo = arguments.getParcelable("paymentInfo");
    }

    /**
     * Confirming calls closePay, which does nothing while a payment is in progress; the cancel
     * button runs an empty listener.
     */
    private void showExitConfirm() {
        exitDialog = PopupDialog.create(hostActivity, "温馨提示", "此次交易尚未完成，您确定退出吗", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePay();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, true, true, false);
    }

    @Override
    protected String getTitle() {
        return "游戏充值";
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_local_pay");
    }

    public static LocalPayFragment newInstance() {
        return new LocalPayFragment();
    }

    /**
     * The PayTask worker thread posts its result map here as message 1001, so the outcome handlers
     * run on the Handler's looper thread rather than on the worker; any other message code is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    ResultAliPay resultAliPay = new ResultAliPay((Map<String, String>) msg.obj);

                    // 获取支付宝返回的状态码
                    String resultStatus = resultAliPay.getResultStatus();

                    // Only the exact status "9000" counts as success; any other value, including
                    // null, goes to onPayFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // 支付失败情况包含"正在处理中","结果未知"也按失败处理
                        onPayFail( "支付失败");
                    }
                    isPaying = false;
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 使用平台币支付
     */
    private void payByPlatformCurrency() {
        if (isPaying) {
            return;
        }
        markPaying();
        showPayingDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.payByPlatformCurrency(paymentInfo);
            }
        }, AppUtils.getInteger(AppUtils.getResourceId("delayed_use_platform_currency_pay_duration", "integer")));
    }

    private void showPayingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(hostActivity);
            progressDialog.setMessage(AppUtils.getStringById(AppUtils.getResourceId("paying_dialog_msg", "string")));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Both wallet methods read a type string from resources ("heepay_type_wechat" here,
     * "heepay_type_alipay" in payByAlipay) and pass it to the presenter with the order; neither
     * shows the progress dialog.
     */
    private void payByWechat() {
        if (isPaying) {
            return;
        }
        markPaying();
        String wxType = AppUtils.getStringById(AppUtils.getResourceId("heepay_type_wechat", "string"));
        presenter.payByWechat(wxType, paymentInfo);
    }

    private void payByAlipay() {
        if (isPaying) {
            return;
        }
        markPaying();
        String aliType = AppUtils.getStringById(AppUtils.getResourceId("heepay_type_alipay", "string"));
        presenter.payByAlipay(aliType, paymentInfo);
    }

    private void payByBankCard() {
        if (isPaying) {
            return;
        }
        markPaying();
        presenter.payByBankCard(paymentInfo);
    }

    /**
     * Reached from the exit dialog's confirm button. While a payment is in progress it returns
     * silently and the screen stays open. Otherwise it shows a toast and finishes the activity
     * without calling payCallback.
     */
    private void closePay() {
        if (isPaying) {
            return;
        }
        Log.i("FQ_SDK", "closePay: " + isPaying);
        dismissPayingDialog();
        ToastUtils.showToastRes(AppUtils.getResourceId("close_pay", "string"));
        finishPay();
    }

    private void dismissPayingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The more-types view is null-checked because findViewById returns null when the current
     * layout has no such view.
     */
    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        if (moreTypeText != null) {
            moreTypeText.setOnClickListener(this);
        }
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The result map reaches alipayResultHandler as message 1001; that handler's switch acts only
     * on that code, so the two values must stay in step.
     */
    @Override
    public void startAlipayPay(final String payType,
                               final ResultAlipayInitBody body) {

        final String payParam = body.getPayParam();
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payParam, true);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                alipayResultHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posted through handler; the plugin gets one string joined by commas in this order: token,
     * agent id, order id, payType. For example, token "t", agent "a", order "o" and type "w" give
     * "t,a,o,w". The outcome arrives in onActivityResult.
     */
    @Override
    public void startHeepayPay(final String payType, final ResultHeepayInitBody body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HeepayPlugin.pay(getActivity(), body.getPayToken() + "," +
                        body.getAgentId() + "," + body.getOrderId() + "," + payType);
            }
        });
    }

    /**
     * Closes the whole host activity, not just this fragment; success, failure and a confirmed
     * exit all end here.
     */
    public void finishPay() {
        getActivity().finish();
    }

    /**
     * initPaymentData must run before anything else here, since paymentInfo supplies the uid for
     * the balance request and the amount shown both on the product line and inside the pay button
     * label.
     */
    @Override
    protected void initView(View rootView) {
        initPaymentData();
        playerAccountText = rootView.findViewById(AppUtils.getResourceId("player_account_tv", "id"));
        platformBalanceText = rootView.findViewById(AppUtils.getResourceId("platform_balance_tv", "id"));
        productNameText = rootView.findViewById(AppUtils.getResourceId("product_name_tv", "id"));
        productAmountText = rootView.findViewById(AppUtils.getResourceId("product_amount_tv", "id"));
        radioGroup = rootView.findViewById(AppUtils.getIdResourceId("fq_radio_group_pay"));
        wechatRadio = rootView.findViewById(AppUtils.getIdResourceId("fq_radio_pay_wechat"));
        payAmountText = rootView.findViewById(AppUtils.getResourceId("pay_amount_tv", "id"));
        payButton = rootView.findViewById(AppUtils.getIdResourceId("fq_bt_pay"));
        moreTypeText = rootView.findViewById(AppUtils.getIdResourceId("fq_more_pay_type"));
        presenter.loadPlatformBalance(paymentInfo.getUid());
        String amount = AppUtils.getStringFormatted(AppUtils.getResourceId("amount_of_money", "string"), paymentInfo.getOrderAmount());
        if (productAmountText != null) {
            productAmountText.setText(amount);
        }
        if (payButton != null) {
            payButton.setText("去充值" + amount + "元并支付");
        }
        bindListeners();
    }

    /**
     * Replaces this screen inside content_fl with WebPayFragment, passing the URL and a bank-card
     * flag set to true under keys read from string resources, so WebPayFragment has to read the
     * same keys.
     */
    @Override
    public void showWebPay(String payUrl) {
        // 切换到WebPayFragment加载支付链接
        Fragment webPayFragment = WebPayFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), true);
        arguments.putString(AppUtils.getStringById(AppUtils.getResourceId("key_pay_url", "string")), payUrl);
        webPayFragment.setArguments(arguments);
        FragmentUtil.replaceFragment(getFragmentManager(), webPayFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * payCallback always gets the fixed "pay_fail" resource text, while msg appears only in the
     * toast. For example, a Heepay failure with code "2" shows the fail text plus "2" in the
     * toast, but the callback sees only the fail text.
     */
    @Override
    public void onPayFail(String msg) {
        dismissPayingDialog();
        if (FqGameHandler.payCallback != null) {
            FqGameHandler.payCallback.onFail(AppUtils.getStringById(AppUtils.getResourceId("pay_fail", "string")));
        }
        ToastUtils.showShortToast(msg);
        isPaying = false;
        finishPay();
    }

    @Override
    public void showPlatformBalance(String balance) {
        if (platformBalanceText != null) {
            platformBalanceText.setText(balance);
        }

    }

    /**
     * Always consumes the back press. It builds the dialog on first use and dismisses a visible
     * one before showing it again.
     */
    @Override
    public boolean onBackPressed() {
        if (exitDialog == null) {
            showExitConfirm();
        }
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog.show();
        return true;
    }

    /**
     * Mirrors onPayFail: dismisses the dialog, sends the "pay_success" resource text to
     * payCallback and to the toast, clears isPaying and finishes the activity.
     */
    @Override
    public void onPaySuccess() {
        dismissPayingDialog();
        if (FqGameHandler.payCallback != null) {
            FqGameHandler.payCallback.onSuccess(AppUtils.getStringById(AppUtils.getResourceId("pay_success", "string")));
        }
        ToastUtils.showToastRes(AppUtils.getResourceId("pay_success", "string"));
        isPaying = false;
        finishPay();
    }

    /**
     * 处理Heepay支付插件返回的支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4128 is read, and it acts only when both respCode and respMessage are
        // non-empty; a reply missing either leaves the screen and isPaying unchanged. respCode "1"
        // leads to onPaySuccess, and any other code fails with that code appended to the fail
        // text.
        if (resultCode == 4128) {
            String code = data.getExtras().getString("respCode");
            String msg = data.getExtras().getString("respMessage");
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(msg)) {
                if ("1".equals(code)) {
                    onPaySuccess();
                } else {
                    onPayFail(AppUtils.getStringById(AppUtils.getResourceId("pay_fail", "string")) + code);
                }
            }
        }
    }

    private void markPaying() {
        isPaying = true;
    }

    /**
     * Selection changes are only logged; the chosen method is read from radioGroup when the pay
     * button is tapped.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i("FQ_SDK", "onCheckedChanged: " + checkedId);
        AppUtils.getIdResourceId("fq_radio_pay_wechat");
    }

    /**
     * The pay button dispatches on the radio id checked at that moment; if none of the four ids
     * matches (for example -1 when nothing is checked), nothing happens. The more-types text opens
     * LocalPayMoreTypeFragment with the same order.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppUtils.getIdResourceId("fq_bt_pay")) {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (checkedId == AppUtils.getIdResourceId("fq_radio_pay_wechat")) {
                payByWechat();
            } else if (checkedId == AppUtils.getIdResourceId("fq_radio_pay_zhifubao")) {
                payByAlipay();
            } else if (checkedId == AppUtils.getIdResourceId("fq_radio_pay_platform_currency")) {
                payByPlatformCurrency();
            } else if (checkedId == AppUtils.getIdResourceId("fq_radio_pay_bank_card")) {
                payByBankCard();
            }
        } else if (id == AppUtils.getIdResourceId("fq_more_pay_type")) {
            LocalPayMoreTypeFragment.show(this, paymentInfo);
        }
    }

    /**
     * Clearing the flag when the screen returns lets the user start a new payment after an outside
     * payment screen closes, even if no result arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaying = false;
    }
}
