/*
 * Runs the automatic login screen. On creation it sets the login layout, then builds an
 * AutoLoginPresenterImpl over an AutoLoginRepository and lets it choose the next step through
 * onFinish. The presenter drives this activity only through the AutoLoginView methods. It either
 * asks for the register fragment, which goes into the content_fl container, or logs in with the
 * stored account and then dismisses the dialog and closes the page. Back presses go to the
 * fragments first and reach the activity only when no fragment handles them.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.base.fragment.FragmentBackHelper;
import com.talvemex.fqgamesdk.login.auto.AutoRegisterFragment;
import com.talvemex.fqgamesdk.login.auto.RegisterPresenterImpl;
import com.talvemex.fqgamesdk.login.auto.RegisterRemoteModel;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * description: 自动登录页
 */
public class AutoLoginActivity extends BaseActivity implements AutoLoginView {
    private LoggingInDialog loggingDialog;
    private AutoLoginPresenter presenter;
    private Handler handler = new Handler();
    /**
     * When run, starts a new auto login through the presenter, so presenter must already be set,
     * which initPresenter does in onCreate.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.autoLogin(); //自动登录
        }
    };

    /**
     * Carries no extras; the presenter's onFinish picks the page from the account store.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, AutoLoginActivity.class);
    }

    @Override
    public void dismissLoggingDialog() {
        // Does nothing when no dialog exists or it is already hidden, so the presenter can call
        // this on both success and failure.
        if (loggingDialog != null && loggingDialog.isShowing()) {
            loggingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * close the login page.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * 显示注册页
     */
    @Override
    public void showRegisterFragment() {
        AutoRegisterFragment fragment = AutoRegisterFragment.newInstance();
        new RegisterPresenterImpl(fragment, new RegisterRemoteModel());
        // The container id is looked up by name at run time and must exist in the layout set in
        // onCreate.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * The presenter registers itself through setPresenter during construction, which is why the result
     * of new can be dropped and presenter is non-null on the next line.
     */
    public void initPresenter() {
        AutoLoginRepository repository = new AutoLoginRepository();
        new AutoLoginPresenterImpl(this, repository);
        // onFinish shows the register fragment when no account is stored, or else starts the auto
        // login at once.
        presenter.onFinish();
    }

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        //把back事件传给fragment处理
        boolean handled = FragmentBackHelper.dispatchBack(this);
        // Only when no fragment takes the back press does the default run, which finishes this
        // page.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initPresenter, because onFinish may at once put a
        // fragment into content_fl.
        setContentView(AppUtils.getResourceId("fq_activity_login", "layout"));
        initPresenter();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

}
