/*
 * Shows the credentials of a newly created visitor account, saves a screenshot of them when
 * storage permission allows, then counts down, reports a successful login and closes its activity.
 * Registration starts in onActivityCreated through the presenter, so setPresenter must already
 * have been called. The presenter then calls showAccount, showPassword and startRegister in that
 * order. startRegister stores the uid and token that the countdown's onFinish reads, so it must
 * run before startCountDown. The screenshot step either captures at once or goes through the
 * permission request, and both paths normally end in startCountDown.
 */
package com.talvemex.fqgamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ScreenshotUtil;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import sdk.core.data.config.AppConfig;

public class VisitorRegisterFragment extends BaseFragment implements RegisterView {
    private TextView accountView;
    private TextView pwdView;
    private TextView tipsView;
    private TextView countDownView;
    private ProgressBar countDownProgress;
    private RegisterPresenter presenter;
    private ViewGroup rootLayout;
    /**
     * Set by startRegister and read when the countdown finishes, to build the login result.
     */
    private String uid;
    private String token;
    /**
     * Kept so that onDestroy can cancel it; otherwise onFinish could fire after the fragment is
     * gone and report the login and finish the activity late.
     */
    private CountDownTimer countDownTimer;

    private void bindViews(View root) {
        rootLayout = root.findViewById(AppUtils.getResourceId("root_ll", "id"));
        accountView = root.findViewById(AppUtils.getResourceId("account_tv", "id"));
        pwdView = root.findViewById(AppUtils.getResourceId("pwd_tv", "id"));
        tipsView = root.findViewById(AppUtils.getResourceId("tips_tv", "id"));
        countDownView = root.findViewById(AppUtils.getResourceId("count_down_tv", "id"));
        countDownProgress = root.findViewById(AppUtils.getResourceId("count_down_pb", "id"));
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    /**
     * Hides the tips line before capturing so it does not appear in the image, then captures the
     * root layout through its drawing cache. The saved hint is shown only when the save succeeds;
     * on failure the tips line stays hidden.
     */
    private void saveScreenshot(){
        tipsView.setVisibility(View.GONE);
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        // The bitmap is taken before the cache is turned off, because disabling the cache discards
        // the cached drawing.
        rootLayout.setDrawingCacheEnabled(false);
        boolean isSuccess = ScreenshotUtil.saveScreenshot(bitmap);
        if(isSuccess){
            tipsView.setVisibility(View.VISIBLE);
            String captureSuccessHint = AppUtils.getStringById(AppUtils.getResourceId("capture_saved", "string"));
            tipsView.setText(captureSuccessHint);
        }
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showPassword(String pwd) {
        pwdView.setTextColor(Color.RED);
        pwdView.setText(pwd);
    }

    @Override
    public void showAccount(String account) {
        accountView.setTextColor(Color.RED);
        accountView.setText(account);
    }

    @Override
    public void startRegister(String uid, String token) {
        this.uid = uid;
        this.token = token;
        try {
            int permission = ActivityCompat.checkSelfPermission(AppUtils.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            else {
                saveScreenshot();
                startCountDown();
            }

        } catch (Exception e) {
            e.printStackTrace();
            startCountDown();
        }
    }

    @Override
    public void navigateBack() {
        //顶部关闭按钮已经隐藏，不需要
    }

    /**
     * The length comes from the visitor_count_down integer resource, given in seconds; for example
     * 5 gives 5000 ms, with one tick each second. Each tick shows the remaining whole seconds
     * through integer division, so 3400 ms left shows 3.
     */
    public void startCountDown(){
        countDownProgress.setVisibility(View.VISIBLE);
        int totalMillis = AppUtils.getInteger(AppUtils.getResourceId("visitor_count_down", "integer")) * 1000;
        countDownTimer = new CountDownTimer(totalMillis, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                String hint = AppUtils.getAppContext().getString(AppUtils.getResourceId("entering_game", "string"), millisUntilFinished / 1000 + "");
                countDownView.setText(hint);
            }

            @Override
            public void onFinish() {
                // Uses the uid and token stored by startRegister. The account shown on screen
                // becomes the global account, and success is reported only when a login callback
                // is registered; the activity is finished either way.
                final LoginInfo loginInfo = new LoginInfo(uid, token);
                if(FqGameHandler.loginCallback != null) {
                    AppConfig.account = accountView.getText().toString().trim();
                    FqGameHandler.loginCallback.onSuccess(loginInfo);
                }
                getActivity().finish();
            }
        }.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        presenter.register();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(AppUtils.getResourceId("fq_fragment_visitor_register", "layout"), container, false);
        contentView.setOnTouchListener(this);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            if(grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED){
                //已授予
                saveScreenshot();
            }
            else {
                tipsView.setText(AppUtils.getResourceId("insufficient_permissions", "string"));
            }
            startCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
}
