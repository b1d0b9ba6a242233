/*
 * Shows the first login screen, which offers three ways in: typing a phone number, opening account
 * login, or entering as a visitor, plus a link to the user agreement. The static entry points set
 * shared static fields (visitor button visibility, a preset phone) and then replace whatever
 * fragment sits in the content_fl container; initView reads those fields when the view is built.
 * onClick routes each click by view id: the account path fetches or reuses the cached user name
 * list in AppConfig, and the phone path validates the number and asks the server whether it is
 * already registered. Each path ends by swapping in another fragment, with a presenter created to
 * bind that fragment to a new model where one is needed.
 */
package com.talvemex.fqgamesdk.login.first;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvemex.fqgamesdk.base.callback.RequestCallback;
import com.talvemex.fqgamesdk.base.fragment.BaseTitleFragment;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.login.fqaccount.AccountPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.AccountRemoteService;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterRepositoryImpl;
import com.talvemex.fqgamesdk.login.visitor.VisitorRegisterFragment;
import com.talvemex.fqgamesdk.login.visitor.VisitorRegisterModel;
import com.talvemex.fqgamesdk.login.visitor.VisitorRegisterPresenter;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.EditTextWithDelAndIcon;
import sdk.core.data.config.AppConfig;

/**
 * 混合登录（手机、账号、访客三种方式）
 */
public class FirstLoginFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Static so that it carries over into the new instance created by show or showWithPhone;
     * initView reads it to show or hide both the visitor button and the split line.
     */
    public static boolean showVisitorLogin = true;
    private EditTextWithDelAndIcon phoneInput;
    private Button visitorLoginButton;
    private Button accountLoginButton;
    private Button phoneNextButton;
    private ImageView splitLine;
    private ProgressBar loadingBar;
    private TextView userAgreementView;
    /**
     * Phone number that initView pre-fills; it is static, so it stays set for later instances
     * until showWithPhone assigns another value.
     */
    private static String presetPhone;


    /**
     * Sets the visitor flag before creating the fragment because initView reads it later; if the
     * parent has no fragment manager, nothing is shown, but the flag is still updated.
     */
    public static void show(Fragment parent, boolean showVisitorLogin) {
        FirstLoginFragment.showVisitorLogin = showVisitorLogin;
        FirstLoginFragment f = new FirstLoginFragment();
        FragmentManager fm = parent.getFragmentManager();
        if (fm != null) {
            FragmentUtil.replaceFragment(fm, f, AppUtils.getResourceId("content_fl", "id"));
        }
    }

    /**
     * Always hides visitor login and stores the phone to pre-fill; with a null manager the screen
     * is not shown, though both static fields are still updated.
     */
    public static void showWithPhone(FragmentManager fm, String phone) {
        FirstLoginFragment.showVisitorLogin = false;
        FirstLoginFragment.presetPhone = phone;
        FirstLoginFragment f = new FirstLoginFragment();
        if (fm != null) {
            FragmentUtil.replaceFragment(fm, f, AppUtils.getResourceId("content_fl", "id"));
        }
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_first_login");
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringById(AppUtils.getStringResourceId("fq_title_phone_login"));
    }

    @Override
    protected void initView(View contentView) {
        phoneInput = contentView.findViewById(AppUtils.getIdResourceId("fq_first_phone"));
        visitorLoginButton = contentView.findViewById(AppUtils.getIdResourceId("fq_bt_visitor_login"));
        accountLoginButton = contentView.findViewById(AppUtils.getIdResourceId("fq_bt_account_login"));
        phoneNextButton = contentView.findViewById(AppUtils.getIdResourceId("fq_bt_phone_next"));
        splitLine = contentView.findViewById(AppUtils.getIdResourceId("fq_split_line"));
        loadingBar = contentView.findViewById(AppUtils.getIdResourceId("fq_loading"));
        userAgreementView = contentView.findViewById(AppUtils.getIdResourceId("fq_user_agreement"));
        // The progress bar starts hidden and is made visible only when account login begins
        // resolving the name list.
        loadingBar.setVisibility(View.GONE);
        visitorLoginButton.setVisibility(showVisitorLogin ? View.VISIBLE : View.GONE);
        splitLine.setVisibility(showVisitorLogin ? View.VISIBLE : View.GONE);

        phoneInput.initView(AppUtils.getDrawableResourceId("fq_selector_phone_input"), AppUtils.getStringResourceId("fq_hint_please_input_phone"), InputType.TYPE_CLASS_PHONE);
        // Only a non-null, non-empty preset phone is written into the input; otherwise the input
        // keeps its hint.
        if(presetPhone != null && !presetPhone.equals("")){
            phoneInput.setText(presetPhone);
        }

        bindClickListeners(contentView);
    }

    private void bindClickListeners(View contentView) {
        visitorLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        phoneNextButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     *
     * @param v 控件View
     */
    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime through AppUtils, so each branch compares against
        // the id found for the same names used in initView.
        int id = v.getId();
        if (id == AppUtils.getResourceId("fq_bt_visitor_login", "id")) {
            openVisitorRegister();
        } else if (id == AppUtils.getResourceId("fq_bt_account_login", "id")) {
            loadNameList();
        } else if (id == AppUtils.getResourceId("fq_bt_phone_next", "id")) {
            checkPhoneNumber();
        } else if (id == AppUtils.getResourceId("fq_user_agreement", "id")) {
            showUserAgreement();
        }
    }

    /**
     * Decides whether the account screen opens in login or register mode: a cached
     * AppConfig.userNames list is reused without a request, where a non-empty list means login
     * mode and an empty one means register mode.
     */
    private void loadNameList() {
        loadingBar.setVisibility(View.VISIBLE);
        if (AppConfig.userNames != null) {
            openAccountLogin(AppConfig.userNames.size() > 0);
        } else {
            RetrofitUtils.getInstance().getNameList(RequestBuilder.getInstance().nameListRequest(), new RequestCallback<ResultContent<ResultGetNameList>>() {
                @Override
                public void onNext(ResultContent<ResultGetNameList> resultNameListContent) {
                    boolean isLoginView = false;
                    // Only response code 00000 stores the list in AppConfig and can choose login
                    // mode; any other code opens the account screen in register mode. Example:
                    // code 00000 with two names gives isLoginView true.
                    if ("00000".equals(resultNameListContent.getHead().getResponseCode())) {
                        AppConfig.userNames = resultNameListContent.getBody().getUserNames();
                        if (AppConfig.userNames.size() > 0) {
                            isLoginView = true;
                        }
                    }
                    openAccountLogin(isLoginView);
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request hides the bar and falls back to register mode instead of
                    // leaving the user on this screen.
                    loadingBar.setVisibility(View.GONE);
                    openAccountLogin(false);
                }
            });
        }
    }

    /**
     * 手机号码验证
     */
    private void checkPhoneNumber() {
        // Empty input and numbers rejected by AppUtils.isValidPhone stop here with a toast, and no
        // request is sent.
        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongToast(AppUtils.getStringByName("phone_number_can_not_be_empty"));
            return;
        }
        if (!AppUtils.isValidPhone(phone)) {
            ToastUtils.showLongToast(AppUtils.getStringByName("please_enter_the_correct_phone_number"));
            return;
        }
        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().checkUserPhoneRequest(phone), new RequestCallback<ResultContent<ResultCheckUserPhoneBody>>() {
            @Override
            public void onNext(ResultContent<ResultCheckUserPhoneBody> resultCheckUserPhoneBodyResultContent) {
                // Under 00000, the body status is compared to the value_true string: a match means
                // the number is free and leads to registration, and anything else counts as an
                // already registered number and leads to phone login. 30010 shows a parameter
                // error toast, and other codes do nothing.
                switch (resultCheckUserPhoneBodyResultContent.getHead().getResponseCode()) {
                    case "00000":
                        if (AppUtils.getStringById(AppUtils.getResourceId("value_true", "string")).equals(resultCheckUserPhoneBodyResultContent.getBody().getStatus())) {
                            goToPhoneRegister(phone);
                        } else {
                            onExistingPhone(phone);
                        }
                        break;
                    case "30010":
                        ToastUtils.showLongToast(AppUtils.getStringByName("request_params_error"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 进入手机注册过程
     *
     * @param phone 手机号码
     */
    private void goToPhoneRegister(String phone) {
        PhoneRegisterFragment registerFragment = PhoneRegisterFragment.newInstance();
        Bundle b = new Bundle();
        // The phone is passed under the key_phone_num key so the register fragment can read it
        // from its arguments.
        b.putString(AppUtils.getStringById(AppUtils.getResourceId("key_phone_num", "string")), phone);
        registerFragment.setArguments(b);
        PhoneRegisterRepositoryImpl model = new PhoneRegisterRepositoryImpl();
        // The presenter is created only to bind the fragment and the repository; no reference to
        // it is kept here.
        new PhoneRegisterPresenterImpl(registerFragment, model);
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentUtil.replaceFragment(fm, registerFragment, AppUtils.getResourceId("content_fl", "id"));
        }
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * 该手机号已注册时调用
     *
     * @param phone 手机号
     */
    private void onExistingPhone(final String phone) {
        PhoneLoginAgainFragment.show(this, phone);
    }


    private void showUserAgreement() {
        UserAgreementFragment.show(this);
    }

    /**
     * 打开账号登录界面
     *
     * @param isLoginView 是否显示登录
     */
    public void openAccountLogin(boolean isLoginView) {
        FqAccountRegisterOrLoginFragment frag = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();
        // key_is_login_view tells the account fragment whether to open on login (true) or register
        // (false).
        args.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), isLoginView);
        frag.setArguments(args);

        AccountRemoteService model = new AccountRemoteService();
        // The presenter binds the fragment to a new remote service model; no reference to it is
        // kept here.
        new AccountPresenter(frag, model);
        FragmentUtil.replaceFragment(getFragmentManager(), frag, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Opens visitor registration, binding a new model and presenter to the fragment, and replaces
     * this screen in content_fl.
     */
    public void openVisitorRegister() {
        VisitorRegisterFragment frag = VisitorRegisterFragment.newInstance();
        VisitorRegisterModel model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(frag, model);

        FragmentUtil.replaceFragment(getFragmentManager(), frag, AppUtils.getResourceId("content_fl", "id"));
    }



}
