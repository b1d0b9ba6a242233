/*
 * Runs the automatic login for an AutoLoginView. onFinish checks the account store, then either
 * asks the view for the register fragment or loads the stored account and logs it in remotely. On
 * success, the uid, token and phone from the server are written onto the account, which is saved
 * and reported to FqGameHandler.loginCallback. On failure, that callback gets a failure message.
 * Both outcomes dismiss the dialog and close the view, and AppConfig.token and AppConfig.account
 * are static state this class updates along the way.
 */
package com.talvemex.fqgamesdk.login;

import sdk.core.data.config.AppConfig;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description: 自动登录
 */
public class AutoLoginPresenterImpl implements AutoLoginPresenter {
    private AutoLoginView view;
    private AutoLoginDataSource model;

    public AutoLoginPresenterImpl(AutoLoginView autoLoginView, AutoLoginDataSource autoLoginDataSource) {
        view = autoLoginView;
        model = autoLoginDataSource;
        // Hands itself to the view here, so callers can drop the result of new and reach the
        // presenter through the view.
        view.setPresenter(this);
    }

    /**
     * 登录成功回调
     */
    private void notifySuccess(final AccountInfo account) {
        // With no callback registered nothing is reported, and AppConfig.account is then left
        // unchanged as well.
        if (FqGameHandler.loginCallback == null) {  //登录回调不存在
            return;
        }
        //更新相关信息
        AppConfig.account = account.getAccount();
        // The game receives only the uid and token, both taken from the server reply in
        // loginRemote.
        LoginInfo loginInfo =  new LoginInfo(account.getUid(), account.getToken());
        FqGameHandler.loginCallback.onSuccess(loginInfo);
    }

    private void loginRemote(final AccountInfo accountInfo) {
        // Credentials and login type come from the stored account; each reply is handled in onNext
        // and each error in onError, and both end in onLoginSuccess or onLoginFailed, which close
        // the view.
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) { }
            @Override
            public void onNext(ResultContent<ResultLoginBody> value) {
                String responseCode = value.getHead().getResponseCode();
                // Only "00000" counts as success; any other code fails the login as a network
                // error does: the game is told and the activity closes.
                switch (responseCode) {
                    case "00000": //请求成功
                        ResultLoginBody body = value.getBody();
                        // Server values overwrite those of the loaded account before it is saved,
                        // so the store keeps the newest uid, token and phone.
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        break;
                    default:
                        onLoginFailed();
                }
            }
            @Override
            public void onError(Throwable e) {
                onLoginFailed();
            }
            @Override
            public void onComplete() { }
        });
    }

    /**
     * 登录成功处理
     * @param accountInfo 登录成功的账户信息
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        //关闭登录提示框
        view.dismissLoggingDialog();
        //保存用户数据
        AppConfig.token = accountInfo.getToken();
        // Saved before the game is notified, so the stored account already holds the new token
        // when the callback runs.
        model.saveAccount(accountInfo);
        notifySuccess(accountInfo);
        // Closing comes last, after the save and the callback.
        view.close();
    }

    private void onLoginFailed() {
        view.dismissLoggingDialog();
        //登录失败后，需要将自动登录传来的回调处理
        ICallBack<LoginInfo> loginCallback = FqGameHandler.loginCallback;
        if (loginCallback != null) {
            // The message comes from the login_fail string resource, looked up by name.
            loginCallback.onFail(AppUtils.getStringById(AppUtils.getResourceId("login_fail", "string")));
        }
        view.close();
    }

    /**
     * 自动登录的接口
     */
    @Override
    public void autoLogin() {
        // loadAccount reads the first stored row, so the store must not be empty here, which
        // onFinish checks before calling.
        AccountInfo accountInfo = model.loadAccount();
        accountInfo.getLoginType();
        // The stored token goes into AppConfig before the request; only a successful reply
        // replaces it with the server's token.
        AppConfig.token = accountInfo.getToken();
        loginRemote(accountInfo);
    }

    @Override
    public void onFinish() {
        //进入首页后需要查询账号
        if (model.isAccountEmpty()) {  //没有设备登录记录
            view.showRegisterFragment();
        } else {
            autoLogin();
        }
    }
}
