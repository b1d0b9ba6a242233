/*
 * Drives SDK initialization end to end under Robolectric. Each test adjusts
 * PlatformServer.settings, has a game activity call FqGame.init or initAuto, and builds the
 * InitActivity that call started. It then waits for the game callback and checks what was
 * recorded, along with AppConfig, toasts, dialogs or follow-up activities. Callback outcomes land
 * in the shared results list as "success:..." or "fail:..." strings, so tests read results.get(0)
 * once awaitResult returns. Settings are reloaded from the settings file before and after every
 * test, which rewrites the keys each test changed with set.
 */
package com.talvemex.fqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.raltenex.mh.gfqkh.MainActivity;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppChannelInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;

/**
 * SDK初始化：FqGame.init / initAuto → InitActivity → 平台服务器替身的初始化应答 → 游戏的回调
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * Appended to by the callbacks in arrival order, one entry per invocation, so two init runs
     * leave a size of 2.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Set by startInitActivity; nextStarted reads intents recorded on it, so it must be built
     * before nextStarted is called.
     */
    private InitActivity initActivity;

    @Before
    public void setUp() throws IOException {
        TestSupport.server();
        loadSettings();
        // The init flow in every test runs with the phone-state permission already granted to the
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 每个测试前后都用设置文件里的初始化应答
     */
    @After
    public void loadSettings() throws IOException {
        // Properties.load overwrites keys found in the file but does not clear the others, so a
        // key added by set that the file lacks survives the reload.
        try (Reader reader = Files.newBufferedReader(Paths.get(PlatformServer.SETTINGS_FILE), StandardCharsets.UTF_8)) {
            PlatformServer.settings.load(reader);
        }
    }

    private static void set(String key, String value) {
        PlatformServer.settings.setProperty(key, value);
    }

    /**
     * Expected messages are looked up by resource name at run time, so assertions follow whatever
     * text the resources hold, e.g. string("init_fail").
     */
    private static String string(String name) {
        return AppUtils.getStringById(AppUtils.getResourceId(name, "string"));
    }

    /**
     * 游戏调用 FqGame.init，运行它启动的 InitActivity
     */
    private void init() {
        // Robolectric only records the activities this bare Activity starts, so the InitActivity
        // launched by FqGame.init has to be built by hand.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                results.add("success:" + result);
            }

            @Override
            public void onFail(String code) {
                results.add("fail:" + code);
            }
        });
        // getNextStartedActivity removes the intent FqGame.init recorded; nothing runs until
        // startInitActivity builds InitActivity from it.
        startInitActivity(shadowOf(game).getNextStartedActivity());
    }

    private void startInitActivity(Intent intent) {
        assertEquals(InitActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the intent from FqGame.
        initActivity = Robolectric.buildActivity(InitActivity.class, intent).setup().get();
    }

    private void awaitResult() {
        // Waits only for the first callback; tests expecting more entries wait on results.size()
        // themselves.
        TestSupport.await(() -> !results.isEmpty());
    }

    private Intent nextStarted() {
        return shadowOf(initActivity).getNextStartedActivity();
    }

    @Test
    public void initSucceedsAndAppliesTheServerConfig() throws JSONException {
        set("isFloatDisable", "1");
        // A fixed ANDROID_ID lets the request head's androidId be compared exactly below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        init();
        awaitResult();
        assertEquals("success:" + string("init_success"), results.get(0));
        assertEquals("400-000-0000", AppConfig.linkTel);
        assertEquals("800000000", AppConfig.linkQq);
        assertTrue(AppConfig.floatDisabled);
        assertEquals("TDAD0001", AppConfig.tdAdAppId);
        assertEquals("TDGAME0001", AppConfig.tdGameAppId);
        // 渠道信息进入请求头
        assertEquals(AppUtils.sdkVersion, AppConfig.sdkVersion);
        assertEquals("1.0.0", AppConfig.gameVersion);
        assertEquals(AppChannelInfo.getInstance().getChannelId(), AppConfig.channelId);
        assertEquals(AppChannelInfo.getInstance().getAdFlag(), AppConfig.adFlag);
        // A freshly built init request is parsed and its "head" object checked against the channel
        // and device values now in AppConfig.
        JSONObject head = new JSONObject(RequestBuilder.getInstance().initRequest()).getJSONObject("head");
        assertEquals(AppConfig.channelId, head.getString("channelId"));
        assertEquals("a1b2c3d4e5f60718", head.getString("androidId"));
        assertEquals(AppConfig.deviceId, head.getString("imei"));
        assertEquals(AppConfig.oaid, head.getString("oaid"));
        // Without this check, the oaid equality above would also pass with two empty strings.
        assertFalse(AppConfig.oaid.isEmpty());
    }

    @Test
    public void initAutoChainsIntoAutoLogin() {
        // Setting up MainActivity alone is enough to start InitActivity; the test makes no FqGame
        // call itself.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        startInitActivity(shadowOf(game).getNextStartedActivity());
        // peek leaves the intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(AutoLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initAutoReportsFailureWhenInitFails() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // With the server stopped, the init request fails; the finally block restarts it even if
        // startInitActivity or awaitResult throws, so later tests have a server.
        PlatformServer.stop();
        try {
            FqGame.initAuto(game, new IResult<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo result) {
                    results.add("login");
                }

                @Override
                public void onFail(String code) {
                    results.add(code);
                }
            });
            startInitActivity(shadowOf(game).getNextStartedActivity());
            awaitResult();
        } finally {
            PlatformServer.start();
        }
        // This onFail adds the code without a prefix, so "fail:-1" is the exact code string
        // initAuto reported.
        assertEquals("fail:-1", results.get(0));
        // After a failed init, no activity is started on the game, so auto-login is not reached.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void bannedDeviceFailsWithToast() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device-1");
        set("bannedDevices", "other-device,banned-device-1");
        init();
        awaitResult();
        assertEquals("fail:" + string("init_fail"), results.get(0));
        assertEquals(string("player_is_banned"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initAnsweredOutsideItsCodesFails() {
        set("busyCalls", "init");
        init();
        awaitResult();
        assertEquals("fail:" + string("init_fail"), results.get(0));
    }

    @Test
    public void closedGameOpensTheCloseUrlAndFails() {
        set("closeState", "1");
        // 设备上没有系统自带的浏览器，只有另装的一个
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "org.example.browser";
        browserApp.activityInfo.name = "org.example.browser.Main";
        // Only this third-party browser resolves the exact closeUrl view intent; the checks below
        // look at action and data, not at which package handles them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(PlatformServer.settings.getProperty("closeUrl"))), browserApp);
        init();
        awaitResult();
        assertEquals("fail:" + string("init_fail"), results.get(0));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PlatformServer.settings.getProperty("closeUrl"), browser.getDataString());
    }

    @Test
    public void forcedUpdateFailsAfterOpeningTheUpdateUrl() {
        set("updateState", "2");
        init();
        // A forced update shows a dialog and makes no callback until a button is pressed, as the
        // empty results check confirms.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(results.isEmpty());
        // The positive button opens updateUrl and then reports init_fail.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitResult();
        assertEquals("fail:" + string("init_fail"), results.get(0));
        assertEquals(PlatformServer.settings.getProperty("updateUrl"), nextStarted().getDataString());
    }

    @Test
    public void optionalUpdateSucceedsWhenSkipped() {
        set("updateState", "1");
        init();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(results.isEmpty());
        // The negative button skips the optional update: init succeeds and no activity is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitResult();
        assertEquals("success:" + string("init_success"), results.get(0));
        assertNull(nextStarted());
    }

    @Test
    public void h5GameOpensWebGameActivityWithTheGameUrl() {
        set("serverStatus", "1");
        AppConfig.serverStatus = null; // 新启动的应用
        init();
        awaitResult();
        assertEquals("fail:" + string("init_fail"), results.get(0));
        Intent intent = nextStarted();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        // After setup, the pause, stop and destroy calls below check that WebGameActivity destroys
        // its WebView when it is destroyed.
        ActivityController<WebGameActivity> webGame = Robolectric.buildActivity(WebGameActivity.class, intent).setup();
        WebView webView = webGame.get().findViewById(AppUtils.getResourceId("web_game_view", "id"));
        assertEquals(PlatformServer.settings.getProperty("h5GameUrl"), shadowOf(webView).getLastLoadedUrl());
        webGame.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void repeatedInitLeavesOneFloatBallWatcher() throws Exception {
        init();
        awaitResult();
        init();
        TestSupport.await(() -> results.size() == 2);
        // Application's private callback list is read by reflection; any callback whose class name
        // starts with InitActivity's name counts, which also covers nested classes such as
        // InitActivity$1.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        long watchers = ((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).stream()
                .filter(callback -> callback.getClass().getName().startsWith(InitActivity.class.getName())).count();
        // Two init runs must leave exactly one such callback, not one per run.
        assertEquals(1, watchers);
    }
}
