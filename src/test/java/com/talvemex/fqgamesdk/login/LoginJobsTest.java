/*
 * Exercises each login path through FqGame and the real login screens against PlatformServer,
 * using members inherited from LoginTestBase such as game, callback, logins, saved, startNext,
 * awaitShown, type, click and passLoginDelay. Tests usually seed saved accounts or server data,
 * then start LoginActivity or AutoLoginActivity from the game's recorded intent. They drive
 * fragments by view id name, wait for logins to grow, and check the logged-in uid, the saved
 * account list, AppConfig.account and whether the activity is finishing. Dialog buttons are found
 * by their label through clickButton and clickIn.
 */
package com.talvemex.fqgamesdk.login;

import static com.talvemex.fqgamesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.UserAgreementFragment;
import com.talvemex.fqgamesdk.login.fqaccount.ForgetPwdFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.visitor.VisitorRegisterFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Util;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SharedPrefs;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;

/**
 * One test per login job of issue 4, through FqGame and the real screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    @Test
    public void autologinRegistersAVisitorOnceThenLogsInWithTheSavedAccount() {
        // With nothing saved yet, the first autologin registers a visitor, and that account
        // becomes the only saved entry.
        FqGame.autologin(game, callback);
        AutoLoginActivity first = startNext(AutoLoginActivity.class);
        await(() -> logins.size() == 1);
        AccountInfo visitor = saved().get(0);
        assertEquals(logins.get(0).getUid(), visitor.getUid());
        assertEquals("visitor", visitor.getLoginType());
        assertEquals(visitor.getAccount(), AppConfig.account);
        assertTrue(first.isFinishing());

        // The second autologin reuses the saved visitor: the uid is the same, the token differs,
        // and the saved list still holds one account.
        FqGame.autologin(game, callback);
        startNext(AutoLoginActivity.class);
        await(() -> logins.size() == 2);
        assertEquals(visitor.getUid(), logins.get(1).getUid());
        assertNotEquals(visitor.getToken(), logins.get(1).getToken());
        assertEquals(1, saved().size());
    }

    @Test
    public void loginAsksForTheOverlayOnceThenShowsFirstLoginWithoutSavedAccount() {
        // With overlay permission missing, login first shows a PopupDialog. Cancelling it leads to
        // FirstLoginFragment because no account is saved.
        ShadowSettings.setCanDrawOverlays(false);
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopupDialog && dialog.isShowing());
        clickButton(dialog, "取消");
        awaitShown(activity, FirstLoginFragment.class);
    }

    @Test
    public void loginWithGrantedOverlayLogsInWithTheSavedAccountAfterTheDelay() {
        AccountInfo account = savedFqAccount("secret1");
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        // A saved account brings up LoggingInDialog, and no login happens until passLoginDelay
        // moves past the delay.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoggingInDialog);
        assertTrue(logins.isEmpty());
        passLoginDelay();
        await(() -> logins.size() == 1);
        assertEquals(account.getUid(), logins.get(0).getUid());
        assertEquals(account.getAccount(), AppConfig.account);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggingInDialogSwitchAccountOpensTheSavedAccounts() {
        AccountInfo account = savedFqAccount("secret1");
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        // Pressing 切换账号 during the delay cancels the pending login, so logins is still empty after
        // the delay below has passed.
        clickButton(ShadowDialog.getLatestDialog(), "切换账号");
        SwitchLoggedinAccountFragment fragment = awaitShown(activity, SwitchLoggedinAccountFragment.class);
        assertEquals(account.getAccount(), text(fragment, "account_tv"));
        passLoginDelay();
        assertTrue(logins.isEmpty());
    }

    @Test
    public void turningTheScreenWhileLoggingInLogsInOnce() {
        savedFqAccount("secret1");
        FqGame.login(game, callback);
        // recreate destroys and rebuilds LoginActivity during the delay; the delayed login must
        // fire once, not once for each instance.
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().recreate();
        passLoginDelay();
        await(() -> logins.size() == 1);
        // One more second of wall time gives any duplicate callback a chance to arrive before the
        // count is checked.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(1, logins.size());
    }

    @Test
    public void firstLoginSendsANewPhoneToRegistrationAndAKnownOneToPasswordLogin() {
        LoginActivity activity = openFirstLogin();
        // A phone number never seen before leads to PhoneRegisterFragment.
        type(shown(activity), "fq_first_phone", newPhone());
        click(shown(activity), "fq_bt_phone_next");
        awaitShown(activity, PhoneRegisterFragment.class);

        // After going back, the phone becomes known by registering an account and binding a new
        // phone to it. The same entry then leads to PhoneLoginAgainFragment showing that number.
        pressBack(activity);
        String name = newName();
        register(name, "secret1");
        String phone = bindNewPhone(name);
        type(shown(activity), "fq_first_phone", phone);
        click(shown(activity), "fq_bt_phone_next");
        assertEquals(phone, text(awaitShown(activity, PhoneLoginAgainFragment.class), "fq_tv_phone_num"));
    }

    @Test
    public void userAgreementLoadsThePageFromTheSetting() {
        LoginActivity activity = openFirstLogin();
        click(shown(activity), "fq_user_agreement");
        UserAgreementFragment page = awaitShown(activity, UserAgreementFragment.class);
        WebView web = page.getView().findViewById(AppUtils.getIdResourceId("fq_user_agreement"));
        assertEquals(str("fq_user_agreement_url"), shadowOf(web).getLastLoadedUrl());
        // The agreement URL resource points at the local loopback server, so the page loads
        // without an outside network.
        assertTrue(str("fq_user_agreement_url").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void visitorRegistrationShowsTheIssuedAccountThenLogsInAfterTheCountdown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity activity = openFirstLogin();
        click(shown(activity), "fq_bt_visitor_login");
        VisitorRegisterFragment page = awaitShown(activity, VisitorRegisterFragment.class);
        // The visitor account is saved while the countdown is still running and before any login
        // has been reported.
        await(() -> !saved().isEmpty());
        AccountInfo visitor = saved().get(0);
        assertEquals(visitor.getAccount(), text(page, "account_tv"));
        assertEquals(visitor.getPwd(), text(page, "pwd_tv"));
        // tips_tv shows capture_saved with the storage permission granted above.
        assertEquals(str("capture_saved"), text(page, "tips_tv"));
        assertTrue(logins.isEmpty());

        // Advancing the main looper by the visitor_count_down integer in seconds finishes the
        // countdown, which then triggers the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppUtils.getInteger(AppUtils.getResourceId("visitor_count_down", "integer"))));
        await(() -> logins.size() == 1);
        assertEquals(visitor.getUid(), logins.get(0).getUid());
        assertEquals(visitor.getAccount(), AppConfig.account);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenDuringTheVisitorCountdownDoesNotCrash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FqGame.login(game, callback);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        click(awaitShown(login.get(), FirstLoginFragment.class), "fq_bt_visitor_login");
        awaitShown(login.get(), VisitorRegisterFragment.class);
        await(() -> !saved().isEmpty());
        // The activity is destroyed mid-countdown, and idling past the countdown afterwards must
        // not throw.
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppUtils.getInteger(AppUtils.getResourceId("visitor_count_down", "integer"))));
    }

    @Test
    public void accountScreenRegistersANewNameAndLogsIn() {
        LoginActivity activity = openFirstLogin();
        click(shown(activity), "fq_bt_account_login");
        FqAccountRegisterOrLoginFragment page = awaitShown(activity, FqAccountRegisterOrLoginFragment.class);
        // For a name not used on this device, the shared button reads fq_register rather than
        // fq_login.
        assertEquals(str("fq_register"), text(page, "fq_bt_register_or_login"));
        String name = newName();
        type(page, "fq_et_account", name);
        type(page, "fq_et_password", "secret1");
        click(page, "fq_bt_register_or_login");
        passLoginDelay();
        await(() -> logins.size() == 1);
        AccountInfo account = saved().get(0);
        assertEquals(logins.get(0).getUid(), account.getUid());
        assertEquals(name, account.getAccount());
        // The saved password is the MD5 hex of the typed text, e.g. md5Hex("secret1"), not the
        // plain text.
        assertEquals(Md5Util.md5Hex("secret1"), account.getPwd());
        assertEquals(name, AppConfig.account);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountLoginOffersTheDevicesNamesAndForgotPasswordShowsTheContacts() throws Exception {
        String older = newName(), newer = newName();
        register(older, "secret1");
        register(newer, "secret2");
        LoginActivity activity = openFirstLogin();
        click(shown(activity), "fq_bt_account_login");
        FqAccountRegisterOrLoginFragment page = awaitShown(activity, FqAccountRegisterOrLoginFragment.class);
        assertEquals(str("fq_login"), text(page, "fq_bt_register_or_login"));
        // The account field is prefilled with the name registered first; picking row 1 of the
        // dropdown switches it to the one registered second.
        assertEquals(older, text(page, "fq_et_account"));
        click(page, "fq_iv_drop_down");
        row(popupList(page), 1, null).performClick();
        assertEquals(newer, text(page, "fq_et_account"));

        click(page, "fq_bt_forget_password");
        ForgetPwdFragment forgot = awaitShown(activity, ForgetPwdFragment.class);
        // The contact line includes AppConfig.linkTel, the telephone value init copied from the
        // server.
        assertTrue(text(forgot, "please_call_customer_service_tv").contains(AppConfig.linkTel));
        click(forgot, "back_login");
        page = awaitShown(activity, FqAccountRegisterOrLoginFragment.class);

        type(page, "fq_et_account", newer);
        type(page, "fq_et_password", "secret2");
        click(page, "fq_bt_register_or_login");
        passLoginDelay();
        await(() -> logins.size() == 1);
        assertEquals(newer, saved().get(0).getAccount());
    }

    @Test
    public void phoneCodeLoginRegistersTheNewPhone() {
        LoginActivity activity = openFirstLogin();
        String phone = newPhone();
        type(shown(activity), "fq_first_phone", phone);
        click(shown(activity), "fq_bt_phone_next");
        PhoneRegisterFragment page = awaitShown(activity, PhoneRegisterFragment.class);
        click(page, "fq_bt_get_ver_code");
        awaitToast(str("verification_code_sent"));
        // After sending, the code button switches to a countdown label beginning 重新获取(.
        assertTrue(text(page, "fq_bt_get_ver_code").startsWith("重新获取("));

        // The code the server last issued for this phone is typed into the field with id
        // fq_et_password.
        type(page, "fq_et_password", PlatformServer.lastCode(phone));
        click(page, "fq_bt_ver_code_login");
        passLoginDelay();
        await(() -> logins.size() == 1);
        AccountInfo account = saved().get(0);
        assertEquals(logins.get(0).getUid(), account.getUid());
        assertEquals(phone, account.getAccount());
        assertEquals(phone, account.getPhone());
        // A phone code login saves the account with login type "check_token" and uses the phone as
        // the account name.
        assertEquals("check_token", account.getLoginType());
        assertEquals(phone, AppConfig.account);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phonePasswordLoginLogsInTheAccountThePhoneIsBoundTo() {
        String name = newName();
        String uid = register(name, "secret1").getUid();
        String phone = bindNewPhone(name);
        LoginActivity activity = openFirstLogin();
        type(shown(activity), "fq_first_phone", phone);
        click(shown(activity), "fq_bt_phone_next");
        PhoneLoginAgainFragment page = awaitShown(activity, PhoneLoginAgainFragment.class);
        type(page, "fq_et_password", "secret1");
        click(page, "fq_bt_phone_password_login");
        passLoginDelay();
        await(() -> logins.size() == 1);
        assertEquals(uid, logins.get(0).getUid());
        assertEquals(phone, saved().get(0).getAccount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginOfAnAccountWithoutPhoneAsksToBindOne() {
        AccountInfo account = savedFqAccount("secret1");
        // The one-day reminder timestamp is reset to 0 so the bind-phone prompt is shown after
        // this login.
        SharedPrefs.getInstance().putLong(str("key_after_one_day_remind"), 0L);
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        AskBindPhoneFragment page = awaitShown(activity, AskBindPhoneFragment.class);
        // The login callback has already been delivered by the time the bind prompt appears.
        assertEquals(1, logins.size());

        String phone = newPhone();
        type(page, "fq_et_phone", phone);
        click(page, "fq_bt_get_ver_code");
        awaitToast(str("verification_code_sent"));
        type(page, "fq_et_vercode", PlatformServer.lastCode(phone));
        click(page, "fq_bt_bind_phone");
        awaitToast(str("bind_phone_succcess"));
        assertTrue(activity.isFinishing());
        // the phone now logs in to the same account
        ResultContent<ResultLoginBody> answer = call(o -> RetrofitUtils.getInstance().login(
                RequestBuilder.getInstance().loginRequest(phone, account.getPwd(), "phone_pwd"), o));
        assertEquals(account.getUid(), answer.getBody().getUid());
    }

    @Test
    public void bindPhoneFromTheFloatBallCanBePutOffAndReturnsToTheFloatBall() {
        // AppConfig.account is set directly, as if that account were logged in, before the
        // float-ball bind flow starts.
        AppConfig.account = savedFqAccount("secret1").getAccount();
        SharedPrefs.getInstance().putLong(str("key_after_one_day_remind"), 0L);
        RuntimeEnvironment.getApplication().startActivity(LoginActivity.createBindPhoneIntent(true));
        LoginActivity activity = startNext(LoginActivity.class);
        click(awaitShown(activity, AskBindPhoneFragment.class), "fq_bt_next_ask");
        assertTrue(activity.isFinishing());
        // Putting the binding off stores a nonzero reminder time and hands control back to
        // FloatBallActivity.
        assertTrue(SharedPrefs.getInstance().getLong(str("key_after_one_day_remind")) > 0);
        assertEquals(FloatBallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchAccountListsTheSavedAccountsDeletesOneAndLogsInWithTheChosenOne() throws Exception {
        AccountInfo older = savedPhoneAccount();
        AccountInfo newer = savedFqAccount("secret2");
        FqGame.login(game, callback);
        startNext(LoginActivity.class);
        passLoginDelay();
        await(() -> logins.size() == 1);
        // A one-element array lets the listener lambda increment a counter the test can read.
        int[] logouts = {0};
        FqGame.setSwitchAccountListener(() -> logouts[0]++);

        FqGame.switchAccount();
        // The logout listener has run once by the time switchAccount returns, before LoginActivity
        // is checked.
        assertEquals(1, logouts[0]);
        LoginActivity activity = startNext(LoginActivity.class);
        SwitchLoggedinAccountFragment page = awaitShown(activity, SwitchLoggedinAccountFragment.class);
        // The account saved last is the one preselected.
        assertEquals(newer.getAccount(), text(page, "account_tv"));
        click(page, "switch_account_ll");
        RecyclerView list = popupList(page);
        // Both saved accounts are listed; row 1 is the older phone account.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1, null).performClick();
        assertEquals(older.getAccount(), text(page, "account_tv"));
        click(page, "switch_account_ll");
        // clear_btn on row 0 deletes the newer account, leaving only the older one saved.
        row(popupList(page), 0, "clear_btn").performClick();
        assertEquals(1, saved().size());
        assertEquals(older.getUid(), saved().get(0).getUid());

        click(page, "login_btn");
        passLoginDelay();
        await(() -> logins.size() == 2);
        assertEquals(older.getUid(), logins.get(1).getUid());
        assertEquals(older.getAccount(), AppConfig.account);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountTokenCheckAnsweredOutsideItsCodesShowsTheListAgain() {
        savedPhoneAccount();
        // The checkToken call is answered outside its codes, so the login fails with a login_fail
        // toast and no callback, and the account list is shown again.
        PlatformServer.settings.setProperty("busyCalls", "checkToken");
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        clickButton(ShadowDialog.getLatestDialog(), "切换账号");
        SwitchLoggedinAccountFragment page = awaitShown(activity, SwitchLoggedinAccountFragment.class);
        click(page, "login_btn");
        passLoginDelay();
        await(() -> !page.isHidden());
        assertEquals(str("login_fail"), ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void backIsKeptByTitleScreensAndGoesBackFromBackScreens() {
        LoginActivity activity = openFirstLogin();
        // Back on FirstLoginFragment is kept: the screen stays and the activity does not finish.
        pressBack(activity);
        assertTrue(shown(activity) instanceof FirstLoginFragment);
        assertFalse(activity.isFinishing());
        click(shown(activity), "fq_user_agreement");
        awaitShown(activity, UserAgreementFragment.class);
        // Back on the agreement page returns to FirstLoginFragment.
        pressBack(activity);
        awaitShown(activity, FirstLoginFragment.class);
    }

    private static void clickButton(Dialog dialog, String label) {
        // The search starts from the dialog's decor view; idle() then runs the main-looper work
        // the click posted.
        clickIn((android.view.ViewGroup) dialog.getWindow().getDecorView(), label);
        idle();
    }

    /**
     * Searches depth-first in child order and clicks the first Button whose text matches the label
     * exactly, returning performClick's result. When no Button matches, nothing is clicked and
     * false comes back; clickButton ignores that return value.
     */
    private static boolean clickIn(android.view.ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            // contentEquals compares the whole CharSequence, so a label matches only the complete
            // button text.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return child.performClick();
            }
            if (child instanceof android.view.ViewGroup && clickIn((android.view.ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }
}
