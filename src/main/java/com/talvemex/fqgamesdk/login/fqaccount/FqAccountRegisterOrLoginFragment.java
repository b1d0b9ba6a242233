/*
 * Shows one screen that switches between account login and account registration, and acts as the
 * view for AccountPresenter. openAccountPage picks the first mode from the cached
 * AppConfig.userNames, fetching the list while it is still null, and launchFragment builds the
 * fragment, its mode argument and its presenter. On submit the presenter validates the input; then
 * showLoading hides the form, opens a LoggingInDialog and posts a delayed task that calls
 * doLoginOrRegister, which the dialog's switch-account button can cancel before it runs. In login
 * mode a drop-down popup lists cached account names, and several lifecycle and input hooks close
 * it.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.base.callback.RequestCallback;
import com.talvemex.fqgamesdk.base.fragment.BaseBackFragment;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.login.first.UserAgreementFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.EditTextWithDelAndIcon;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.RecyclerViewDivider;

import java.util.List;

import sdk.core.data.config.AppConfig;

/**
 * FqAccountRegisterOrLoginFragment用于处理账号登陆或注册的逻辑。
 * <p>
 * 该类属于View层。该类引用了接口{@link RegisterOrLoginPresenter}，接口的具体实现是类{@link AccountPresenter}。
 */
public class FqAccountRegisterOrLoginFragment extends BaseBackFragment
        implements View.OnClickListener, RegisterOrLoginView {

    /**
     * Set by the AccountPresenter constructor through setPresenter; onSubmit and delayedLoginTask
     * rely on it being set.
     */
    private RegisterOrLoginPresenter presenter;

    /**
     * Recreated on each showLoading; dismissLoading closes the latest one.
     */
    private LoggingInDialog loggingInDialog;

    private EditTextWithDelAndIcon accountInput;
    private EditTextWithDelAndIcon passwordInput;
    private Button registerOrLoginButton;

    private ImageView dropDownIcon;
    private RecyclerView recyclerView;
    /**
     * Null until the first drop-down click, then created together with recyclerView and adapter
     * and reused.
     */
    private PopupWindow popupWindow;
    private FqAccountAdapter adapter;

    private Button forgetPasswordButton;
    private Button accountLoginButton;
    private Button registerAccountButton;
    private TextView userAgreementText;

    /**
     * True for login mode, false for registration. It is set from the arguments, the two mode
     * buttons or the forget-password result, and read by updateViews, getTitle and the delayed
     * request.
     */
    private boolean isLoginView;

    private ViewGroup accountLayout;

    private ImageView splitLine;

    /**
     * 创建一个新的{@link FqAccountRegisterOrLoginFragment}实例。
     */
    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_fq_account_register_or_login");
    }

    @Override
    public void setPresenter(RegisterOrLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initView(View rootView) {
        // Must run before updateViews below, which configures every control from isLoginView.
        readArguments();

        accountInput = rootView.findViewById(
                AppUtils.getIdResourceId("fq_et_account"));
        passwordInput = rootView.findViewById(
                AppUtils.getIdResourceId("fq_et_password"));
        registerOrLoginButton = rootView.findViewById(
                AppUtils.getIdResourceId("fq_bt_register_or_login"));
        dropDownIcon = rootView.findViewById(AppUtils.getIdResourceId("fq_iv_drop_down"));
        accountLayout = rootView.findViewById(AppUtils.getIdResourceId("fq_ly_account"));
        forgetPasswordButton = rootView.findViewById(
                AppUtils.getIdResourceId("fq_bt_forget_password"));
        accountLoginButton = rootView.findViewById(
                AppUtils.getIdResourceId("fq_bt_account_login"));
        registerAccountButton = rootView.findViewById(
                AppUtils.getIdResourceId("fq_bt_register_account"));
        splitLine = rootView.findViewById(AppUtils.getIdResourceId("fq_split_line"));
        userAgreementText = rootView.findViewById(
                AppUtils.getIdResourceId("fq_user_agreement"));


        accountInput.initView(AppUtils.getDrawableResourceId("fq_selector_user_input"),
                AppUtils.getStringResourceId("fq_hint_please_input_account"), InputType.TYPE_CLASS_TEXT);
        // The password variation makes the field mask typed characters.
        passwordInput.initView(AppUtils.getDrawableResourceId("fq_selector_password_input"),
                AppUtils.getStringResourceId("fq_hint_please_input_password"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        bindClickListeners();
        updateViews();
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringByName(isLoginView ? "fq_account_login" : "fq_account_register");
    }

    private void onSubmit() {
        presenter.submit();
    }

    private void togglePopup() {
        // The popup is created on first click rather than in initView so that accountLayout has
        // been laid out and getWidth returns its real width instead of 0.
        if (popupWindow == null) {
            createPopupWindow();
        }

        if (popupWindow.isShowing()) {
            dismissPopup();
        } else {
            // The icon's selected state tracks whether the list is open; dismissPopup clears it.
            dropDownIcon.setSelected(true);
            popupWindow.showAsDropDown(accountLayout, 0,
                    (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
        }
    }

    /**
     * Request code given to the forget-password fragment and matched in onActivityResult.
     */
    static final int REQUEST_CODE_FORGET_PWD = 1;

    private void openForgetPassword() {

        Fragment targetFragment = ForgetPwdFragment.newInstance();
        targetFragment.setTargetFragment(this, REQUEST_CODE_FORGET_PWD);
        // The forget-password fragment replaces this one in the content_fl container, with this
        // fragment as its target so its result returns through onActivityResult.
        FragmentUtil.replaceFragment(getFragmentManager(), targetFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    private void openUserAgreement() {
        UserAgreementFragment.show(this);
    }

    /**
     * 根据{@link AppConfig#userNames}决定显示账号登陆页还是注册页。
     * 列表为null时先从服务器获取；列表为空或获取失败时显示注册页。
     */
    public static void openAccountPage(Fragment fragment) {
        // AppConfig.userNames doubles as a cache: null means not fetched yet, and an empty list
        // means fetched with no names. For example, ["alice"] opens login at once and [] opens
        // registration at once.
        List<String> userNames = AppConfig.userNames;
        if (userNames != null) {  // 不为空就无需从服务器重新获取了。
            launchFragment(userNames.size() > 0, fragment);
        } else {
            RetrofitUtils.getInstance().getNameList(RequestBuilder.getInstance().nameListRequest(),
                    new RequestCallback<ResultContent<ResultGetNameList>>() {

                        @Override
                        public void onNext(ResultContent<ResultGetNameList> value) {
                            boolean showLogin = false;
                            // Only a "00000" reply fills the cache. Any other code, like onError,
                            // leaves userNames null, so the next call fetches again, and opens the
                            // registration page.
                            if ("00000".equals(value.getHead().getResponseCode())) {
                                AppConfig.userNames = value.getBody().getUserNames();
                                showLogin = AppConfig.userNames.size() > 0;
                            }

                            launchFragment(showLogin, fragment);
                        }

                        @Override
                        public void onError(Throwable e) {
                            launchFragment(false, fragment);
                        }
                    });
        }
    }

    /**
     * Builds the fragment with its mode in the arguments bundle, wires a fresh AccountPresenter
     * with an AccountRemoteService into it, and swaps it into content_fl of the given fragment's
     * manager.
     */
    private static void launchFragment(boolean showLogin, Fragment fragment) {
        FqAccountRegisterOrLoginFragment accountFragment = newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), showLogin);
        accountFragment.setArguments(bundle);

        AccountService accountService = new AccountRemoteService();
        // The presenter registers itself with the fragment in its constructor, so the result needs
        // no variable.
        new AccountPresenter(accountFragment, accountService);

        FragmentUtil.replaceFragment(fragment.getFragmentManager(),
                accountFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    private void dismissPopup() {
        // Does nothing if the popup was never created or is already hidden, so any lifecycle or
        // touch hook can call it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            dropDownIcon.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are looked up by name at run time, so they are not constants and cannot be switch
        // labels; hence the if-else chain.
        if (id == AppUtils.getIdResourceId("fq_bt_register_or_login")) {
            onSubmit();
        } else if (id == AppUtils.getIdResourceId("fq_iv_drop_down")) {
            togglePopup();
        } else if (id == AppUtils.getIdResourceId("fq_bt_forget_password")) {
            openForgetPassword();
        } else if (id == AppUtils.getIdResourceId("fq_bt_account_login")) {
            // A mode switch goes through updateViews, which clears both fields, and then sets the
            // inherited titleView directly.
            isLoginView = true;
            updateViews();
            titleView.setText(AppUtils.getStringResourceId("fq_account_login"));
        } else if (id == AppUtils.getIdResourceId("fq_bt_register_account")) {
            isLoginView = false;
            updateViews();
            titleView.setText(AppUtils.getStringResourceId("fq_account_register"));
        } else if (id == AppUtils.getIdResourceId("fq_user_agreement")) {
            openUserAgreement();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the forget-password request that carries data changes the mode; a
        // missing extra defaults to registration.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_FORGET_PWD == requestCode && data != null) {
                isLoginView =
                        data.getBooleanExtra(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), false);
                // 返回时界面已按参数重建，需按返回的模式刷新。
                updateViews();
                titleView.setText(AppUtils.getStringResourceId(isLoginView ? "fq_account_login" : "fq_account_register"));
            }
        }
    }

    private void updateViews() {
        // The popup is closed first so a list opened in login mode does not stay up after
        // switching to registration.
        dismissPopup();

        // Both fields are cleared on every mode change, so anything typed is lost.
        accountInput.setText("");
        passwordInput.setText("");
        registerOrLoginButton.setText(AppUtils.getStringByName(
                isLoginView ? "fq_login" : "fq_register"));

        // Login mode shows the split line and the forget-password and register-account buttons;
        // registration mode shows only the account-login button and the user agreement.
        splitLine.setVisibility(isLoginView ? View.VISIBLE : View.GONE);

        forgetPasswordButton.setVisibility(isLoginView ? View.VISIBLE : View.GONE);
        accountLoginButton.setVisibility(isLoginView ? View.GONE : View.VISIBLE);
        registerAccountButton.setVisibility(isLoginView ? View.VISIBLE : View.GONE);
        userAgreementText.setVisibility(isLoginView ? View.GONE : View.VISIBLE);

        List<String> userNames = AppConfig.userNames;
        // The drop-down and the prefill appear only in login mode with at least one cached name,
        // and the first name, at index 0, goes into the account field.
        if (userNames != null && userNames.size() > 0 && isLoginView) {
            dropDownIcon.setVisibility(View.VISIBLE);
            accountInput.setText(AppConfig.userNames.get(0));
        } else {
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        registerOrLoginButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        registerAccountButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle arguments = this.arguments;
        // Without arguments, isLoginView keeps its default false, so the page opens in
        // registration mode.
        if (arguments == null) {
            return;
        }

        isLoginView = arguments.getBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")));
        this.arguments.getString(AppUtils.getStringById(AppUtils.getResourceId("key_fq_account", "string")));
    }

    /**
     * 创建账号下拉列表的PopupWindow。
     * 本方法仅用于初始化各种界面和数据绑定，显示隐藏逻辑在另一处。
     */
    private void createPopupWindow() {
        // The adapter and the click handler both index AppConfig.userNames, so a clicked position
        // maps straight to the name shown in that row.
        adapter = new FqAccountAdapter(AppConfig.userNames,
                new FqAccountAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        accountInput.setText(AppConfig.userNames.get(position));
                        dismissPopup();
                    }
                });

        recyclerView = new RecyclerView(AppUtils.getAppContext());
        recyclerView.setBackgroundResource(AppUtils.getResourceId("shape_popup_window", "drawable"));
        // The same rv_padding dimension is applied to all four sides.
        recyclerView.setPadding((int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")));
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The divider is 1 pixel and is not scaled by screen density.
        int strokeWidth = 1;  // unit: px
        RecyclerViewDivider idDivider = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        idDivider.setSize(strokeWidth);
        idDivider.setColor(0xFFDDDDDD);
        recyclerView.addItemDecoration(idDivider);

        // The popup matches the account row's width and wraps its height to the rows.
        int popupWidth = accountLayout.getWidth();

        popupWindow = new PopupWindow(recyclerView,
                popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the popup from staying on screen once the fragment is no longer
        // in front.
        dismissPopup();
    }

    @Override
    public void showToast(String hint) {
        ToastUtils.showShortToast(hint);
    }

    @Override
    public void closeActivity() {
        // Finishes the whole host activity; the shown presenter calls this only after a successful
        // login or registration.
        getActivity().finish();
    }

    @Override
    public String getAccount() {
        // Input is trimmed, so "  bob " comes back as "bob"; both the presenter's checks and the
        // request see the trimmed value.
        return accountInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        // A new dialog is made on each call, and its switch-account button is the shown way to
        // stop the request before it is sent.
        loggingInDialog = new LoggingInDialog(hostActivity,
                new LoggingInDialog.OnSwitchAccountListener() {
                    @Override
                    public void onClick(LoggingInDialog dialog) {
                        // 取消尚未执行的登陆或注册请求，重新显示界面。
                        handler.removeCallbacks(delayedLoginTask);
                        // Removing the task only helps while it is still pending; once
                        // doLoginOrRegister has run, the request is already out and its result
                        // still arrives.
                        showFragment();
                    }
                });
        loggingInDialog.show();
        // The form stays hidden while the dialog is up and is shown again by dismissLoading or the
        // switch-account button.
        hideFragment();

        // 延时后才真正发起登陆或注册请求，期间用户可以切换账号。
        handler.postDelayed(delayedLoginTask,
                AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void dismissLoading() {
        // The null and showing checks let this run when the dialog was never opened or has already
        // gone; the form is shown again in every case.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }

        showFragment();
    }

    /**
     * Posted on the base class handler by showLoading and removed by the switch-account button; it
     * reads isLoginView at the moment it runs.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.doLoginOrRegister(isLoginView);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The popup is a separate window that is not removed along with the fragment's views, so
        // it is closed here as well.
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 点击内容区域时关闭下拉列表。
        FrameLayout frameLayout = hostActivity.getWindow()
                .getDecorView().findViewById(android.R.id.content);
        // A touch anywhere on the content view's first child closes the popup, and returning false
        // lets the touch carry on to normal handling. The listener is set again on each resume and
        // replaces the earlier one.
        frameLayout.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 嵌入在Activity中的Fragment，View需要获取焦点才能接收到返回按键。
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Only the key-up of Back closes the popup, and returning false leaves the Back press to
        // normal handling.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissPopup();
                }

                return false;
            }
        });
    }
}
