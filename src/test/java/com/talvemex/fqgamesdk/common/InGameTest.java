/*
 * Runs the post-login features after a real start-up. setUp clears FqGameHandler's static
 * floatBall by reflection and allows overlays. logIn then starts PlatformServer, launches
 * MainActivity and drives activity starts through TestSupport.runApp until MainActivity logs, then
 * drops the queued starts. tearDown restores the server settings that some tests change and
 * removes the ball. Tests read the ball through reflection, read toasts after idling the main
 * looper, send synthetic taps, and assert which activity, service, dialog or toast the SDK
 * produces.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.raltenex.mh.gfqkh.MainActivity;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.ball.FloatBall;
import com.talvemex.fqgamesdk.base.fragment.web.route.RouteKeys;
import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.init.WebGameActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.pay.web.WebPayFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;
import sdk.core.data.db.AccountDao;

/**
 * The jobs a game calls after logging in: float ball, account centre, download, switch, logout,
 * exit, role upload, H5 game shell.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameTest {
    /**
     * Its shadow records the activities and services each test checks.
     */
    private Application app;
    /**
     * Drives the game's MainActivity through pause, resume, stop and destroy.
     */
    private ActivityController<MainActivity> game;

    @Before
    public void setUp() throws Exception {
        // a ball left by another test class belongs to a window manager Robolectric has reset
        Field field = FqGameHandler.class.getDeclaredField("floatBall");
        field.setAccessible(true);
        // Set to null so the ball checked later is the one this test's login creates.
        field.set(null, null);
        // Overlays allowed by default; one test turns them off and logs in again.
        ShadowSettings.setCanDrawOverlays(true);
        logIn();
    }

    private void logIn() {
        // Called on every logIn, including the second logins some tests run after changing
        // settings.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Cleared so the wait below only sees this login's MainActivity log.
        ShadowLog.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns once MainActivity writes any log line, which start-up shows to be the login
        // result.
        TestSupport.runApp(app, () -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());
        // Drops starts left over from login, so getNextStartedActivity in a test only sees what
        // that test triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // PlatformServer.settings is static and outlives the test, so the values two tests change
        // are put back here.
        PlatformServer.settings.setProperty("isFloatDisable", "0");
        PlatformServer.settings.setProperty("serverStatus", "0");
        FqGameHandler.removeFloatBall();
    }

    /**
     * Reads the private static floatBall; null means no ball exists.
     */
    private static FloatBall ball() throws Exception {
        Field field = FqGameHandler.class.getDeclaredField("floatBall");
        field.setAccessible(true);
        return (FloatBall) field.get(null);
    }

    private static String toast() {
        // Runs pending main-looper tasks first, so a toast shown from a posted task is the one
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tap(View view) {
        // A down then an up at (10, 10) goes through the view's own onTouchEvent rather than
        // performClick.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void floatBallShowsOnTheGameOnlyAndOpensTheAccountCentreOrBindPhone() throws Exception {
        // Logging in with overlay permission must have created the ball.
        FloatBall ball = ball();
        assertNotNull(ball);
        // Visible after the game resumes, hidden while FloatBallActivity is open, and hidden again
        // by a UI-hidden trim after the game resumes.
        game.pause().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        Robolectric.buildActivity(FloatBallActivity.class).setup();
        assertEquals(View.GONE, ball.getVisibility());
        game.pause().resume();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(View.GONE, ball.getVisibility());

        // the visitor has no phone and was never reminded: the click asks to bind one,
        // though another account saved since has a phone
        AccountDao.save("100999", "other", "pwd", "token", "1", "13800000000");
        SharedPrefs.getInstance().putLong(AppUtils.getStringByName("key_after_one_day_remind"), 0L);
        tap(ball);
        // This first tap must open LoginActivity with isAskBindPhone set.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAskBindPhone", false));
        // reminded within the day: the account centre
        SharedPrefs.getInstance().putLong(AppUtils.getStringByName("key_after_one_day_remind"), new Date().getTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(ball);
        assertEquals(FloatBallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatBallSwitchedOffByInit() throws Exception {
        // Ball removed and the server told to disable it before logging in again; the new login
        // must create none.
        FqGameHandler.removeFloatBall();
        PlatformServer.settings.setProperty("isFloatDisable", "1");
        logIn();
        assertNull(ball());
    }

    @Test
    public void loginWithoutOverlayPermissionReachesTheGameWithoutABall() throws Exception {
        // Without overlay permission, login still reaches the game's log, but no ball is created.
        FqGameHandler.removeFloatBall();
        ShadowSettings.setCanDrawOverlays(false);
        logIn();
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("login success"));
        assertNull(ball());
    }

    @Test
    public void accountCentreLoadsTheUserPageAndFollowsItsLinks() {
        // Built directly, the centre's WebView must load a page whose URL holds the URL-encoded
        // session token.
        FloatBallActivity centre = Robolectric.buildActivity(FloatBallActivity.class).setup().get();
        WebView webView = centre.findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.contains(AppUtils.encodeUrl(AppConfig.token)));
        // Each URL below goes through the client's shouldOverrideUrlLoading, and the SDK must
        // handle each one itself by returning true.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A tel: link becomes an ACTION_DIAL intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4000000000"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // A download link carries the encoded package URL after the path. The SDK must decode it
        // and start a service with it under the key_download_url extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "fqgame://download/" + AppUtils.encodeUrl("http://127.0.0.1:18765/game.apk")));
        assertEquals("http://127.0.0.1:18765/game.apk",
                shadowOf(app).getNextStartedService().getStringExtra(AppUtils.getStringByName("key_download_url")));

        // Any other scheme is handed to an activity as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://pay"));
        assertEquals("weixin://pay", shadowOf(app).getNextStartedActivity().getDataString());

        // return_game reloads the user page with the token again.
        assertTrue(client.shouldOverrideUrlLoading(webView, "fqgame://return_game"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(AppUtils.encodeUrl(AppConfig.token)));

        // app_back finishes the centre, and so does the close button on a freshly built one.
        assertTrue(client.shouldOverrideUrlLoading(webView, "fqgame://app_back"));
        assertTrue(centre.isFinishing());

        FloatBallActivity closed = Robolectric.buildActivity(FloatBallActivity.class).setup().get();
        closed.findViewById(AppUtils.getResourceId("close_ball_btn", "id")).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void accountCentreSwitchesAccount() {
        final boolean[] loggedOut = {false};
        // Flips the flag so the test can tell the game was notified of the switch.
        FqGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        FloatBallActivity centre = Robolectric.buildActivity(FloatBallActivity.class).setup().get();
        WebView webView = centre.findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        // The switch must finish the centre, call the listener, clear AppConfig.token and start
        // LoginActivity with isSwitchAccount set.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "fqgame://switch_account");
        assertTrue(centre.isFinishing());
        assertTrue(loggedOut[0]);
        assertEquals("", AppConfig.token);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isSwitchAccount", false));
        // no longer logged in: a second switch only tells so
        FqGame.switchAccount();
        assertEquals(AppUtils.getStringByName("please_login_first"), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadInstallsTheFinishedPackage() throws Exception {
        String url = "http://127.0.0.1:18765/game.apk";
        // Points public storage at the external storage directory, so Downloads below resolves
        // inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent start = new Intent(app, DownloadService.class).putExtra(AppUtils.getStringByName("key_download_url"), url);
        // Driven by hand: create, then one start command carrying the URL extra.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // await advances both the looper and wall-clock time, so the enqueue is seen whichever one
        // it needs.
        TestSupport.await(() -> shadowOf(manager).getRequestCount() == 1);
        Cursor row = manager.query(new DownloadManager.Query());
        assertTrue(row.moveToFirst());
        // This id ties the completion broadcast below to the request.
        long id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        // Marked successful, and an empty game.apk is created in Downloads so the finished file
        // exists on disk.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());

        // The completion broadcast must make the SDK start an install activity with the
        // package-archive MIME type and a content URI under the app's fileprovider authority.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // a restarted service would get no intent: it is not restarted
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 2));
        // That second start command must enqueue a second request.
        TestSupport.await(() -> shadowOf(manager).getRequestCount() == 2);
        service.onDestroy();
    }

    @Test
    public void logoutHidesTheBallThenAsksToLogInFirst() throws Exception {
        // The first logout toasts please_login_exit and hides the ball, and the ball stays hidden
        // across a pause and resume.
        FqGame.logout();
        assertEquals(AppUtils.getStringByName("please_login_exit"), toast());
        assertEquals(View.GONE, ball().getVisibility());
        game.pause().resume();
        assertEquals(View.GONE, ball().getVisibility());
        // Once logged out, both logout and commitRoleInfo only toast please_login_first.
        FqGame.logout();
        assertEquals(AppUtils.getStringByName("please_login_first"), toast());
        FqGame.commitRoleInfo(new RoleInfo());
        assertEquals(AppUtils.getStringByName("please_login_first"), toast());
    }

    @Test
    public void exitConfirmedCallsTheGameThenEndsTheProcess() throws Exception {
        final boolean[] exited = {false};
        // The negative button must close the dialog without calling the game's listener.
        FqGame.exit(game.get(), () -> exited[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> !dialog.isShowing());
        assertFalse(exited[0]);

        FqGame.exit(game.get(), () -> exited[0] = true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
        assertNull(ball());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleInfoReachesTheServer() {
        RoleInfo role = new RoleInfo();
        // Uses the logged-in uid, so the server files the role under that uid and server s1.
        role.setUid(AppConfig.uid);
        role.setRoleName("剑客");
        role.setRoleLev("12");
        role.setGameServerId("s1");
        FqGame.commitRoleInfo(role);
        // Polled until the server holds a role for this uid and server; its roleName must match.
        TestSupport.await(() -> PlatformServer.role(AppConfig.uid, "s1") != null);
        assertEquals("剑客", PlatformServer.role(AppConfig.uid, "s1").get("roleName").getAsString());
    }

    @Test
    public void h5GameShellLoadsTheServersGameAndAsksBeforeLeaving() {
        // serverStatus 1 must route the init below to the H5 shell.
        PlatformServer.settings.setProperty("serverStatus", "1");
        FqGame.init(game.get(), null);
        // init only queues InitActivity. The test builds it from that intent, waits, then builds
        // whatever it starts.
        Robolectric.buildActivity(InitActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        WebGameActivity shell = Robolectric.buildActivity(WebGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The shell must load the URL the server sent, and FqGame must return the same URL.
        String url = PlatformServer.settings.getProperty("h5GameUrl");
        assertEquals(url, FqGame.getH5GameUrl());
        WebView webView = shell.findViewById(AppUtils.getResourceId("web_game_view", "id"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // A link on the same page must load inside the WebView itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "#level2");
        assertEquals(url + "#level2", shadowOf(webView).getLastLoadedUrl());
        // The back key, sent with a null event, must leave a dialog showing.
        shell.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageShowsAToastThroughTheJsBridge() throws Exception {
        // A bare FragmentActivity hosts WebPayFragment with a page URL in its arguments. commitNow
        // makes its WebView exist immediately.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPayFragment page = WebPayFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(RouteKeys.URL.name(), "http://127.0.0.1:18765/html/web_pay.html");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The bridge registered as $raltenex is called through reflection with a toast action, as
        // page script would, and its text must become the latest toast.
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("$raltenex");
        bridge.getClass().getMethod("event", String.class).invoke(bridge, "{\"action\":\"toast\",\"text\":\"领取成功\"}");
        assertEquals("领取成功", toast());
    }

    @Test
    public void destroyRemovesTheBall() throws Exception {
        // Destroying the game activity must remove the ball entirely, not just hide it.
        game.pause().stop().destroy();
        assertNull(ball());
    }
}
