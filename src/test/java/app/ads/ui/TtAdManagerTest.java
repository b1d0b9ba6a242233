/*
 * Exercises FqGame's ad entry points under Robolectric, running the paused main looper through
 * idle so each scheduled ad step happens. setUp builds an activity and feeds a successful login
 * into FqGameHandler.loginCallback, and tearDown logs out, so each test starts logged in.
 * Callbacks reach the test through record, which appends text to the shared results buffer, and
 * tests clear it between cases before comparing. Dialogs are found through ShadowDialog's latest
 * dialog, and labels are matched with findViewsWithText.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvemex.fqgamesdk.bean.ad.RewardInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * 游戏登录后经 FqGame 调用的各类广告
 */
@RunWith(RobolectricTestRunner.class)
public class TtAdManagerTest {
    private Activity activity;
    /**
     * JUnit makes a new instance per test method, so this buffer only needs setLength(0) between
     * cases inside one test.
     */
    private final StringBuilder results = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drives the login callback directly instead of a login screen, so the ad calls see a
        // logged-in user.
        FqGameHandler.loginCallback.onSuccess(new LoginInfo("u1001", "token"));
    }

    @After
    public void tearDown() {
        FqGame.logout();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs each task due within that time. idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // TextView matching ignores case and accepts any text that contains the string, so a
        // partial label counts.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private <T> IResult<T> record() {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) {
                // A RewardInfo is flattened to name, x and amount, so 金币 and 10 become ok:金币x10.
                // Any other result is appended in its string form.
                results.append("ok:").append(result instanceof RewardInfo
                        ? ((RewardInfo) result).getRewardName() + "x" + ((RewardInfo) result).getRewardAmount() : result);
            }

            @Override
            public void onFail(String code) {
                results.append("fail:").append(code);
            }
        };
    }

    @Test
    public void bannerLandsInContainerAndDislikeClearsIt() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The first banner must become the container's only child, and its width must be the
        // requested 320 dp in pixels. At density 1.5 that is 480.
        FqGame.showBannerExpressAd(activity, container, "945000001", 320, 50);
        idle(0);
        assertEquals(1, container.getChildCount());
        assertTrue(shows(container, "945000001"));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), container.getChildAt(0).getLayoutParams().width);

        // A second request replaces the first banner rather than adding a child.
        FqGame.showBannerExpressAd(activity, container, "945000002", 300, 60);
        idle(0);
        assertEquals(1, container.getChildCount());
        assertTrue(shows(container, "945000002"));

        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its × label. Clicking it opens a choice dialog, and picking
        // the first item must empty the container.
        container.findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(0);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoGivesSlotRewardOnlyWhenWatchedThrough() {
        // Type 1, amount 10, name 金币: a LoadingDialog must show at once and close on the first
        // idle. A video dialog showing the reward text follows, and 16 s later the reward reaches
        // the callback.
        FqGame.showRewardVideoAd(activity, "945000003", 1, "u1001", 10, "金币", "ext", record());
        assertTrue(latestDialog() instanceof LoadingDialog && latestDialog().isShowing());
        Dialog loading = latestDialog();
        idle(0);
        assertFalse(loading.isShowing());
        Dialog video = latestDialog();
        assertTrue(video.isShowing() && shows(video.getWindow().getDecorView(), "金币 × 10"));
        idle(16);
        assertEquals("ok:金币x10", results.toString());

        results.setLength(0);
        FqGame.showRewardVideoAd(activity, "945000004", 2, "u1001", 5, "钻石", null, record());
        // Closing the video after 3 s, before it ends, must report a failure starting with
        // verify:false instead of the reward.
        idle(3);
        latestDialog().dismiss();
        idle(0);
        assertTrue(results.toString(), results.toString().startsWith("fail:verify:false"));

        // 请求失败也告诉游戏
        results.setLength(0);
        // An empty code id fails the request, and that failure must still reach the callback.
        FqGame.showRewardVideoAd(activity, "", 1, "u1001", 10, "金币", null, record());
        idle(0);
        assertTrue(results.toString(), results.toString().startsWith("fail:invalid code id"));

        // 参数无效（数量为 0、类型不是 1/2、名称为空）时什么都不做
        results.setLength(0);
        // Dialog count before the invalid calls; it must not grow.
        int shown = ShadowDialog.getShownDialogs().size();
        FqGame.showRewardVideoAd(activity, "945000005", 1, "u1001", 0, "金币", null, record());
        FqGame.showRewardVideoAd(activity, "945000005", 3, "u1001", 1, "金币", null, record());
        FqGame.showRewardVideoAd(activity, "945000005", 1, "u1001", 1, null, null, record());
        idle(16);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("", results.toString());
    }

    @Test
    public void fullScreenVideoSucceedsOnCompletionAndFailsOnLoadError() {
        FqGame.showFullScreenVideoAd(activity, "945000006", 2, record());
        idle(0);
        // The full-screen ad shows its code id and reports nothing until 16 s have passed, then
        // reports success.
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "945000006"));
        assertEquals("", results.toString());
        idle(16);
        assertEquals("ok:success", results.toString());

        results.setLength(0);
        FqGame.showFullScreenVideoAd(activity, "", 1, record());
        // Taken before idling, so the check below is on the loading dialog this call showed.
        Dialog loading = latestDialog();
        idle(0);
        assertFalse(loading.isShowing());
        assertTrue(results.toString(), results.toString().startsWith("fail:invalid code id"));
    }

    @Test
    public void interstitialsShowOnceRendered() {
        FqGame.showInteractionExpressAd(activity, "945000007", 1, 0);
        // 插屏渲染期间加载好的横幅不顶替它
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        FqGame.showBannerExpressAd(activity, container, "945000001", 320, 50);
        idle(0);
        // The banner still lands in its container, and the interstitial stays the latest dialog,
        // still showing its text.
        assertEquals(1, container.getChildCount());
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "插屏广告 945000007"));

        // 新插屏：不弹加载框、不回调游戏，缓存好即播放
        FqGame.sIResultFullScreenVideo = record();
        FqGame.showNewInteractionExpressAd(activity, "945000008", 1);
        // Checked before idling, because a loading dialog, if any, appears as soon as the call
        // returns, as in the reward test.
        assertFalse(latestDialog() instanceof LoadingDialog);
        idle(0);
        assertTrue(latestDialog().isShowing() && shows(latestDialog().getWindow().getDecorView(), "945000008"));
        idle(16);
        assertEquals("", results.toString());
    }

    @Test
    public void beforeLoginAdsOnlyLog() {
        // A failed login puts FqGame in the logged-out state for this test.
        FqGameHandler.loginCallback.onFail("logged out");
        FrameLayout container = new FrameLayout(activity);
        int shown = ShadowDialog.getShownDialogs().size();
        FqGame.showBannerExpressAd(activity, container, "945000001", 320, 50);
        FqGame.showRewardVideoAd(activity, "945000003", 1, "u1001", 10, "金币", null, record());
        FqGame.showFullScreenVideoAd(activity, "945000006", 1, record());
        FqGame.showInteractionExpressAd(activity, "945000007", 1, 0);
        FqGame.showNewInteractionExpressAd(activity, "945000008", 1);
        // 16 s covers every delay that produced a result in the other tests, so nothing here is
        // merely late.
        idle(16);
        assertEquals(0, container.getChildCount());
        // None of the five calls may add a banner, show a dialog or call back.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("", results.toString());
    }
}
