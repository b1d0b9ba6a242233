/*
 * Static entry point that a host game calls for lifecycle hooks, init, login, payment, role
 * reporting, ads, account switching and exit. Each call that expects a result first stores the
 * caller's callback in one of the public static fields. It then hands the work to FqGameHandler,
 * whose callback objects read those fields and forward the outcome. Each kind of result has a
 * single slot, so a new call replaces the previous callback and only the latest caller of that
 * kind hears back. FqGameHandler refuses login until init has succeeded, and refuses payment until
 * login has succeeded.
 */
package com.talvemex.fqgamesdk.common;

import sdk.core.data.config.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.ad.RewardInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AppChannelInfo;
import com.talvemex.fqgamesdk.utils.LogUtil;

/**
 * 对外提供的方法
 */
public class FqGame {

    private static final String TAG = "FqGame";
    /**
     * Counts calls to both login and autologin, including calls that FqGameHandler then refuses
     * because init has not succeeded; it is only used for logging.
     */
    private static int sInvokeLoginTimes = 0;
    /**
     * FqGameHandler's login success callback increments this, so comparing it with the call count
     * shows how many login attempts succeeded.
     */
    public static int sLoginSuccessTimes = 0;
    /**
     * Result slots read by FqGameHandler's callbacks; each holds only the latest callback passed
     * in, and a null slot means that result is dropped.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static IResult<RewardInfo> sIResultRewardVideo;
    public static IResult<String> sIResultFullScreenVideo;
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    /**
     * Read once, when this class is first loaded; it holds the SDK version from AppChannelInfo.
     */
    public static final String version = AppChannelInfo.getInstance().getSdkVersion();

    /**
     * Like every other lifecycle hook here except onDestroy, this only logs; the activity is not
     * used.
     */
    public static void onCreate(@NonNull Activity act) {
        LogUtil.info(TAG, "onCreate: ");
    }

    public static void onStart(@NonNull Activity act) {
        LogUtil.info(TAG, "onStart: ");
    }

    public static void onResume(@NonNull Activity act) {
        LogUtil.info(TAG, "onResume: ");
    }

    public static void onPause(@NonNull Activity act) {
        LogUtil.info(TAG, "onPause: ");
    }

    public static void onStop(@NonNull Activity act) {
        LogUtil.info(TAG, "onStop: ");
    }

    public static void onDestroy(@NonNull Activity act) {
        LogUtil.info(TAG, "onDestroy: ");
        // This detaches the floating ball's view and clears the handler's reference, so a later
        // login can create a fresh ball.
        FqGameHandler.removeFloatBall();
    }

    public static void onActivityResult(@NonNull Activity act, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        LogUtil.info(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    public static void onNewIntent(@NonNull Activity act, @NonNull Intent intent) {
        LogUtil.info(TAG, "onNewIntent: ");
    }

    public static void onRestart(@NonNull Activity act) {
        LogUtil.info(TAG, "onRestart: ");
    }

    /**
     * 获取H5游戏URL
     */
    public static String getH5GameUrl() {
        return AppConfig.h5GameUrl;
    }

    /**
     * 初始化SDK（有回调结果）
     */
    public static void init(@NonNull Activity act, IResult<String> sIResultInit) {
        LogUtil.info(TAG, "init: " + act.toString());
        // The parameter shadows the static field of the same name, so the qualified name is needed
        // to store it; this also overwrites any wrapper installed by initAuto.
        FqGame.sIResultInit = sIResultInit;
        FqGameHandler.startInit(act);
    }

    /**
     * 初始化SDK，成功后自动调用登录
     *
     * @param activity 引入活动
     * @param callback 登录回调
     */
    public static void initAuto(@NonNull Activity activity, IResult<LoginInfo> callback) {
        LogUtil.info(TAG, "initAuto: " + activity.toString());
        // Chains init into login. FqGameHandler sets its initialized flag before calling this
        // wrapper's onSuccess, so the autologin it calls passes the init check. On failure the
        // caller's login callback gets the fixed code "fail:-1" and the init error code is
        // discarded.
        sIResultInit = new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("FQSDK_LOG", "初始化成功");
                autologin(activity, callback);
            }

            @Override
            public void onFail(String errorCode) {
                Log.i("FQSDK_LOG", "初始化失败");
                callback.onFail("fail:-1");
            }

        };
        FqGameHandler.startInit(activity);
    }

    /**
     * 显示登录界面（有回调结果）
     */
    public static void login(@NonNull Activity activity, IResult<LoginInfo> sIResultLoginInfo) {
        sInvokeLoginTimes++;
        Log.i("FqGameTimes", "login总次数: " + sInvokeLoginTimes);
        FqGame.sIResultLoginInfo = sIResultLoginInfo;
        FqGameHandler.startLogin(activity);
    }

    /**
     * 自动登录（有回调结果）
     */
    public static void autologin(@NonNull Activity activity, IResult<LoginInfo> sIResultLoginInfo) {
        sInvokeLoginTimes++;
        Log.i("FqGameTimes", "login总次数: " + sInvokeLoginTimes);
        // Stored before the handler runs, so even when the handler refuses because init has not
        // succeeded, this stays the callback that later login results reach.
        FqGame.sIResultLoginInfo = sIResultLoginInfo;
        FqGameHandler.startAutoLogin(activity);
    }

    /**
     * 调用支付功能（有回调结果）
     */
    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> sIResultPay) {
        // Stored even when FqGameHandler refuses payment for lack of login; in that case it gets
        // no result from this call.
        FqGame.sIResultPay = sIResultPay;
        FqGameHandler.startPay(activity, paymentInfo);
    }

    /**
     * 提交玩家角色数据
     */
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        FqGameHandler.commitRoleInfo(roleInfo);
    }

    /**
     * 设置账号通知回调（有回调结果）
     */
    public static void setSwitchAccountListener(SwitchAccountListener sSwitchAccountListener) {
        // Only stored here; FqGameHandler calls its onLogout when switchAccount runs while logged
        // in.
        FqGame.sSwitchAccountListener = sSwitchAccountListener;
    }

    /**
     * 退出游戏
     */
    public static void exit(@NonNull Activity activity, OnExitListener onExitListener) {
        // The listener runs only if the player confirms the dialog, just before the process is
        // killed.
        FqGame.sOnExitListener = onExitListener;
        FqGameHandler.showExitDialog(activity);
    }

    /**
     * 广告相关接口
     *
     * @param adId        代码位ID
     * @param width       广告图片要求的宽度
     * @param height      广告图片要求的高度
     * @param frameLayout 展示广告渲染的容器
     */
    public static void showBannerExpressAd(@NonNull Activity activity, @NonNull FrameLayout frameLayout, String adId, int width, int height) {
        FqGameHandler.showBannerExpressAd(activity, frameLayout, adId, width, height);
    }

    /**
     * 激励广告（结果以回调为准）
     *
     * @param adId           代码位ID
     * @param adType         代码位类型
     * @param userId         用户id
     * @param rewardAmount   奖励的数量
     * @param rewardName     奖励的名称
     * @param extra          额外参数
     * @param sIResultReward 回调接口对象
     */
    public static void showRewardVideoAd(@NonNull Activity activity, String adId, int adType, String userId, int rewardAmount, String rewardName, String extra, IResult<RewardInfo> sIResultReward) {
        // A call that fails any check (null ad id, user id or reward name, ad type other than 1 or
        // 2, reward amount of zero or less) returns silently without storing the callback. That
        // callback receives nothing, and the previous reward callback stays in place.
        if (adId != null && (adType == 1 || adType == 2) && rewardAmount > 0 && rewardName != null && userId != null) {
            sIResultRewardVideo = sIResultReward;
            FqGameHandler.showRewardVideoAd(activity, adId, adType, userId, rewardAmount, rewardName, extra);
        }
    }


    /**
     * 全屏视频广告（结果以回调为准）
     *
     * @param adId            代码位ID
     * @param adType          代码位类型
     * @param sIResultVideo   回调接口对象
     */
    public static void showFullScreenVideoAd(@NonNull Activity activity, String adId, int adType, IResult<String> sIResultVideo) {
        // Same silent rejection as the reward video, but only the ad id and an ad type of 1 or 2
        // are checked.
        if (adId != null && (adType == 1 || adType == 2) ) {
            sIResultFullScreenVideo = sIResultVideo;
            FqGameHandler.showFullScreenVideoAd(activity, adId, adType);
        }
    }

    /**
     * 插屏广告
     *
     * @param adId  代码位ID
     * @param adType   代码位类型
     * @param loginType 登录类型
     */
    public static void showInteractionExpressAd(@NonNull Activity activity, String adId, int adType, int loginType) {
        // Unlike the video ads, no arguments are checked and no callback is stored; FqGameHandler
        // only checks the login state.
        FqGameHandler.showInteractionExpressAd(activity, adId, adType, loginType);
    }

    /**
     * 新插屏广告
     * @param adId  代码位ID
     * @param adType   代码位类型
     */
    public static void showNewInteractionExpressAd(@NonNull Activity activity, String adId, int adType) {
        FqGameHandler.showNewInteractionExpressAd(activity, adId, adType);
    }

    /**
     * 切换账号，弹出切换账号界面，改变当前登录用户
     */
    public static void switchAccount() {
        FqGameHandler.switchAccount();
    }

    /**
     * 注销
     */
    public static void logout() {
        FqGameHandler.logout();
    }
}
