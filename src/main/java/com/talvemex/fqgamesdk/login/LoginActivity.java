/*
 * Hosts the main login screen and, before it, an overlay permission check. On Android M or later
 * with the permission missing, a dialog offers the overlay settings page; cancelling, or coming
 * back from that page, starts the login flow. startLoginFlow reads the intent extras and builds a
 * LoginPresenterImpl over a LoginRepository, which picks account switching, phone binding or its
 * own onFinish. The presenter then drives the screen through LoginView, placing each page as a
 * fragment into content_fl. While the logging dialog shows, a delayed timeoutRunnable calls
 * onLoginTimeout unless the user switches account first or the page is destroyed.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import sdk.core.data.config.AppConfig;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.base.fragment.CallTask;
import com.talvemex.fqgamesdk.base.fragment.FragmentBackHelper;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.LoginPlaceholder;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.fqaccount.AccountPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.AccountRemoteService;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.talvemex.fqgamesdk.login.phone.bind.BindPhoneApiImpl;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.second.select.AccountRepositoryImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.SharedPrefs;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.PopupDialog;

public class LoginActivity extends BaseActivity implements LoginView {
    private LoggingInDialog loggingDialog;
    private PopupDialog popupDialog;  //申请浮窗权限弹框
    private LoginPresenter presenter;
    private Handler handler = new Handler();  //用于延时回调
    /**
     * Posted by showLoggingInDialog after the configured delay and removed by the dialog's switch
     * account tap and by onDestroy, so onLoginTimeout runs only if neither comes first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.onLoginTimeout();
        }
    };
    private boolean switchAccount = false; //是否是切换账号
    private boolean askBindPhone = false;  //是否询问绑定手机
    /**
     * Static, so its value outlives this activity and is shared by every instance in the process;
     * once it is true, checkOverlayPermission no longer shows the dialog.
     */
    public static boolean overlayPermissionGranted = false; //是否允许浮窗权限申请的标记

     /**
     * 用于切换账号的 intent
     *
     * @param isSwitchAccount 是否是切换账号
     */
    public static Intent createSwitchAccountIntent(Activity activity, boolean isSwitchAccount) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Read back in startLoginFlow under the same key, where switching takes precedence over
        // phone binding.
        intent.putExtra("isSwitchAccount", isSwitchAccount); //是否是切换账号
        return intent;
    }

    public static Intent createBindPhoneIntent(boolean isAskBindPhone) {
        // Built from the application context and carrying FLAG_ACTIVITY_NEW_TASK, so it can be
        // started from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(),LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isAskBindPhone", isAskBindPhone);
        return intent;
    }


    //申请悬浮窗弹窗
    private void createFloatWindowDialog() {
        // Confirm opens the overlay settings page and cancel goes straight to startLoginFlow, so
        // either choice leads to the login flow, confirm by way of onActivityResult.
        popupDialog = PopupDialog.create(this,
                "温馨提示",
                "为了您的游戏体验，请允许在其他应用上层显示",
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestOverlayPermission();
                    }
                },
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoginFlow();
                    }
                }, true, true, false);

    }

    private void showPermissionDialog() {
        // The dialog is built on first use and reused by later calls.
        if (popupDialog == null) {
            createFloatWindowDialog();
        }
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog.show();

    }

    private void startLoginFlow() {
        //需要先判断是否是切换账号
        switchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        askBindPhone = getIntent().getBooleanExtra("isAskBindPhone", false);
        // The constructor sets presenter via setPresenter, so the branches below can use it.
        new LoginPresenterImpl(this, new LoginRepository());
        // Switching is checked first, so an intent carrying both flags opens the switch account
        // page.
        if (switchAccount) {
            presenter.startSwitchAccount();
        } else if (askBindPhone) {
            presenter.startBindPhone();
        } else {
            presenter.onFinish();
        }

    }

    @Override
    public void dismissLoggingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loggingDialog != null && loggingDialog.isShowing()) {
            loggingDialog.dismiss();
        }
    }

    /**
     * 进入首登界面
     */
    @Override
    public void showFirstLoginWithAccount(AccountInfo accountInfo) {
        // Only the account's phone is passed to the first login page.
        FirstLoginFragment.showWithPhone(getSupportFragmentManager(), accountInfo.getPhone());
    }

    /**
     * 弹出绑定手机页
     */
    @Override
    public void showBindPhoneWithCallback(AccountInfo accountInfo, CallTask callback) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        // The key is itself read from a string resource, so the fragment must read its argument
        // under that same resource string.
        args.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(args);
        // The CallTask is the only difference from showBindPhone, which builds the same page
        // without it.
        fragment.setCallback(callback);
        new BindPhonePresenterImpl(fragment, new BindPhoneApiImpl());
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showBindPhone(AccountInfo accountInfo) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(args);
        new BindPhonePresenterImpl(fragment, new BindPhoneApiImpl());
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showLoggingInDialog() {
        // A new dialog is built on each call and kept in loggingDialog, which dismissLoggingDialog
        // later hides.
        loggingDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                //移除倒计时，并弹出切换账号界面
                handler.removeCallbacks(timeoutRunnable);
                presenter.startSwitchAccount();
            }
        });
        loggingDialog.show();
        // postDelayed takes milliseconds, read here from the delayed_login_duration integer
        // resource.
        handler.postDelayed(timeoutRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer"))); //延时时长取自资源配置
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle args = new Bundle();
        args.putParcelable(AppUtils.getStringById(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(args);
        new SwitchAccountPresenterImpl(fragment, new AccountRepositoryImpl());
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showFqAccountLogin(AccountInfo accountInfo) {
        // The switch account page goes into the container first and is then replaced by the
        // account login page.
        showSwitchAccount(accountInfo);
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();
        // Opens the fragment in login mode and passes it the stored account name.
        args.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), true);
        args.putString(AppUtils.getStringById(AppUtils.getResourceId("key_fq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(args);
        new AccountPresenter(fragment, new AccountRemoteService());
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    //检测浮窗权限，未申请则申请
    public void checkOverlayPermission() {
        // Below Android M the overlay permission is granted at install, so the flag is set and no
        // dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
            if (canDrawOverlays) {
                overlayPermissionGranted = true;
            } else {
                // The preference is set before the dialog shows, so the dialog appears at most
                // once while the preference is kept, even if the user makes no choice.
                if (!overlayPermissionGranted && !SharedPrefs.getInstance().getBoolean("key_has_show_float_bar_dialog", false)) {
                    SharedPrefs.getInstance().putBoolean("key_has_show_float_bar_dialog", true);
                    showPermissionDialog();
                }
            }
        } else {
            overlayPermissionGranted = true;
        }
    }

    //申请浮窗权限
    public void requestOverlayPermission() {
        Intent intent = null;
        // On O and later the settings intent goes out without the package Uri; on M up to O it
        // names this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
        } else {
            // Below M nothing is started; the dialog that leads here is shown only on M and later.
            return;
        }
        // 9611 is the request code that onActivityResult matches to resume the login flow.
        startActivityForResult(intent, 9611);
    }

    /**
     * 从悬浮窗权限设置页返回后记录标记并继续登录流程
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings page (request code 9611) leads on; the flag records whether
        // the permission was granted there.
        if (requestCode != 9611) {
            return;
        }
        overlayPermissionGranted = Settings.canDrawOverlays(getApplicationContext());
        Log.i("FQ_SDK", "onRequestPermissionsResult: 请求了悬浮窗权限");
        // The flow starts whether or not the permission was granted.
        startLoginFlow();
    }

    @Override
    public void onBackPressed() {
        //把back事件传给fragment处理
        boolean handled = FragmentBackHelper.dispatchBack(this);
        // Only when no fragment takes the back press does the activity handle it, which by default
        // finishes the page.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fq_activity_login", "layout"));
        // Once the dialog has been shown in an earlier run, login starts at once without checking
        // the permission again.
        if (SharedPrefs.getInstance().getBoolean("key_has_show_float_bar_dialog", false)) {
            startLoginFlow();
        } else {
            checkOverlayPermission();
            // When checkOverlayPermission shows the dialog, the flag stays false, and the login
            // flow waits for the user's choice there.
            if (overlayPermissionGranted) startLoginFlow();
        }
    }

    @Override
    protected void onDestroy() {
        // A login still waiting for its delay belongs to this page and goes with it.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        new LoginPlaceholder();
        // The first login page is added without arguments, unlike the account-based pages above.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
