/*
 * Runs SDK initialization behind a splash screen. onCreate copies channel and device data into the
 * static AppConfig fields, registers lifecycle callbacks that show or hide the float ball, and
 * starts the splash animation. Meanwhile it gets the device id, asking for READ_PHONE_STATE first
 * if needed, then the OAID, then sends the init request. The server's reply picks closing with a
 * browser page, a forced or optional update dialog, a switch to the web game, or plain success,
 * and the result goes to FqGameHandler.initCallback. The activity finishes only after both
 * initDone and splashDone are set, in whichever order they arrive.
 */
package com.talvemex.fqgamesdk.init;

import sdk.core.data.config.AppConfig;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.auth.AuthActivity;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.pay.PayActivity;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.AppChannelInfo;
import com.talvemex.fqgamesdk.utils.DeviceInfoUtil;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.heepay.plugin.activity.WeChatNotityActivity;
import com.lahm.library.EasyProtectorLib;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {


    /**
     * Class names of every activity in the app's manifest; static so the static lifecycle
     * callbacks can read them.
     */
    private static List<String> manifestActivityNames;

    /**
     * noFloatBallActivityNames 里面只能放activity,且activity里面没有悬浮窗
     */
    private static List<String> noFloatBallActivityNames;

    /**
     * Set by reportInitSuccess or reportInitFailure; splashDone is set when the splash animation
     * ends. finishIfReady needs both.
     */
    private boolean initDone = false;
    private boolean splashDone = false;

    public static boolean initInProgress = false;


    private void configureTalkingData(Context context){
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setTdAppId(AppConfig.tdAdAppId+"&"+AppConfig.tdGameAppId);

    }

    /**
     * Branches are checked in order, so a close state of "1" wins over any update state. A forced
     * update applies no config and reports failure only after its button is pressed. An optional
     * update applies the config now and reports success from either button.
     */
    private void handleInitResult(ResultInitBody initBody){
        if("1".equals(initBody.getCloseState())){
            openInBrowser(initBody.getCloseUrl());
            reportInitFailure();
            return;
        }else if("2".equals(initBody.getUpdateState())) {
            showForceUpdateDialog(initBody.getUpdateUrl());
            return;
        }else if("1".equals(initBody.getUpdateState())){
            showOptionalUpdateDialog(initBody.getUpdateUrl());
            applyInitConfig(initBody);
            return;
        }else if(initBody.getServerStatus().equals("1") && initBody.getH5GameUrl()!=null && initBody.getH5GameUrl().startsWith("http")){
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor =  sp.edit();
            editor.putString("sH5GameUrl", initBody.getH5GameUrl());
            editor.apply();
            applyInitConfig(initBody);
            startActivity(new Intent(this, WebGameActivity.class));
            reportInitFailure();
            return;
        }
        applyInitConfig(initBody);
        reportInitSuccess();
    }

    private void applyInitConfig(ResultInitBody initBody) {
        // Both branches assign the flag, so each init overwrites the value left by the previous
        // one.
        if("1".equals(initBody.getIsFloatDisable())){
           AppConfig.floatDisabled = true;
        }else{
            AppConfig.floatDisabled = false;
        }
        AppConfig.linkQq = initBody.getLinkQq();
        AppConfig.linkTel = initBody.getLinkTel();
        AppConfig.h5GameUrl = initBody.getH5GameUrl();
        AppConfig.serverStatus = initBody.getServerStatus();
        // Parses "&"-separated key=value pairs and copies only three known keys. Example:
        // "td_ad_appid=A1&td_game_appid=G2" is 31 characters, passes the length check, and sets
        // tdAdAppId to "A1" and tdGameAppId to "G2". A known key with no "=" throws on adParam[1],
        // which lands in the catch and shows the toast.
        if(!initBody.getAdPrams().equals("") && initBody.getAdPrams().length()>20){
            try {
                String[] adParams = initBody.getAdPrams().split("&");
                for(int i=0;i<adParams.length;i++){
                    String[] adParam = adParams[i].split("=");
                    if(adParam[0].equals("td_ad_appid")){
                        AppConfig.tdAdAppId = adParam[1];
                    }
                    if(adParam[0].equals("td_game_appid")){
                        AppConfig.tdGameAppId = adParam[1];
                    }
                    if(adParam[0].equals("td_app_appid")){
                        AppConfig.tdAppAppId = adParam[1];
                    }
                }
                // Reached only if every pair parsed without an exception.
                AppConfig.talkingDataDeviceId = TalkingDataAppCpa.getDeviceId(InitActivity.this);
            }catch (Exception e){
                ToastUtils.showShortToast("ID配置错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries the stock browser component first. If it is absent, clearing the component lets the
     * system pick any app that handles the URL.
     */
    private void openInBrowser(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //没有系统浏览器时交给默认浏览器
            startActivity(intent.setComponent(null));
        }
    }

    /**
     * The dialog cannot be cancelled and has one button, so init is only reported, as a failure,
     * after the user opens the update URL.
     */
    private void showForceUpdateDialog(final String url){
        AlertDialog.Builder forceUpdateBuilder = new AlertDialog.Builder(this);
        forceUpdateBuilder.setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openInBrowser(url);
                        reportInitFailure();
                    }
                });

        forceUpdateBuilder.create().show();
    }

    /**
     * requestInitConfig is called from the OAID callback whether or not an id was obtained, so the
     * init request always waits for this callback.
     */
    private void initOaid() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier != null && (idSupplier.isSupported())) {
                    AppConfig.oaid = idSupplier.getOAID();
                    Log.i("****", "InitSdk: " + AppConfig.oaid);
                }

                requestInitConfig();
            }
        });

    }
    /**
     * Both buttons report success; the caller has already applied the config.
     */
    private void showOptionalUpdateDialog(final String url){
        AlertDialog.Builder optionalUpdateBuilder = new AlertDialog.Builder(this);
        optionalUpdateBuilder.setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        openInBrowser(url);
                        reportInitSuccess();
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportInitSuccess();
                    }
                });
        optionalUpdateBuilder.create().show();
    }
    private void requestInitConfig(){

        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().initRequest(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultInitBody> resultInitBodyResultContent) {

                // "30046" shows the player_is_banned string and fails, "00000" processes the body,
                // and any other code fails.
                switch (resultInitBodyResultContent.getHead().getResponseCode()){
                    case "30046":
                        ToastUtils.showToastRes(AppUtils.getResourceId("player_is_banned", "string"));
                        reportInitFailure();
                        break;
                    case "00000":

                        handleInitResult(resultInitBodyResultContent.getBody());
                        // Runs after handleInitResult, so IDs parsed by applyInitConfig are
                        // already in AppConfig.
                        configureTalkingData(InitActivity.this);
                        break;
                    default:
                        reportInitFailure();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                reportInitFailure();
                LogUtil.info("DDDD", "onError: 回调初始化失败");
            }

            @Override
            public void onComplete() {

            }
        });

        LogUtil.info("DDDD", "init: 发送了Https请求");
    }

    /**
     * Marks init done even on failure, so the activity can still close once the splash ends.
     */
    private void reportInitFailure(){
        String initFailInfo = AppUtils.getStringById(AppUtils.getResourceId("init_fail", "string"));
        FqGameHandler.initCallback.onFail(initFailInfo);
        initDone = true;
        finishIfReady();
    }

    /**
     * If the package lookup throws, manifestActivityNames stays empty and every resumed activity
     * then has its float ball hidden.
     */
    private void loadActivityNames(){
        manifestActivityNames = new ArrayList<>();
        PackageManager packageManager = AppUtils.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(AppUtils.getAppContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : packageInfo.activities) {
                manifestActivityNames.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        noFloatBallActivityNames = new ArrayList<>();
        noFloatBallActivityNames.add(FloatBallActivity.class.getName());
        noFloatBallActivityNames.add(LoginActivity.class.getName());
        noFloatBallActivityNames.add(PayActivity.class.getName());

        noFloatBallActivityNames.add(WeChatNotityActivity.class.getName());
        noFloatBallActivityNames.add(AuthActivity.class.getName());
        noFloatBallActivityNames.add(H5PayActivity.class.getName());
        noFloatBallActivityNames.add(H5AuthActivity.class.getName());
    }

    /**
     * Static so the unregister in onCreate removes the exact instance an earlier InitActivity
     * registered, and the callbacks are never registered twice.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

            // The ball is shown first and then hidden again unless the activity is declared in the
            // manifest and absent from noFloatBallActivityNames. For example, LoginActivity ends
            // hidden even if it is declared.
            FqGameHandler.showFloatBall();
            //开启悬浮窗
            String activityName = activity.getClass().getName();
            boolean isDeclaredInManifest = false;
            for (String declaredInManifest :
                    manifestActivityNames) {
                if(activityName.equals(declaredInManifest)){
                    isDeclaredInManifest = true;
                    break;
                }
            }
            if(!isDeclaredInManifest){
                FqGameHandler.hideFloatBall();
            }

            for (String noFloatBallActivity :
                    noFloatBallActivityNames) {
                if(activityName.equals(noFloatBallActivity)){
                    FqGameHandler.hideFloatBall();
                    return;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the ball once the app is no longer in the foreground.
            if(!AppUtils.isAppInForeground()){
                FqGameHandler.hideFloatBall();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    private void reportInitSuccess(){
        String initSuccessInfo = AppUtils.getStringById(AppUtils.getResourceId("init_success", "string"));
        FqGameHandler.initCallback.onSuccess(initSuccessInfo);
        initDone = true;
        finishIfReady();
    }

    private void showSplashAnimation(){
        // The splash view is laid over the decor view at full size; its touch listener returns
        // true so taps never reach the content underneath.
        final FrameLayout splashRoot = (FrameLayout) getWindow().getDecorView();
        final View splashContent = LayoutInflater.from(this).inflate(AppUtils.getResourceId("fq_anim_splash", "layout"), splashRoot, false);
        splashContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        splashRoot.addView(splashContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Animator splashAnimator = AnimatorInflater.loadAnimator(this, AppUtils.getResourceId("fq_splash", "animator"));
        splashAnimator.setTarget(splashContent);
        splashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the overlay and setting splashDone lets finishIfReady close the
                // activity if init already finished.
                splashRoot.removeView(splashContent);
                splashDone = true;
                finishIfReady();
            }
        });
        splashAnimator.start();
    }

    //初始化结果与启动动画都完成后才关闭
    private void finishIfReady(){
        // The isFinishing check stops finish from being called again by a later call.
        if(!this.isFinishing() && initDone && splashDone){
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppUtils.getResourceId("fq_activity_init", "layout"));
        // Unregistering first keeps a recreated InitActivity from adding the shared callbacks a
        // second time.
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        //获取androidID
        AppConfig.androidId = Settings.Secure.getString(AppUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        //渠道信息
        AppChannelInfo channelInfo = AppChannelInfo.getInstance();
        // Channel data is copied here, before the init request, which only starts later through
        // initOaid.
        AppConfig.appId = channelInfo.getAppId();
        AppConfig.channelId = channelInfo.getChannelId();
        AppConfig.adId = channelInfo.getAdId();
        AppConfig.adFlag = channelInfo.getAdFlag();
        AppConfig.sdkVersion = channelInfo.getSdkVersion();
        AppConfig.gameVersion = channelInfo.getVersionName();
        AppConfig.mac = channelInfo.getMacAddress();

        //Config中活动名
        loadActivityNames();

        //模拟器检测
        EasyProtectorLib.checkIsRunningInEmulator(AppUtils.getAppContext(), null);

        //DeviceID
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is checked in onRequestPermissionsResult, where init continues.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            String deviceId = DeviceInfoUtil.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            AppConfig.deviceId = deviceId;
            // Starts the OAID step only after deviceId is stored.
            initOaid();

        }
        // The splash starts on both permission paths and runs alongside init.
        showSplashAnimation();
        LogUtil.info("DDDD", "onCreate: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        String deviceId = "";
        // On denial or any other request code deviceId stays "". initOaid runs in every case, so
        // init goes on without the permission.
        if (1 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            deviceId = DeviceInfoUtil.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        }

        AppConfig.deviceId = deviceId;
        initOaid();
    }
}
