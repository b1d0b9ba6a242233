/*
 * Shows the phone number passed in the fragment arguments, lets the user request an SMS code and
 * type it, and passes each button tap to the presenter or to another login page. The presenter
 * calls back through PhoneRegisterView: showLoggingInDialog hides this form, shows a dialog and
 * posts delayedLoginTask on the base class handler, and hideLoggingDialog dismisses the dialog and
 * shows the form again. Because the network login waits for that posted task, the dialog's
 * switch-account action can still cancel it. initView must run before any click or presenter
 * callback, since it fills every view field and phoneNumber and binds the listeners.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.fragment.BaseBackFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CodeCountDownTimer;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * Phone verification-code login screen; the presenter attaches itself via setPresenter, so presenter
 * is null until PhoneRegisterPresenterImpl is constructed with this view.
 */
public class PhoneRegisterFragment extends BaseBackFragment implements View.OnClickListener , PhoneRegisterView {
    private TextView phoneNumText;
    private Button getCodeButton;
    private Button verCodeLoginButton;
    private EditText codeInput;
    private Button accountLoginButton;
    private Button verCodeNextButton;
    /**
     * Set only through setPresenter; the click handlers and delayedLoginTask call it directly, so
     * it must be set before the first click.
     */
    private PhoneRegisterPresenter presenter;
    /**
     * Read from the arguments in initView and passed unchanged to every presenter call and to
     * PhoneLoginAgainFragment.
     */
    private String phoneNumber;
    /**
     * Replaced on each showLoggingInDialog call and null until the first one, which is why
     * hideLoggingDialog checks for null.
     */
    private LoggingInDialog loggingInDialog;
    /**
     * This task performs the actual login: it runs once the delayed-login
     * interval ends, unless the dialog's switch-account action removes it first.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.loginWithVerificationCode(phoneNumber);
        }
    };

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_phone_register");
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringByName("verification_login");
    }

    private void bindClickListeners() {
        getCodeButton.setOnClickListener(this);
        verCodeLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        verCodeNextButton.setOnClickListener(this);
    }

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }
    @Override
    public void hideLoggingDialog() {
        // Dismisses only a dialog that exists and is showing, but always calls showFragment, so a
        // call with no dialog still shows the form.
        if (loggingInDialog != null) {
            if (loggingInDialog.isShowing()) {
                loggingInDialog.dismiss();
            }
        }
        showFragment();

    }

    @Override
    public void setPresenter(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }
    @Override
    protected void initView(View view) {
        phoneNumText = view.findViewById(AppUtils.getIdResourceId("fq_tv_phone_num"));
        getCodeButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_get_ver_code"));
        verCodeLoginButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_ver_code_login"));
        codeInput = view.findViewById(AppUtils.getIdResourceId("fq_et_password"));
        accountLoginButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_account_login"));
        verCodeNextButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_ver_code_next"));
        // The argument key is itself the text of the key_phone_num string resource, so the caller
        // must store the number under that text; if it is missing, getString yields null and the
        // label stays empty.
        phoneNumber = arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num","string")));
        phoneNumText.setText(phoneNumber);
        bindClickListeners();
    }

    @Override
    public void showLoggingInDialog() {
        // The listener removes the pending login before it runs and shows the form again; it does
        // not dismiss the dialog passed to it.
        loggingInDialog = new LoggingInDialog(hostActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();
        // The delay, in milliseconds, comes from the delayed_login_duration integer resource and
        // is posted only after the dialog is shown and the form hidden.
        handler.postDelayed(delayedLoginTask, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration","integer")));
    }

    @Override
    public void startCountdown() {
        // 60 * 1000L gives 60000 ms in total with a 1000 ms interval on getCodeButton; each
        // request makes a new timer, which is not kept in a field.
        CodeCountDownTimer countDownTimer = new CodeCountDownTimer(getCodeButton, 60*1000L,1000L);
        countDownTimer.start();
    }

    @Override
    public String getInputCode() {
        // Trimmed, so input of only spaces returns an empty string, which onLoginClick rejects.
        return codeInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at run time, so each name must match an id in the
        // layout.
        int id = v.getId();
        if (id == AppUtils.getResourceId("fq_bt_get_ver_code", "id")) {
            presenter.requestVerificationCode(phoneNumber);
        }else if (id == AppUtils.getResourceId("fq_bt_ver_code_login", "id")) {
            // Only validates input and opens the dialog; the login itself starts when
            // delayedLoginTask runs.
            presenter.onLoginClick();

        }else if (id == AppUtils.getIdResourceId("fq_bt_account_login")) {
            // Opens the account-and-password page with this fragment as the source.
            FqAccountRegisterOrLoginFragment.openAccountPage(PhoneRegisterFragment.this);
        }else if (id == AppUtils.getIdResourceId("fq_bt_ver_code_next")) {
            // Opens the next page with the same phone number.
            PhoneLoginAgainFragment.show(PhoneRegisterFragment.this, phoneNumber);
        }
    }

}
