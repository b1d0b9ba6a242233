/*
 * Shared setup and helpers for the login tests. Before each test it prepares the server and SDK
 * configuration and builds a plain Activity as the game. The game's login callback records results
 * into logins and fails, which a fresh test instance starts empty. Screens are driven through
 * fragments found in the content_fl container and views looked up by resource name through
 * AppUtils, with the main looper idled after clicks. Account helpers prepare server accounts
 * directly through RetrofitUtils before any screen is used: register, then bindNewPhone, then a
 * login request, then AccountDao.save. Subclasses call FqGame.login or autologin and then
 * startNext, because Robolectric only records the intent of a started activity and never launches
 * it.
 */
package com.talvemex.fqgamesdk.login;

import static com.talvemex.fqgamesdk.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.second.select.AccountRepositoryImpl;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Util;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;
import sdk.core.data.db.AccountDao;

/**
 * What the login tests share: a game activity, the game's login callback, screens and the stand-in server.
 */
public abstract class LoginTestBase {
    /**
     * Shared by all tests, so names, phones and device ids differ from one call to the next.
     */
    protected static final Random RANDOM = new Random();
    protected final List<LoginInfo> logins = new ArrayList<>();
    protected final List<String> fails = new ArrayList<>();
    protected Activity game;

    /**
     * The callback every test hands to FqGame; each success is added to logins and each failure
     * code to fails, in the order they arrive.
     */
    protected final IResult<LoginInfo> callback = new IResult<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo result) {
            logins.add(result);
        }

        @Override
        public void onFail(String code) {
            fails.add(code);
        }
    };

    /**
     * Runs before each test, before any FqGame call, so each test starts from the same
     * configuration.
     */
    @Before
    public void setUpGame() {
        TestSupport.server();
        // Runs the init callback's success path before any login is attempted.
        FqGameHandler.initCallback.onSuccess("00000");
        AppConfig.floatDisabled = true;
        AppConfig.userNames = null;
        // Tests that expect the closed-account message format it with these two values.
        AppConfig.linkTel = "400-000-0000";
        AppConfig.linkQq = "800000000";
        // A random suffix from 0 to 999999 gives each test its own device id.
        AppConfig.androidId = "device-" + RANDOM.nextInt(1_000_000);
        LoginActivity.overlayPermissionGranted = false;
        ShadowSettings.setCanDrawOverlays(true);
        SharedPrefs.getInstance().putBoolean("key_has_show_float_bar_dialog", false);
        // 已提醒过绑定手机（今天），需要时由测试改回
        SharedPrefs.getInstance().putLong(AppUtils.getStringByName("key_after_one_day_remind"), System.currentTimeMillis());
        // A created, started and resumed plain Activity that stands for the game; FqGame calls
        // start their screens from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clears busy calls so the next test gets normal answers; settings is reached statically and
     * would otherwise keep them.
     */
    @After
    public void answerAllCalls() {
        PlatformServer.settings.setProperty("busyCalls", "");
    }

    protected static String str(String name) {
        return AppUtils.getStringByName(name);
    }

    /**
     * Yields "tester" plus six digits from 100000 to 999999, for example tester123456.
     */
    protected static String newName() {
        return "tester" + (100000 + RANDOM.nextInt(900000));
    }

    /**
     * Yields "13" plus nine digits from 100000000 to 999999999, so an eleven-digit number from
     * 13100000000 to 13999999999.
     */
    protected static String newPhone() {
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    /** Starts the activity the game (or the SDK from the app context) asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends FragmentActivity> T startNext(Class<T> type) {
        // Looks first at activities started from the game, then at those started from the
        // application context.
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The activity is built from the recorded intent so it gets the same extras, and the idle
        // lets work it posted while starting run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the delayed login of the logging-in dialog run. */
    protected static void passLoginDelay() {
        // Idles the main looper's clock 100 ms past the delayed_login_duration resource, so the
        // delayed login request is sure to have been posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")) + 100));
    }

    /**
     * Idling first commits pending fragment transactions, so the fragment returned is the one now
     * in content_fl.
     */
    protected static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(AppUtils.getIdResourceId("content_fl"));
    }

    /**
     * Polls until a fragment of the given type is shown, then looks it up again to return it.
     */
    protected static <T extends Fragment> T awaitShown(FragmentActivity activity, Class<T> type) {
        await(() -> type.isInstance(shown(activity)));
        return type.cast(shown(activity));
    }

    /**
     * Idles after the click so the handlers and fragment changes it posts have run before the
     * caller goes on.
     */
    protected static void click(Fragment fragment, String id) {
        fragment.getView().findViewById(AppUtils.getIdResourceId(id)).performClick();
        idle();
    }

    /**
     * Only sets the text; nothing is idled, since typing posts no work the tests wait on.
     */
    protected static void type(Fragment fragment, String id, String text) {
        ((TextView) fragment.getView().findViewById(AppUtils.getIdResourceId(id))).setText(text);
    }

    protected static String text(Fragment fragment, String id) {
        return ((TextView) fragment.getView().findViewById(AppUtils.getIdResourceId(id))).getText().toString();
    }

    /**
     * Sends a key-down followed by a key-up, as a real key press does.
     */
    protected static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Only the latest toast is compared, so a matching toast shown earlier in the same test
     * satisfies the wait at once unless ShadowToast is reset.
     */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the accounts stored on the device through the same repository the switch-account page
     * uses.
     */
    protected static List<AccountInfo> saved() {
        return new AccountRepositoryImpl().getAccounts();
    }

    /** Waits for one platform answer. */
    protected static <T> ResultContent<T> call(java.util.function.Consumer<Observer<ResultContent<T>>> request) {
        AtomicReference<ResultContent<T>> answer = new AtomicReference<>();
        request.accept(new Observer<ResultContent<T>>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResultContent<T> value) {
                answer.set(value);
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onComplete() {
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** Registers name and password (MD5, as the account screen sends it) on the platform; returns the uid and token. */
    protected static ResultRegisterBody register(String name, String pwd) {
        return LoginTestBase.<ResultRegisterBody>call(o -> RetrofitUtils.getInstance()
                .register(RequestBuilder.getInstance().registerRequest(name, Md5Util.md5Hex(pwd), "fq_account", ""), o)).getBody();
    }

    /** A platform account saved on the device as the account screen saves it. */
    protected static AccountInfo savedFqAccount(String pwd) {
        String name = newName();
        ResultRegisterBody body = register(name, pwd);
        AccountDao.save(body.getUid(), name, Md5Util.md5Hex(pwd), body.getToken(), "fq_account", null);
        return saved().get(0);
    }

    /** A phone account saved on the device as the phone screens save it: logs in again by token. */
    protected static AccountInfo savedPhoneAccount() {
        String name = newName();
        register(name, "secret1");
        String phone = bindNewPhone(name);
        String md5 = Md5Util.md5Hex("secret1");
        ResultLoginBody body = LoginTestBase.<ResultLoginBody>call(o -> RetrofitUtils.getInstance().login(
                RequestBuilder.getInstance().loginRequest(phone, md5, "phone_pwd"), o)).getBody();
        AccountDao.save(body.getUid(), phone, md5, body.getToken(), "check_token", phone);
        return saved().get(0);
    }

    /** Binds a phone to the platform account through the platform's SMS code. */
    protected static String bindNewPhone(String account) {
        String phone = newPhone();
        LoginTestBase.<JSONObject>call(o -> RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().verificationCodeRequest(phone, "bind_phone"), o));
        LoginTestBase.<JSONObject>call(o -> RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().bindPhoneRequest(account, phone, PlatformServer.lastCode(phone)), o));
        return phone;
    }

    /** FqGame.login on a device with no saved account: the first login screen. */
    protected LoginActivity openFirstLogin() {
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        awaitShown(activity, FirstLoginFragment.class);
        return activity;
    }

    /** The drop-down list a screen keeps in its popupWindow field, laid out so its rows exist. */
    protected static RecyclerView popupList(Fragment fragment) throws Exception {
        Field field = fragment.getClass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(fragment);
        RecyclerView list = (RecyclerView) popup.getContentView();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        return list;
    }

    /**
     * The position must be one of the rows laid out by popupList. A null id returns the whole row
     * view, otherwise the child view with that id name.
     */
    protected static View row(RecyclerView list, int position, String id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == null ? item : item.findViewById(AppUtils.getIdResourceId(id));
    }
}
