/*
 * Shows a phone-number login screen for a number passed in by the caller, where the user can enter
 * a password, go to phone registration, or switch to account-name login. A password login is not
 * sent at once: attemptPasswordLogin shows a LoggingInDialog, hides the fragment and posts
 * delayedLoginTask, which later calls loginWithPhonePassword. The dialog's switch-account action
 * can cancel that pending task before it runs. The server response code picks either the success
 * path (store the token and account, notify FqGameHandler.loginCallback, finish the activity) or
 * an error toast. Both paths end in dismissLoggingIn.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import sdk.core.data.config.AppConfig;
import sdk.core.data.db.AccountDao;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.base.callback.RequestCallback;
import com.talvemex.fqgamesdk.base.fragment.BaseBackFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.fqaccount.AccountPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.AccountRemoteService;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterRepositoryImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.Md5Util;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.EditTextWithDelAndIcon;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import java.util.List;

/**
 * Desc: 手机号登录 页面
 */
public class PhoneLoginAgainFragment extends BaseBackFragment implements View.OnClickListener {
    /**
     * Filled from the arguments in initView and read back by delayedLoginTask, so the login always
     * uses the number shown on screen.
     */
    private TextView phoneNumText;
    private Button nextButton;
    private EditTextWithDelAndIcon passwordInput;
    private Button passwordLoginButton;
    private Button accountLoginButton;

    /**
     * Posted through the base class handler by attemptPasswordLogin; keeping one shared instance
     * lets the dialog's listener remove exactly this callback with removeCallbacks.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            loginWithPhonePassword(phoneNumText.getText().toString());
        }
    };

    /**
     * Stays null until the first password attempt, and a new dialog replaces it on each attempt;
     * dismissLoggingIn checks it for null for that reason.
     */
    private LoggingInDialog loggingInDialog;

    /**
     * Entry point: the phone is stored under the key_phone_num string resource, the same key
     * initView and openPhoneRegister read. If fragmentFrom has no fragment manager, the method
     * returns and nothing is shown. The new fragment replaces the content_fl container without
     * adding to the back stack.
     */
    public static void show(Fragment fragmentFrom, String phone) {
        Fragment fragmentTo = new PhoneLoginAgainFragment();
        Bundle args = new Bundle();
        args.putString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num", "string")), phone);
        fragmentTo.setArguments(args);
        if (fragmentFrom.getFragmentManager() == null) {
            return;
        }
        FragmentUtil.replaceFragmentNoBackStack(fragmentFrom.getFragmentManager(), fragmentTo, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringByName("fq_title_phone_login");
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_phone_login_again");
    }


    @Override
    protected void initView(View view) {
        passwordInput = view.findViewById(AppUtils.getIdResourceId("fq_et_password"));


        phoneNumText = view.findViewById(AppUtils.getIdResourceId("fq_tv_phone_num"));

        nextButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_ver_code_next"));
        passwordLoginButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_phone_password_login"));
        accountLoginButton = view.findViewById(AppUtils.getIdResourceId("fq_bt_account_login"));

        // arguments is provided by the base class and must hold the phone under the key written in
        // show(); the value is copied into phoneNumText for display and for the delayed login.
        String phoneNum = arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num", "string")));
        phoneNumText.setText(phoneNum);
        passwordInput.initView(AppUtils.getDrawableResourceId("fq_selector_password_input"),
                AppUtils.getStringResourceId("fq_hint_please_input_password"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        bindClickListeners();
    }

    /**
     * 请求登录
     *
     * @param phone 手机号
     */
    public void loginWithPhonePassword(final String phone) {
        // The raw password is turned into an MD5 hex string before sending, and this same hex
        // string is what handleLoginSuccess stores through AccountDao.
        final String password = Md5Util.md5Hex(passwordInput.getText().toString());
        String loginType = AppUtils.getStringById(AppUtils.getResourceId("login_type_phone_pwd", "string"));
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest(
                phone, password, loginType),
                new RequestCallback<ResultContent<ResultLoginBody>>() {
                    @Override
                    public void onNext(@NonNull ResultContent<ResultLoginBody> resultBaseContent) {
                        String responseCode = resultBaseContent.getHead().getResponseCode();
                        // The response code is first mapped to a small index and then the index
                        // chooses the message. Any code not listed keeps -1 and falls to the
                        // generic login_fail text. For example, "30001" maps to 7 and shows
                        // phone_num_or_pwd_error.
                        int number = -1;
                        switch (responseCode) {
                            //登录成功
                            case "00000":
                                number = 0;
                                break;
                            case "30045":
                                //手机号不存在（该手机号尚未注册）
                                number = 1;
                                break;
                            //登录类型异常
                            case "30021":
                                number = 2;
                                break;
                            //验签失败
                            case "30013":
                                number = 3;
                                break;
                            //请求参数异常
                            case "30010":
                                number = 4;
                                break;
                            //该游戏被封禁 封禁，请联系客服
                            case "30002":
                                number = 5;
                                break;
                            //当前用户不存在，请注册
                            case "30003":
                                number = 6;
                                break;
                            //手机号或者密码不正确，请重试
                            case "30001":
                                number = 7;
                                break;
                            default:
                        }
                        String msg = "";
                        switch (number) {
                            // Success returns early so the shared error toast below is skipped;
                            // the steps run in order: store login, hide the dialog, then finish
                            // the activity.
                            case 0:
                                ToastUtils.showShortToast(AppUtils.getStringByName("login_success"));
                                handleLoginSuccess(phone, password, resultBaseContent.getBody());
                                dismissLoggingIn();
                                closeActivity();
                                return;
                            case 1:
                                msg = AppUtils.getStringByName("phone_num_no_exist");
                                break;
                            case 2:
                                msg = AppUtils.getStringByName("login_type_exception");
                                break;
                            case 3:
                                msg = AppUtils.getStringByName("signature_error");
                                break;
                            case 4:
                                msg = AppUtils.getStringByName("request_params_error");
                                break;
                            case 5:
                                // The banned-game message is filled with AppConfig.linkTel and
                                // AppConfig.linkQq as format arguments of the
                                // your_account_has_been_closed string.
                                msg = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), AppConfig.linkTel, AppConfig.linkQq);
                                break;
                            case 6:
                                msg = AppUtils.getStringByName("account_not_exist");
                                break;
                            case 7:
                                msg = AppUtils.getStringByName("phone_num_or_pwd_error");
                                break;
                            default:
                                msg = AppUtils.getStringByName("login_fail");
                        }
                        ToastUtils.showShortToast(msg);
                        dismissLoggingIn();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport failures get a separate network hint instead of going through
                        // the code mapping, and they still dismiss the dialog.
                        ToastUtils.showShortToast(AppUtils.getStringByName("login_fail_please_check_network"));
                        dismissLoggingIn();
                    }
                });


    }

    /**
     * Sets AppConfig.token first, so it is already in place when the game's login callback runs.
     * The account is saved with the hashed password and the login_type_check_token type.
     * AppConfig.account is set only when a callback is registered, right before onSuccess receives
     * the uid and token.
     */
    private void handleLoginSuccess(String phoneNum, String password, ResultLoginBody resultLoginBody) {
        AppConfig.token = resultLoginBody.getToken();
        AccountDao.
                save(resultLoginBody.getUid(), phoneNum, password, resultLoginBody.getToken(),
                        AppUtils.getStringById(AppUtils.getResourceId("login_type_check_token", "string")),
                        resultLoginBody.getPhone());

        dismissLoggingIn();

        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUid(), resultLoginBody.getToken());
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = phoneNum;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }

    }

    /**
     * All three buttons share this fragment's onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        nextButton.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at run time, so these names must match the ones used
        // in initView.
        int id = v.getId();
        if (id == AppUtils.getIdResourceId("fq_bt_ver_code_next")) {
            openPhoneRegister();
        } else if (id == AppUtils.getIdResourceId("fq_bt_phone_password_login")) {
            attemptPasswordLogin();
        } else if (id == AppUtils.getIdResourceId("fq_bt_account_login")) {
            onAccountLoginClick();
        }
    }

    /**
     * Passes the same phone number on to the registration screen under the same key. The
     * registration presenter is created here but not stored. Only its constructor receives the
     * fragment and a new repository.
     */
    private void openPhoneRegister() {
        PhoneRegisterFragment phoneRegisterFragment = PhoneRegisterFragment.newInstance();

        Bundle argumentsInstance = new Bundle();
        argumentsInstance.putString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num", "string")),
                arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num", "string"))));
        phoneRegisterFragment.setArguments(argumentsInstance);

        PhoneRegisterRepositoryImpl phoneRegisterRepository = new PhoneRegisterRepositoryImpl();
        new PhoneRegisterPresenterImpl(phoneRegisterFragment, phoneRegisterRepository);
        // The target fragment and its presenter are built before this check, so without a fragment
        // manager they are discarded and the screen does not change.
        if (getFragmentManager() == null) {
            return;
        }
        FragmentUtil.replaceFragmentNoBackStack(getFragmentManager(), phoneRegisterFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * An empty password only shows a toast, and no dialog or task is created. Otherwise the dialog
     * is shown and the fragment hidden, and the login is posted after the delayed_login_duration
     * integer resource. Choosing switch-account in the dialog removes the pending task and shows
     * the fragment again.
     */
    private void attemptPasswordLogin() {
        //检查密码是否为空
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.showShortToast(AppUtils.getStringByName("please_enter_the_pwd"));
            return;
        }

        loggingInDialog = new LoggingInDialog(getActivity(), new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();

        handler.postDelayed(delayedLoginTask, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));

    }

    /**
     * AppConfig.userNames works as a cache: when it is non-null, no request is made. An empty
     * cached list opens the register view (showLogin false), and a non-empty one opens the login
     * view.
     */
    private void onAccountLoginClick() {
        List<String> userNames = AppConfig.userNames;
        if (userNames != null) {
            openAccountRegisterOrLogin(userNames.size() > 0);
        } else {
            //请求用户名列表
            RetrofitUtils.getInstance().
                    getNameList(RequestBuilder.getInstance().nameListRequest(),
                            new RequestCallback<ResultContent<ResultGetNameList>>() {
                                @Override
                                public void onNext(@NonNull ResultContent<ResultGetNameList> resultGetNameList) {
                                    String responseCode = resultGetNameList.getHead().getResponseCode();
                                    // Only the success code caches the fetched list in
                                    // AppConfig.userNames. Any other code or a network error opens
                                    // the register view without caching, so the next click asks
                                    // the server again.
                                    if ("00000".equals(responseCode)) {
                                        List<String> userNames = resultGetNameList.getBody().getUserNames();
                                        AppConfig.userNames = userNames;
                                        openAccountRegisterOrLogin(userNames.size() > 0);
                                    } else {
                                        openAccountRegisterOrLogin(false);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    openAccountRegisterOrLogin(false);
                                }
                            });

        }
    }

    /**
     * Dismisses the dialog only if it exists and is still showing, but always calls showFragment,
     * which undoes the hideFragment done in attemptPasswordLogin.
     */
    public void dismissLoggingIn() {
        if (loggingInDialog != null) {
            if (loggingInDialog.isShowing()) {
                loggingInDialog.dismiss();
            }
        }
        showFragment();
    }

    /**
     * showLogin is stored under key_is_login_view for the next fragment. Unlike show and
     * openPhoneRegister, this uses FragmentUtil.replaceFragment, and the AccountPresenter is
     * created with the fragment but not kept here.
     */
    public void openAccountRegisterOrLogin(boolean showLogin) {
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), showLogin);
        fragment.setArguments(bundle);

        AccountRemoteService dataSource = new AccountRemoteService();
        new AccountPresenter(fragment, dataSource);

        FragmentUtil.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public void closeActivity(){
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

}
