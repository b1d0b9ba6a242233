/*
 * Robolectric tests of FqGame.pay from the game's side. Each test logs in by registering on the
 * server and firing FqGameHandler.loginCallback, then calls pay and builds PayActivity from the
 * intent it started. The server properties "payPath" and "verifiedPath" choose the first screen:
 * both empty gives LocalPayFragment, a payPath gives WebPayFragment and a verifiedPath gives
 * VerifiedWebFragment. PayTask.answer and HeepayPlugin.answer are static and reset to UNPAID
 * before each test, so billing answers unpaid unless a test replaces them. Outcomes are read from
 * results, where the callback records "success:" or "fail:" followed by the message, together with
 * the latest toast and whether PayActivity is finishing.
 */
package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.activity.WeChatNotityActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.base.fragment.web.WebViewFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.pay.local.LocalPayFragment;
import com.talvemex.fqgamesdk.pay.local.LocalPayMoreTypeFragment;
import com.talvemex.fqgamesdk.pay.verified.VerifiedWebFragment;
import com.talvemex.fqgamesdk.pay.web.WebPayFragment;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;

/**
 * FqGame.pay as a game calls it after logging in, against the stand-in platform server (which never
 * takes money) and the unpaid billing stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Static, so it keeps counting across tests; together with the nanoTime suffix it keeps each
     * registered name new.
     */
    private static int accounts = 0;
    /**
     * Each callback answer in arrival order, prefixed "success:" or "fail:" so tests compare whole
     * strings.
     */
    private final List<String> results = new ArrayList<>();
    private final IResult<String> callback = new IResult<String>() {
        @Override
        public void onSuccess(String result) {
            results.add("success:" + result);
        }

        @Override
        public void onFail(String code) {
            results.add("fail:" + code);
        }
    };
    private Activity game;

    /**
     * Empty paths select the local pay screen. The static billing answers are set back to UNPAID
     * because one test replaces them.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        PlatformServer.settings.setProperty("payPath", "");
        PlatformServer.settings.setProperty("verifiedPath", "");
        PayTask.answer = PayTask.UNPAID;
        HeepayPlugin.answer = HeepayPlugin.UNPAID;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(String name) {
        return AppUtils.getStringById(AppUtils.getResourceId(name, "string"));
    }

    /** Registers an account on the server and logs it in the way the login screens do; returns the uid. */
    private static String login() {
        String name = "payer" + (++accounts) + System.nanoTime() % 100000;
        AtomicReference<ResultContent<ResultRegisterBody>> reply = new AtomicReference<>();
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().registerRequest(name, "pwd123456",
                text("register_type_fq_accunt"), ""), new Observer<ResultContent<ResultRegisterBody>>() {
            public void onSubscribe(Disposable d) { }
            public void onNext(ResultContent<ResultRegisterBody> content) { reply.set(content); }
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onComplete() { }
        });
        TestSupport.await(() -> reply.get() != null);
        ResultRegisterBody body = reply.get().getBody();
        AppConfig.token = body.getToken();
        AppConfig.account = name;
        FqGameHandler.loginCallback.onSuccess(new LoginInfo(body.getUid(), body.getToken()));
        return body.getUid();
    }

    /**
     * nanoTime gives each order its own bill number; the amount is passed through as a string.
     */
    private static PaymentInfo order(String uid, String amount) {
        PaymentInfo info = new PaymentInfo();
        info.setCpBillNo("bill" + System.nanoTime());
        info.setOrderAmount(amount);
        info.setUid(uid);
        return info;
    }

    /** Calls FqGame.pay and opens the screen it starts. */
    private PayActivity pay(PaymentInfo info) {
        FqGame.pay(game, info, callback);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /**
     * Unlike the login helper it does not idle, so callers wait with awaitShown or
     * TestSupport.await.
     */
    private static Fragment shown(PayActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Requires the exact class and a created view, because callers go on to look up views and
     * click them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T awaitShown(PayActivity activity, Class<T> type) {
        TestSupport.await(() -> {
            Fragment fragment = shown(activity);
            return fragment != null && fragment.getClass() == type && fragment.getView() != null;
        });
        return (T) shown(activity);
    }

    private static String loadedUrl(WebViewFragment fragment) {
        return shadowOf(fragment.getWebView()).getLastLoadedUrl();
    }

    /**
     * No idle follows the click; callers wait on the outcome they expect.
     */
    private static void click(Fragment fragment, String id) {
        fragment.getView().findViewById(AppUtils.getIdResourceId(id)).performClick();
    }

    /**
     * Selects the payment radio button first, because the pay button acts on whichever method is
     * selected.
     */
    private static void payBy(Fragment fragment, String radio) {
        click(fragment, radio);
        click(fragment, "fq_bt_pay");
    }

    /**
     * After the first result arrives, idling runs any further posted callbacks. The list must then
     * hold exactly the expected entry, so a second report also fails the test.
     */
    private void awaitResult(String expected) {
        TestSupport.await(() -> !results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(expected), results);
    }

    /** Idles the main looper for a while in real time, so late network answers arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the Heepay plugin screen the pay screen started and hands its result back. */
    private static void returnHeepayResult(PayActivity activity) {
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity plugin = shadowOf(Robolectric.buildActivity(WeChatNotityActivity.class, started.intent).create().get());
        shadowOf(activity).receiveResult(started.intent, plugin.getResultCode(), plugin.getResultIntent());
    }

    /**
     * A failed login report leaves pay with only a toast: no activity is started and the callback
     * is never called.
     */
    @Test
    public void payWhenNotLoggedInOnlyToasts() {
        FqGameHandler.loginCallback.onFail("logged out");
        FqGame.pay(game, order("1", "6"), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(text("please_login_first"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    /**
     * With no bill number, pay fails at once with fill_in_completely and closes. After a second of
     * waiting there is still one result and no fragment, so nothing was requested later.
     */
    @Test
    public void incompleteOrderFailsAtOnceWithItsMessageAndGoesNoFurther() {
        PaymentInfo info = order(login(), "6");
        info.setCpBillNo(null);
        PayActivity activity = pay(info);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("fail:" + text("fill_in_completely")), results);
        assertEquals(text("fill_in_completely"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        settle();
        assertEquals(1, results.size());
        assertNull(shown(activity));
    }

    /**
     * With no paths set, the local screen shows the amount as given and a pay button whose label
     * includes it. The balance is filled in asynchronously, so the test waits for "0.0".
     */
    @Test
    public void noPathOpensLocalPayScreenWithOrderAndBalance() {
        PayActivity activity = pay(order(login(), "6"));
        LocalPayFragment local = awaitShown(activity, LocalPayFragment.class);

        View view = local.getView();
        TestSupport.await(() -> "0.0".contentEquals(((TextView) view.findViewById(AppUtils.getIdResourceId("platform_balance_tv"))).getText()));
        assertEquals("6", ((TextView) view.findViewById(AppUtils.getIdResourceId("product_amount_tv"))).getText().toString());
        assertEquals("去充值6元并支付", ((TextView) view.findViewById(AppUtils.getIdResourceId("fq_bt_pay"))).getText().toString());
        assertTrue(results.isEmpty());
    }

    /**
     * The configured pay URL is loaded unchanged and only one fragment is on the back stack. For a
     * further link, the WebViewClient returns true and loads that link into the same WebView
     * itself.
     */
    @Test
    public void payPathOpensWebPayPageOnceAndItsLinksLoadThroughTheRouter() {
        String payPath = "http://127.0.0.1:18765/html/web_pay.html?from=check";
        PlatformServer.settings.setProperty("payPath", payPath);
        PayActivity activity = pay(order(login(), "6"));
        WebPayFragment web = awaitShown(activity, WebPayFragment.class);
        settle();

        assertEquals(payPath, loadedUrl(web));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        WebView webView = web.getWebView();
        String next = "http://127.0.0.1:18765/html/web_pay.html?step=2";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The real-name page URL is the verified path followed by "?jsonData=". It contains the
     * URL-encoded token and ends with the pay path, URL-encoded, as changePayUrl. The page's
     * JavaScript interface is reached by reflection through its event(String) method.
     */
    @Test
    public void verificationPathOpensRealNamePageWhoseBridgeOpensLocalPayWhoseWechatAnswerReachesTheGame() throws Exception {
        PlatformServer.settings.setProperty("verifiedPath", "http://127.0.0.1:18765/html/verified.html");
        PlatformServer.settings.setProperty("payPath", "http://127.0.0.1:18765/html/web_pay.html");
        PayActivity activity = pay(order(login(), "6"));
        VerifiedWebFragment verified = awaitShown(activity, VerifiedWebFragment.class);
        settle();

        assertTrue(shown(activity) instanceof VerifiedWebFragment);
        String url = loadedUrl(verified);
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/html/verified.html?jsonData="));
        assertTrue(url, url.endsWith("&changePayUrl=" + AppUtils.encodeUrl("http://127.0.0.1:18765/html/web_pay.html")));
        assertTrue(url, url.contains(AppUtils.encodeUrl(AppConfig.token)));

        Object bridge = shadowOf(verified.getWebView()).getJavascriptInterface("$raltenex");
        // A showPayFragment event with an empty changePayUrl returns "success" and opens the local
        // pay screen instead of the web pay page.
        Object reply = bridge.getClass().getMethod("event", String.class)
                .invoke(bridge, "{\"action\":\"showPayFragment\",\"changePayUrl\":\"\"}");
        assertEquals("success", reply);
        LocalPayFragment local = awaitShown(activity, LocalPayFragment.class);
        TestSupport.await(() -> "0.0".contentEquals(((TextView) local.getView().findViewById(AppUtils.getIdResourceId("platform_balance_tv"))).getText()));
        // WeChat payment then goes through the plugin activity, and its unpaid answer reaches the
        // game as pay_fail.
        payBy(local, "fq_radio_pay_wechat");
        returnHeepayResult(activity);
        awaitResult("fail:" + text("pay_fail"));
    }

    /**
     * A non-empty changePayUrl in the same event opens the web pay page on exactly that URL.
     */
    @Test
    public void bridgeWithChangePayUrlOpensWebPayPageOnThatUrl() throws Exception {
        PlatformServer.settings.setProperty("verifiedPath", "http://127.0.0.1:18765/html/verified.html");
        PayActivity activity = pay(order(login(), "6"));
        VerifiedWebFragment verified = awaitShown(activity, VerifiedWebFragment.class);

        String changed = "http://127.0.0.1:18765/html/web_pay.html?way=changed";
        Object bridge = shadowOf(verified.getWebView()).getJavascriptInterface("$raltenex");
        bridge.getClass().getMethod("event", String.class)
                .invoke(bridge, "{\"action\":\"showPayFragment\",\"changePayUrl\":\"" + changed + "\"}");

        assertEquals(changed, loadedUrl(awaitShown(activity, WebPayFragment.class)));
    }

    /**
     * With a balance of 0.0, paying the 6 by platform currency is refused: the toast says
     * insufficient_balance, the game gets pay_fail and the screen closes. The one-second idle lets
     * delayed work on the main looper run.
     */
    @Test
    public void platformCurrencyDeductionIsRefused() {
        PayActivity activity = pay(order(login(), "6"));
        payBy(awaitShown(activity, LocalPayFragment.class), "fq_radio_pay_platform_currency");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        awaitResult("fail:" + text("pay_fail"));
        assertEquals(text("insufficient_balance"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The unpaid answer from PayTask reaches the game as pay_fail and closes the screen; the toast
     * is the literal text asserted here, not a resource.
     */
    @Test
    public void alipayAnswersUnpaid() {
        PayActivity activity = pay(order(login(), "6"));
        payBy(awaitShown(activity, LocalPayFragment.class), "fq_radio_pay_zhifubao");

        awaitResult("fail:" + text("pay_fail"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Paid through the plugin's activity result. The toast is the pay_fail text followed by "-1",
     * while the game still gets plain pay_fail.
     */
    @Test
    public void wechatThroughHeepayAnswersUnpaidInOnActivityResult() {
        PayActivity activity = pay(order(login(), "12"));
        payBy(awaitShown(activity, LocalPayFragment.class), "fq_radio_pay_wechat");
        returnHeepayResult(activity);

        awaitResult("fail:" + text("pay_fail"));
        assertEquals(text("pay_fail") + "-1", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The more-types page has its own title and a back button that returns to the local screen.
     * Paying by bank card from it opens the web pay page with the bill number in its order
     * parameter, and no result is reported yet.
     */
    @Test
    public void moreTypesScreenGoesBackAndPaysByBankCardOnWebPayPage() {
        PaymentInfo info = order(login(), "6");
        PayActivity activity = pay(info);
        click(awaitShown(activity, LocalPayFragment.class), "fq_more_pay_type");
        LocalPayMoreTypeFragment more = awaitShown(activity, LocalPayMoreTypeFragment.class);
        assertEquals("选择支付方式", ((TextView) more.getView().findViewById(AppUtils.getIdResourceId("fq_tv_title"))).getText().toString());
        click(more, "fq_iv_nav_bak");
        click(awaitShown(activity, LocalPayFragment.class), "fq_more_pay_type");

        payBy(awaitShown(activity, LocalPayMoreTypeFragment.class), "fq_radio_pay_bank_card");
        WebPayFragment web = awaitShown(activity, WebPayFragment.class);
        assertEquals("http://127.0.0.1:18765/html/web_pay.html?order=" + info.getCpBillNo(), loadedUrl(web));
        assertTrue(results.isEmpty());
    }

    /**
     * Back does not close the pay screen; it opens a dialog. Clicking the first child of the
     * second child of the dialog's layout confirms, which shows close_pay and finishes.
     */
    @Test
    public void closingThePayScreenAsksFirst() {
        PayActivity activity = pay(order(login(), "6"));
        awaitShown(activity, LocalPayFragment.class);

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(text("close_pay"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * A PayTask answer whose resultStatus is "9000", and a plugin answer starting with "1", are
     * both reported to the game as pay_success.
     */
    @Test
    public void paidAnswersFromTheBillingServicesReachTheSuccessCallback() {
        PayTask.answer = orderInfo -> {
            Map<String, String> paid = new HashMap<>();
            paid.put("resultStatus", "9000");
            return paid;
        };
        HeepayPlugin.answer = params -> new String[]{"1", "paid"};
        String uid = login();

        PayActivity alipay = pay(order(uid, "6"));
        payBy(awaitShown(alipay, LocalPayFragment.class), "fq_radio_pay_zhifubao");
        awaitResult("success:" + text("pay_success"));
        assertTrue(alipay.isFinishing());

        // Cleared so awaitResult's exactly-one check sees only the second payment.
        results.clear();
        PayActivity wechat = pay(order(uid, "30"));
        payBy(awaitShown(wechat, LocalPayFragment.class), "fq_radio_pay_wechat");
        returnHeepayResult(wechat);
        awaitResult("success:" + text("pay_success"));
        assertEquals(text("pay_success"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A uid the server never registered is refused before any screen, with pay_request_fail.
     */
    @Test
    public void refusedChecksAndOrdersFailWithTheirMessages() {
        String uid = login();
        PayActivity unknown = pay(order("999999999", "6"));
        awaitResult("fail:" + text("pay_request_fail"));
        assertTrue(unknown.isFinishing());

        results.clear();
        // The same order, with the same bill number, is paid twice. The first attempt fails as
        // unpaid, and the second is refused with platform_repeat_order as its toast.
        PaymentInfo info = order(uid, "6");
        PayActivity first = pay(info);
        payBy(awaitShown(first, LocalPayFragment.class), "fq_radio_pay_zhifubao");
        awaitResult("fail:" + text("pay_fail"));

        results.clear();
        PayActivity again = pay(info);
        payBy(awaitShown(again, LocalPayFragment.class), "fq_radio_pay_wechat");
        awaitResult("fail:" + text("pay_fail"));
        assertEquals(text("platform_repeat_order"), ShadowToast.getTextOfLatestToast());
    }
}
