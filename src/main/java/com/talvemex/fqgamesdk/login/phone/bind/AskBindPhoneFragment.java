/*
 * Asks the user to bind a phone number to the account passed in its arguments. It acts as the
 * BindPhoneView for a presenter that must be supplied through setPresenter before any button is
 * clicked. The get-code and bind clicks are forwarded to that presenter, which reads the inputs
 * back through getPhone and getVerCode. The screen closes its activity after a successful bind or
 * a "remind later" click, then runs the optional CallTask.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvemex.fqgamesdk.base.fragment.BaseTitleFragment;
import com.talvemex.fqgamesdk.base.fragment.CallTask;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CodeCountDownTimer;
import com.talvemex.fqgamesdk.utils.SharedPrefs;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.EditTextWithDelAndIcon;

import java.util.Date;

public class AskBindPhoneFragment extends BaseTitleFragment implements View.OnClickListener, BindPhoneView {

    private EditTextWithDelAndIcon phoneInput;
    private EditText verCodeInput;
    private Button getCodeButton;
    private Button bindPhoneButton;
    private Button nextAskButton;

    /**
     * Read from the arguments in parseArguments; bind clicks pass its account name to the
     * presenter.
     */
    private AccountInfo accountInfo;

    private BindPhonePresenter presenter;
    /**
     * Optional and set from outside; it runs only after the activity has been asked to finish.
     */
    private CallTask callback;

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_ask_bind_phone");
    }


    @Override
    protected String getTitle() {
        return AppUtils.getStringByName("fq_title_bind_phone");
    }

    @Override
    protected void initView(View view) {
        // Arguments are parsed before the views are looked up, so accountInfo is ready before any
        // bind click.
        parseArguments();
        phoneInput = view.findViewById(AppUtils.getIdResourceId("fq_et_phone"));
        verCodeInput = view.findViewById(AppUtils.getIdResourceId("fq_et_vercode"));
        getCodeButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_get_ver_code"));
        bindPhoneButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_bind_phone"));
        nextAskButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_next_ask"));

        phoneInput.initView(AppUtils.getDrawableResourceId("fq_selector_phone_input"),
                AppUtils.getStringResourceId("fq_hint_please_input_phone"),
                InputType.TYPE_CLASS_PHONE);
        bindClickListeners();
    }

    @Override
    protected void resetLayout(View view) {
        // After the base reset, focus is cleared from both inputs.
        super.resetLayout(view);
        phoneInput.clearFocus();
        verCodeInput.clearFocus();
    }

    private void bindClickListeners() {
        getCodeButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        nextAskButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name with getResourceId(..., "id"), and these names must match those
        // used in initView.
        if (id == AppUtils.getResourceId("fq_bt_bind_phone", "id")) {
            presenter.bindPhone(accountInfo.getAccount());
        } else if (id == AppUtils.getResourceId("fq_bt_next_ask", "id")) {
            onRemindLaterClick();
        } else if (id == AppUtils.getResourceId("fq_bt_get_ver_code", "id")) {
            presenter.requestVerificationCode();
        }
    }

    @Override
    public void startCountdown() {
        // Runs the countdown on the get-code button for 60 * 1000 = 60000 ms, ticking every 1000
        // ms, which gives 60 one-second steps. The presenter calls this once the phone number
        // passes validation.
        CodeCountDownTimer codeCountDownTimer = new CodeCountDownTimer(getCodeButton, 60 * 1000, 1000);
        codeCountDownTimer.start();
    }

    @Override
    public String getVerCode() {
        return verCodeInput.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneInput.getText().toString();
    }

    @Override
    public void onBindSuccess() {
        getActivity().finish();
        if (callback != null) {
            callback.call();
        }
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.showShortToast(tip);
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    private void parseArguments() {
        Bundle bundle = arguments;
        if (bundle != null) {
            // If the arguments are missing, accountInfo stays null.
            accountInfo = bundle.getParcelable(AppUtils.getStringById(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    /**
     * Stores the current time in milliseconds under the key_after_one_day_remind preference, then
     * closes the activity and runs the callback, in the same order as onBindSuccess.
     */
    private void onRemindLaterClick() {
        //记录时间点 - now
        SharedPrefs.getInstance().putLong(AppUtils.getStringByName("key_after_one_day_remind"), new Date().getTime());
        getActivity().finish();
        if (callback != null) {
            callback.call();
        }
    }

    public void setCallback(CallTask callback) {
        this.callback = callback;
    }
}
