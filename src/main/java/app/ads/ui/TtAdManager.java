/*
 * Loads and shows an ad SDK's banner, interstitial, reward-video and full-screen video ads for an
 * activity, and does nothing when the SDK class is missing at runtime. One shared instance holds
 * the loader, the latest banner container and ad, the latest video ads and one loading dialog, so
 * overlapping requests of the same kind overwrite these fields. Each load method builds an AdSlot
 * and passes it to the loader. Banners and interstitials are attached or shown once they render,
 * and videos are shown once cached. Video results go to static callbacks on FqGameHandler.
 */
package app.ads.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvemex.fqgamesdk.bean.ad.RewardInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import java.util.List;

import sdk.core.data.config.AppConfig;

/**
 * 广告通用
 */
public class TtAdManager {
    /**
     * Stays null when the SDK is absent, because the constructor returns first; every load method
     * also returns early in that case, so it is never read then.
     */
    private TTAdNative adNative;
    private FrameLayout bannerContainer;//广告内容容器
    /**
     * The banner last loaded; interstitials are kept out of it.
     */
    private TTNativeExpressAd expressAd;//广告对象
    /**
     * Set when a reward video loads and read in onRewardVideoCached, which shows whatever ad the
     * field holds at that moment.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Same pattern as rewardVideoAd: set on load and shown from onFullScreenVideoCached.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Shared by the reward and full-screen loads; dismissLoading nulls it, so the next showLoading
     * builds a new dialog on the current activity.
     */
    private LoadingDialog loadingDialog;//视频广告加载对话框
    /**
     * Defaults to false and is set once in the static block below, before any instance exists.
     */
    private static boolean adAvailable;
    static {
        // Class.forName throws ClassNotFoundException when the SDK is not on the classpath, which
        // leaves the flag false; if it returns, the class is non-null and the flag becomes true.
        try {
            //检测广告是否包含在项目中
            Class<?> adSdkClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            adAvailable = adSdkClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("TTAdUtils", "sIsAdAvailable：" + adAvailable);
    }

    //单例
    @SuppressLint("StaticFieldLeak")
    private static volatile TtAdManager instance;
    /**
     * Replaced on every getInstance call, so dialogs and ad displays use the latest activity,
     * while adNative stays bound to the activity of the first call.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    /**
     * Double-checked locking on the volatile field builds the instance once; later calls only
     * update the static activity.
     */
    public static TtAdManager getInstance(Activity activity) {
        TtAdManager.activity = activity;
        if (instance == null) {
            synchronized (TtAdManager.class) {
                if (instance == null) {
                    instance = new TtAdManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the loader and asks the SDK for permissions only when the SDK is present; otherwise
     * the instance keeps no loader.
     */
    public TtAdManager(Activity activity) {
        if (!adAvailable) {
            return;
        }
        adNative = AdSdk.get().createAdNative(activity);
        AdSdk.get().requestPermissionIfNecessary(activity);
    }

    /**
     * 加载横幅广告
     * @param container 容器
     * @param id 广告id
     * @param imgWidth  宽
     * @param imgHeight 长
     */
    public void loadBannerAd(@NonNull FrameLayout container, String id, int imgWidth, int imgHeight) {
        if (!adAvailable) {
            return;
        }
        // Stored because onRenderSuccess and the dislike callbacks add or remove views through
        // this field later; a later call with another container redirects those pending callbacks
        // to it.
        bannerContainer = container;
        bannerContainer.removeAllViews();
        // Banner and interstitial slots are built the same way: one ad, deep links allowed, and
        // the given width and height as the expected template size.
        AdSlot adSlot = new AdSlot.Builder()
            //广告位id
            .setCodeId(id)
            //开启深链接
            .setSupportDeepLink(true)
            .setAdCount(1)
            //期望模板广告view的size
            .setExpressViewAcceptedSize(imgWidth,imgHeight)
            .build();
        // The listener only starts rendering; the view reaches the container in onRenderSuccess,
        // set up by setExpressListener.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //加载失败
            @Override
            public void onError(int code, String message) {
                Log.e("TTAdUtils", "loadBannerExpressAd onError, code:" + code + " , message : " + message);
                // Clears any leftover banner and releases the previously stored banner when the
                // new request fails.
                bannerContainer.removeAllViews();
                if (null != expressAd) {
                    expressAd.destroy();
                    expressAd = null;
                }
            }
            //加载成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("TTAdUtils", "onNativeExpressAdLoad");
                // A null or empty result is ignored, leaving any earlier banner view and expressAd
                // as they were.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                expressAd = ads.get(0);
                //轮播时间
                int slideInterval = 30 * 1000;
                expressAd.setSlideIntervalTime(slideInterval);
                setExpressListener(expressAd);
                expressAd.render();
            }
        });
    }

    /**
     * 插屏
     * @param id 广告id
     * @param imgWidth  宽
     * @param imgHeight 长
     */
    public void loadInteractionAd(String id, int imgWidth, int imgHeight){
        if (!adAvailable) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
            //广告位id
            .setCodeId(id)
            //开启深链接
            .setSupportDeepLink(true)
            .setAdCount(1)
            //期望模板广告view的size
            .setExpressViewAcceptedSize(imgWidth,imgHeight)
            .build();
        // The loaded interstitial is displayed as soon as it renders, in setInteractionListener;
        // load errors are only logged and no result reaches the caller.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //加载失败
            @Override
            public void onError(int code, String message) {//请求广告失败
                Log.e("TTAdUtils", "loadInteraction onError: code : " + code + " message:" + message);
            }
            //加载成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {//请求广告成功
                Log.e("TTAdUtils", "loadInteraction onNativeExpressAdLoad: ");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd interactionAd = ads.get(0);
                setInteractionListener(interactionAd);
                interactionAd.render();
            }
        });
    }

    /**
     * 加载激励视频广告
     * @param id 广告id
     * @param orientation 视频播放方向
     * @param userId 未使用
     * @param rewardName 奖励名称
     * @param rewardAmount 奖励数量
     * @param ext 激励视频ext字段
     */
    public void loadRewardVideoAd(String id, int orientation, String userId, int rewardAmount, String rewardName, String ext) {
        if (!adAvailable) {
            return;
        }
        // The dialog opened here is closed on a load error, on a video error or when the video is
        // cached, whichever comes first.
        showLoading();
        // The expected size is fixed at 500 by 500, and the user id comes from AppConfig.uid, not
        // from the userId argument.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(id)
            //是否支持深度链接
            .setSupportDeepLink(true)
            //激励视频奖励名称
            .setRewardName(rewardName)
            //激励视频奖励数量
            .setRewardAmount(rewardAmount)
            //期望模板广告view的size
            .setExpressViewAcceptedSize(500,500)
            //用户id
            .setUserID(AppConfig.uid)
            //ext字段
            .setMediaExtra(ext)
            //视频播放方向
            .setOrientation(orientation)
            .build();

        // Flow: load, then onRewardVideoAdLoad attaches the listener, then onRewardVideoCached
        // closes the dialog and plays the video; the reward outcome arrives later in
        // onRewardVerify.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {//请求广告失败
                Log.e("TTAdUtils", "loadRewardVideoAd onError ，code: " + code + ", message：" + message);
                dismissLoading();
                FqGameHandler.rewardVideoCallback.onFail(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {//请求广告成功
                Log.e("TTAdUtils", "loadRewardVideoAd onRewardVideoAdLoad");
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {//广告显示
                        Log.d("TTAdUtils", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {//点击下载
                        Log.d("TTAdUtils", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {//关闭广告
                        Log.d("TTAdUtils", "Callback --> rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("TTAdUtils", "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        // Closes the dialog in case the error comes before caching, then reports
                        // failure.
                        dismissLoading();
                        Log.e("TTAdUtils", "Callback --> rewardVideoAd error");
                        FqGameHandler.rewardVideoCallback.onFail("rewardVideoAd error");
                    }
                    //视频回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String msg = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName;
                        Log.e("TTAdUtils", "Callback --> " + msg);
                        // Only a verified reward reaches onSuccess, with the amount and name the
                        // SDK reports; otherwise the logged text, for example "verify:false
                        // amount:0 name:coin", is passed to onFail.
                        if(rewardVerify){
                            RewardInfo rewardInfo = new RewardInfo();
                            rewardInfo.setRewardAmount(rewardAmount);
                            rewardInfo.setRewardName(rewardName);
                            FqGameHandler.rewardVideoCallback.onSuccess(rewardInfo);
                        }else{
                            FqGameHandler.rewardVideoCallback.onFail(msg);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TTAdUtils", "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {//视频缓存完成
                Log.e("TTAdUtils", "loadRewardVideoAd onRewardVideoCached");
                dismissLoading();
                // Played on the static activity, which is the one from the latest getInstance
                // call.
                rewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * 加载全屏视频广告
     * @param id 广告id
     * @param orientation 视频播放方向
     */
    public void loadFullScreenVideoAd(String id, int orientation, boolean isForgetVideo) {
        if (!adAvailable){
            return;
        }
        // When isForgetVideo is true the ad runs silently: no dialog is shown, and neither failure
        // nor success reaches fullScreenVideoCallback.
        if (!isForgetVideo) {
            showLoading();
        }
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(id)
            //期望模板广告view的size
            .setExpressViewAcceptedSize(500,500)
            .setSupportDeepLink(true)
            .setOrientation(orientation)
            .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {//失败
                Log.e("TTAdUtils", "loadFullScreenVideoAd onError: " + code + ", " + message);
                if (!isForgetVideo) {
                    dismissLoading();
                    FqGameHandler.fullScreenVideoCallback.onFail(message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {//请求广告成功
                Log.e("TTAdUtils", "loadFullScreenVideoAd onFullScreenVideoAdLoad");
                fullScreenVideoAd = ad;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("TTAdUtils", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TTAdUtils", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {//广告关闭
                        Log.d("TTAdUtils", "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {//完成
                        Log.d("TTAdUtils", "Callback --> FullVideoAd complete");
                        // Success is reported only when the video completes; a skip or close
                        // before the end sends no callback at all.
                        if (!isForgetVideo) {
                            FqGameHandler.fullScreenVideoCallback.onSuccess("success");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("TTAdUtils", "Callback --> FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e("TTAdUtils", "loadFullScreenVideoAd onFullScreenVideoCached");
                // Runs whatever isForgetVideo is; because the dialog field is shared, it also
                // closes a dialog opened by another pending video load.
                dismissLoading();
                fullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }


    /**
     * 设置广告监听
     * @param ad {@link TTNativeExpressAd}
     */
    private void setExpressListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("ExpressView", "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("ExpressView", "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("TTAdUtils", "onRenderFail , msg :" + msg + ", code : " + code);
                // Releases the ad that failed; the field keeps a newer banner.
                ad.destroy();
                if (expressAd == ad) {
                    expressAd = null;
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("TTAdUtils", "onRenderSuccess");
                // Clearing the container first keeps at most one banner view in it when several
                // renders succeed.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
        // Passing false selects the SDK dislike callback, so banners here never use the
        // FilterWordDialog branch.
        setDislikeListener(ad, false);

    }

    /**
     * 是否自定义dialog
     *
     * @param ad 广告
     * @param isCustomDislike true:使用自定义dislike对话框
     */
    private void setDislikeListener(TTNativeExpressAd ad, boolean isCustomDislike) {
        // In the custom branch, an ad with no filter words returns without any dialog being set.
        if (isCustomDislike) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo != null) {
                List<FilterWord> filterWordList = dislikeInfo.getFilterWords();
                if (filterWordList == null || filterWordList.isEmpty()) {
                    return;
                }
                FilterWordDialog dislikeDialog = new FilterWordDialog(activity, filterWordList);
                dislikeDialog
                    .setOnWordSelectedListener(new FilterWordDialog.OnWordSelectedListener() {
                        @Override
                        public void onWordSelected(FilterWord filterWord) {
                            // Choosing a word only empties the container; the ad object is not
                            // destroyed in this branch.
                            bannerContainer.removeAllViews();
                        }
                    });
                ad.setDislikeDialog(dislikeDialog);
            }
        } else {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Removes the banner view and destroys the ad held in expressAd when the
                    // selection is made, which may not be the ad this callback was registered on.
                    bannerContainer.removeAllViews();
                    if (null != expressAd) {
                        expressAd.destroy();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoading() {
        // Dismisses the dialog only if it is showing, but always drops the reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 设置插屏交互监听
     * @param ad {@link TTNativeExpressAd}
     */
    private void setInteractionListener(TTNativeExpressAd ad) {
        //设置广告交互监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {//广告关闭
                Log.e("TTAdUtils", "Interaction onAdDismiss: ");
            }

            @Override
            public void onAdClicked(View view, int type) {//广告被点击
                Log.e("TTAdUtils", "Interaction onAdClicked: ");
            }

            @Override
            public void onAdShow(View view, int type) {//广告被展示
                Log.e("TTAdUtils", "Interaction onAdShow: ");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {//广告展示失败
                Log.e("TTAdUtils", "Interaction onRenderFail , msg :" + msg + " code :" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {//广告渲染成功
                Log.e("TTAdUtils", "Interaction onRenderSuccess");
                // The ad is shown only after it renders successfully; a render failure is only
                // logged, so nothing is shown.
                ad.showInteractionExpressAd(activity);
            }
        });
    }

    /**
     * 显示加载对话框
     */
    private void showLoading(){
        // An undismissed dialog is reused, so two overlapping video loads share one dialog, and
        // the first dismissal closes it for both.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }
}
