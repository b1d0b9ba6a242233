/*
 * Holds the SDK's session state and carries out the requests FqGame forwards to it. Two flags gate
 * the flow. initialized, set by initCallback, must be true before either login screen opens.
 * loggedIn, set by loginCallback, must be true for switching account, logout, role reporting,
 * payment, ads and showing the floating ball. Each public callback object updates this class's
 * state where needed, then forwards to the matching FqGame result slot and skips it when that slot
 * is null. Logout and switchAccount also clear the session values kept in AppConfig.
 */
package com.talvemex.fqgamesdk.common;

import sdk.core.data.config.AppConfig;
import app.ads.ui.TtAdManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.ball.FloatBall;
import com.talvemex.fqgamesdk.bean.ad.RewardInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.pay.PayActivity;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.tendcloud.tenddata.TDGAAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 处理业务逻辑
 */
public final class FqGameHandler {
    /**
     * Starts false; initCallback sets it on success and clears it on failure, so the latest init
     * result decides whether login may open.
     */
    private static boolean initialized;
    private static boolean loggedIn;
    /**
     * Created on a login success only while no ball exists and the overlay conditions hold;
     * removeFloatBall sets it back to null, so a later login can create it again.
     */
    private static FloatBall floatBall;
    /**
     * Holds the activity passed to the most recent startInit; nothing in this class reads it.
     */
    public static Activity currentActivity;

    public static ICallBack<String> initCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String code) {
            // The flag is set before the game's callback runs, so a callback that logs in straight
            // away, as FqGame.initAuto does, passes the initialized check.
            initialized = true;
            if (FqGame.sIResultInit != null) FqGame.sIResultInit.onSuccess(code);
        }

        @Override
        public void onFail(String code) {
            initialized = false;
            if (FqGame.sIResultInit != null) FqGame.sIResultInit.onFail(code);
        }
    };

    public static ICallBack<LoginInfo> loginCallback = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The uid and the flag are set first, so the game's callback below already sees a
            // logged-in session.
            AppConfig.uid = loginInfo.getUid();
            loggedIn = true;
            // The ball's overlay window needs the permission to draw over other apps (API 23+).
            if (floatBall == null && !AppConfig.floatDisabled
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppUtils.getAppContext()))) {
                floatBall = new FloatBall(AppUtils.getAppContext());
            }
            // Analytics login events are recorded only while InitActivity.initInProgress is true;
            // otherwise the login still completes but is not reported.
            if(InitActivity.initInProgress){
                TalkingDataAppCpa.onLogin(loginInfo.getUid());
                TDGAAccount.setAccount(loginInfo.getUid());
                TCAgent.onLogin(loginInfo.getUid(), TDAccount.AccountType.TYPE1, loginInfo.getUid());
            }
            if (FqGame.sIResultLoginInfo != null) {
                FqGame.sIResultLoginInfo.onSuccess(loginInfo);
            }
            // The count rises even when no game callback is set.
            FqGame.sLoginSuccessTimes++;
            Log.i("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes + "uid:" + loginInfo.getUid());
        }

        @Override
        public void onFail(String code) {
            // A failed login clears the flag but leaves the AppConfig session values and the
            // floating ball as they were.
            loggedIn = false;
            if (FqGame.sIResultLoginInfo != null)
                FqGame.sIResultLoginInfo.onFail(code);
        }
    };

    public static ICallBack<String> payCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String code) {
            if (FqGame.sIResultPay != null) FqGame.sIResultPay.onSuccess(code);
        }

        @Override
        public void onFail(String code) {
            if (FqGame.sIResultPay != null) FqGame.sIResultPay.onFail(code);
        }
    };

    public static ICallBack<RewardInfo> rewardVideoCallback = new ICallBack<RewardInfo>() {
        @Override
        public void onSuccess(RewardInfo rewardInfo) {
            if (FqGame.sIResultRewardVideo != null) FqGame.sIResultRewardVideo.onSuccess(rewardInfo);
        }

        @Override
        public void onFail(String code) {
            if (FqGame.sIResultRewardVideo != null) FqGame.sIResultRewardVideo.onFail(code);
        }
    };

    public static ICallBack<String> fullScreenVideoCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String code) {
            if (FqGame.sIResultFullScreenVideo != null) FqGame.sIResultFullScreenVideo.onSuccess(code);
        }

        @Override
        public void onFail(String code) {
            if (FqGame.sIResultFullScreenVideo != null) FqGame.sIResultFullScreenVideo.onFail(code);
        }
    };

    /**
     * Sets empty strings rather than null; switchAccount and logout both call this right after
     * clearing loggedIn.
     */
    private static void clearSession() {
        AppConfig.token = "";
        AppConfig.account = "";
        AppConfig.uid = "";
    }

    /**
     * 显示登录界面，需先完成初始化
     */
    protected static void startLogin(@NonNull Activity activity) {
        // Without a successful init the request only shows a toast, and the login callback stored
        // by FqGame gets no result.
        if (!initialized) {
            ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("please_init_first","string")));
            return;
        }
        // Opens the login screen from the caller's activity with false as the switch-account
        // argument.
        activity.startActivity(LoginActivity.createSwitchAccountIntent(activity, false));
    }

    /**
     * 自动登录，需先完成初始化
     */
    protected static void startAutoLogin(@NonNull Activity activity) {
        if (!initialized) {
            ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        activity.startActivity(AutoLoginActivity.newIntent(activity));

    }

    /**
     * 开始初始化活动
     */
    protected static void startInit(@NonNull Activity activity) {
        currentActivity = activity;
        // Init itself runs in InitActivity; this method returns before init finishes and reports
        // no result itself.
        activity.startActivity(new Intent(activity, InitActivity.class));
        LogUtil.info("FqGameHandler", "init: startActivity");
    }

    /**
     * 切换账号，弹出切换账号界面，改变当前登录用户
     */
    protected static void switchAccount() {
        // When logged in, the steps run in this order: drop the flag, clear the session, tell the
        // game through onLogout, then open the login screen in switch mode. The floating ball is
        // left as it is.
        if (loggedIn) {
            loggedIn = false;
            clearSession();
            if (FqGame.sSwitchAccountListener != null) FqGame.sSwitchAccountListener.onLogout();
            openSwitchAccountLogin();
        } else {
            ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 注销，清除登录信息并隐藏悬浮球
     */
    protected static void logout() {
        String hint;
        if (loggedIn) {
            loggedIn = false;
            clearSession();
            // Logout only hides the floating ball and keeps it. loginCallback does not make an
            // existing ball visible, so after a later login it stays hidden until showFloatBall
            // runs.
            hideFloatBall();
            hint = "please_login_exit";
        } else {
            hint = "please_login_first";
        }
        // Both branches end in a toast whose string resource name was picked by the branch above.
        ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId(hint,"string")));
    }

    /**
     * 提交玩家角色数据
     *
     * @param roleInfo 角色的相关数据内容
     */
    protected static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        if (loggedIn) {
            // The role data goes through RequestBuilder to become the request body and is sent
            // only while logged in; otherwise only a toast appears.
            String content = RequestBuilder
                    .getInstance()
                    .sendServerRequest(roleInfo);

            RetrofitUtils.getInstance().sendServer(content, new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    // Any response that reaches onNext counts, and its content is not inspected.
                    // The analytics account is updated only while InitActivity.initInProgress is
                    // true.
                    if(InitActivity.initInProgress){
                        TalkingDataAppCpa.onRegister(roleInfo.getRoleName());
                        // The analytics account is keyed by the role's uid and marked registered.
                        // Level, game server and role name are then copied onto it.
                        TDGAAccount account  = TDGAAccount.setAccount(roleInfo.getUid());
                        account.setAccountType(TDGAAccount.AccountType.REGISTERED);
                        // A role level that is not an integer string is left unset.
                        try {
                            account.setLevel(Integer.parseInt(roleInfo.getRoleLev()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        account.setGameServer(roleInfo.getGameServerId());//游戏服务器
                        account.setAccountName(roleInfo.getRoleName());//角色名称
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("please_login_first","string")));
        }

    }

    /**
     * 调用支付功能（有回调结果）
     */
    protected static void startPay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo) {
        // Payment runs in PayActivity, and this method reports no result itself; when not logged
        // in, the pay callback stored by FqGame gets nothing.
        if (loggedIn) {
            activity.startActivity(PayActivity.createIntent(activity, paymentInfo));
        } else {
            ToastUtils.showShortToast(AppUtils.getStringById(AppUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 请求激励广告
     */
    protected static void showRewardVideoAd(@NonNull Activity activity, String adId, int adType, String userId, int rewardAmount, String rewardName, String extra) {
        // Like every ad request below, this is sent only while logged in; otherwise it is just
        // logged, and the game's ad callback receives nothing from this call.
        if (loggedIn) {
            TtAdManager.getInstance(activity).loadRewardVideoAd(adId, adType, userId, rewardAmount, rewardName, extra);
        } else {
            LogUtil.info("FqGameHandler", "未登录到星河平台");
        }
    }
    /**
     * 请求视频广告
     */
    protected static void showFullScreenVideoAd(@NonNull Activity activity, String adId, int adType) {
        if (loggedIn) {
            // The full-screen video and the new interstitial both go through loadFullScreenVideoAd
            // and differ only in the last argument: false here, true in
            // showNewInteractionExpressAd.
            TtAdManager.getInstance(activity).loadFullScreenVideoAd(adId, adType,false);
        } else {
            LogUtil.info("FqGameHandler", "未登录到星河平台");
        }
    }

    /**
     * 请求插屏广告
     */
    protected static void showInteractionExpressAd(@NonNull Activity activity, String adId, int adType, int loginType) {
        if (loggedIn) {
            TtAdManager.getInstance(activity).loadInteractionAd(adId, adType, loginType);
        } else {
            LogUtil.info("FqGameHandler", "未登录到星河平台");
        }
    }

    /**
     * 请求新插屏广告
     */
    protected static void showNewInteractionExpressAd(@NonNull Activity activity, String adId, int adType) {
        if (loggedIn) {
            TtAdManager.getInstance(activity).loadFullScreenVideoAd(adId, adType, true);
        } else {
            LogUtil.info("FqGameHandler", "未登录到星河平台");
        }
    }

    /**
     * 请求Banner信息流广告
     */
    protected static void showBannerExpressAd(@NonNull Activity activity, @NonNull FrameLayout frameLayout, String adId, int width, int height) {
        if (loggedIn) {
            TtAdManager.getInstance(activity).loadBannerAd(frameLayout, adId, width, height);
        } else {
            LogUtil.info("FqGameHandler", "未登录到星河平台");
        }
    }

    /**
     * 打开切换账号的登录界面
     */
    private static void openSwitchAccountLogin() {
        // Started from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK
        // is required. The isSwitchAccount extra is set to true, whereas startLogin passes false
        // to LoginActivity.createSwitchAccountIntent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("isSwitchAccount", true);
        ComponentName componentName = new ComponentName(AppUtils.getAppContext().getPackageName(), LoginActivity.class.getName());
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Activity
        AppUtils.getAppContext().startActivity(intent);
    }


    public static void hideFloatBall() {
        // Only changes visibility; the view and the reference stay, so showFloatBall can bring the
        // ball back.
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    public static void showFloatBall() {
        // Showing respects AppConfig.floatDisabled and needs a login. Hiding always applies.
        if (loggedIn && !AppConfig.floatDisabled && floatBall != null) {
            floatBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously. Clearing the reference afterwards lets
     * the next qualifying login build a new ball, and the null check turns repeat calls into
     * no-ops.
     */
    public static void removeFloatBall() {
        if (floatBall != null) {
            WindowManager windowManager = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(floatBall);
            floatBall = null;
        }
    }

    protected static void showExitDialog(@NonNull Activity activity) {
        // The title and button labels are resource ids looked up by name. The negative button has
        // no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game","string"))
                .setPositiveButton(AppUtils.getResourceId("confirm_exit","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The exit listener, if set, runs first, then the ball is removed and the
                        // process is killed.
                        if (FqGame.sOnExitListener != null) {
                            FqGame.sOnExitListener.onExit();
                        }
                        removeFloatBall();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit","string"), null)
                .create().show();
    }


}
