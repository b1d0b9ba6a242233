/*
 * Robolectric tests that drive the login activity's screens by typing into and clicking their
 * views by id name, then check which toast appears, whether the game's callback heard of a login
 * and what the device stored. The server's behaviour is steered through PlatformServer.settings:
 * "closedAccounts" refuses a named account and "busyCalls" makes the listed calls answer outside
 * their expected codes. The @After methods here and in the base class set both back to empty. Most
 * tests call FqGame.login or autologin, build the activity it asked for with startNext, and call
 * passLoginDelay before waiting on a server-driven toast, because the request only goes out after
 * the logging-in dialog's delay. The logins, fails and saved() lists then show what reached the
 * game and the device.
 */
package com.talvemex.fqgamesdk.login;

import static com.talvemex.fqgamesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import platform.server.PlatformServer;
import sdk.core.data.config.AppConfig;
import sdk.core.data.db.AccountDao;

/**
 * The input checks, server error answers and rules the login jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends LoginTestBase {

    /**
     * PlatformServer.settings is reached statically, so a closed account left in it would still be
     * refused in the tests that run after this one.
     */
    @After
    public void reopenAccounts() {
        PlatformServer.settings.setProperty("closedAccounts", "");
    }

    /**
     * Expects an activity still on the first login screen; clicking its account button swaps in
     * the account fragment, and the wait returns once that fragment is the one in content_fl.
     */
    private FqAccountRegisterOrLoginFragment accountScreen(LoginActivity activity) {
        click(shown(activity), "fq_bt_account_login");
        return awaitShown(activity, FqAccountRegisterOrLoginFragment.class);
    }

    /**
     * Both fields are overwritten on each call, so one page can be reused for several attempts
     * without text from the previous attempt leaking in.
     */
    private static void submitAccount(Fragment page, String name, String pwd) {
        type(page, "fq_et_account", name);
        type(page, "fq_et_password", pwd);
        click(page, "fq_bt_register_or_login");
    }

    /**
     * Each bad input gets its own toast. The final null check on the latest dialog shows that no
     * logging-in dialog ever opened, which is how the test knows no request was sent.
     */
    @Test
    public void accountInputChecksStopBeforeAnyRequest() {
        FqAccountRegisterOrLoginFragment page = accountScreen(openFirstLogin());
        // A two-letter name is refused as an account, while a seven-character password like
        // "secret1" passes the password checks.
        submitAccount(page, "ab", "secret1");
        awaitToast(str("please_enter_correct_account"));
        submitAccount(page, newName(), "");
        awaitToast(str("please_enter_the_pwd"));
        // A five-character password is refused with the length message, not the empty-password
        // one.
        submitAccount(page, newName(), "12345");
        awaitToast(str("pwd_length"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneInputChecksStopBeforeAnyRequest() {
        LoginActivity activity = openFirstLogin();
        type(shown(activity), "fq_first_phone", "");
        click(shown(activity), "fq_bt_phone_next");
        awaitToast(str("phone_number_can_not_be_empty"));
        // Ten digits is refused as a phone number; newPhone gives eleven digits starting with 13,
        // which the next step accepts.
        type(shown(activity), "fq_first_phone", "2380000000");
        click(shown(activity), "fq_bt_phone_next");
        awaitToast(str("please_enter_the_correct_phone_number"));

        type(shown(activity), "fq_first_phone", newPhone());
        click(shown(activity), "fq_bt_phone_next");
        // A phone unknown to the server leads to the code-login page, and clicking login there
        // with the code field left empty is stopped on the client.
        click(awaitShown(activity, PhoneRegisterFragment.class), "fq_bt_ver_code_login");
        awaitToast(str("please_enter_verification_code"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The name is registered first, so registering it again from the screen must fail, and later
     * logins can fail on the password and then on the closed account.
     */
    @Test
    public void accountServerErrorsShowTheirMessages() {
        String name = newName();
        register(name, "secret1");
        LoginActivity activity = openFirstLogin();
        FqAccountRegisterOrLoginFragment page = accountScreen(activity);
        // This button switches the account page to registration before the submit.
        click(page, "fq_bt_register_account");
        submitAccount(page, name, "secret1");
        passLoginDelay();
        awaitToast(str("account_exist"));

        // Switches the page back to login, so the wrong password goes through the login call.
        click(page, "fq_bt_account_login");
        submitAccount(page, name, "secret2");
        passLoginDelay();
        awaitToast(str("account_or_pwd_error"));

        // With the account closed on the server, even the right password is refused. The message
        // is formatted with the two contact values that setUpGame stores in AppConfig.
        PlatformServer.settings.setProperty("closedAccounts", name);
        submitAccount(page, name, "secret1");
        passLoginDelay();
        awaitToast(AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), "400-000-0000", "800000000"));
        // None of the three failures reached the game, closed the activity or stored an account.
        assertTrue(logins.isEmpty());
        assertFalse(activity.isFinishing());
        assertTrue(saved().isEmpty());
    }

    /**
     * The phone is bound to a registered account, so the first screen sends it to the password
     * page instead of the registration page.
     */
    @Test
    public void phoneServerErrorsShowTheirMessages() {
        String name = newName();
        register(name, "secret1");
        String phone = bindNewPhone(name);
        LoginActivity activity = openFirstLogin();
        type(shown(activity), "fq_first_phone", phone);
        click(shown(activity), "fq_bt_phone_next");
        PhoneLoginAgainFragment again = awaitShown(activity, PhoneLoginAgainFragment.class);
        type(again, "fq_et_password", "secret2");
        click(again, "fq_bt_phone_password_login");
        passLoginDelay();
        awaitToast(str("phone_num_or_pwd_error"));

        // Leaving the password page for code login. The first code request is sent, and a second
        // one while that code is still held gets the "already exists" message.
        click(again, "fq_bt_ver_code_next");
        PhoneRegisterFragment code = awaitShown(activity, PhoneRegisterFragment.class);
        click(code, "fq_bt_get_ver_code");
        awaitToast(str("verification_code_sent"));
        click(code, "fq_bt_get_ver_code");
        awaitToast(str("verification_code_exist"));
        // Types a code that always differs from the one the server last sent: "111111" if that
        // code was "000000", otherwise "000000".
        type(code, "fq_et_password", "000000".equals(PlatformServer.lastCode(phone)) ? "111111" : "000000");
        click(code, "fq_bt_ver_code_login");
        passLoginDelay();
        awaitToast(str("verification_code_error"));
        assertTrue(logins.isEmpty());
    }

    /**
     * With login and register both answered outside their codes, each attempt shows its own
     * message and puts the same form back on screen instead of leaving it hidden.
     */
    @Test
    public void answersOutsideTheListedCodesShowTheFormAgainWithAMessage() {
        PlatformServer.settings.setProperty("busyCalls", "login,register");
        LoginActivity activity = openFirstLogin();
        FqAccountRegisterOrLoginFragment page = accountScreen(activity);
        submitAccount(page, newName(), "secret1");
        passLoginDelay();
        awaitToast(str("register_exception"));
        await(() -> !page.isHidden());
        click(page, "fq_bt_account_login");
        submitAccount(page, newName(), "secret1");
        passLoginDelay();
        awaitToast(str("login_fail"));
        await(() -> !page.isHidden());

        // Back returns to the first screen. A code login for a new phone under the same busy calls
        // also leaves its form showing, and no login reaches the game.
        pressBack(activity);
        type(shown(activity), "fq_first_phone", newPhone());
        click(shown(activity), "fq_bt_phone_next");
        PhoneRegisterFragment code = awaitShown(activity, PhoneRegisterFragment.class);
        type(code, "fq_et_password", "123456");
        click(code, "fq_bt_ver_code_login");
        passLoginDelay();
        await(() -> !code.isHidden());
        assertTrue(logins.isEmpty());
    }

    /**
     * With no saved account, autologin goes through registration, so a busy register shows the
     * registration message. The visitor button then meets the same answer.
     */
    @Test
    public void autoAndVisitorRegistrationAnsweredOutsideTheirCodesSaySo() {
        PlatformServer.settings.setProperty("busyCalls", "register");
        FqGame.autologin(game, callback);
        startNext(AutoLoginActivity.class);
        awaitToast(str("register_exception"));
        // Clears the recorded toasts, so the second wait cannot be met by the toast the autologin
        // already showed.
        ShadowToast.reset();
        click(shown(openFirstLogin()), "fq_bt_visitor_login");
        awaitToast(str("register_exception"));
        assertTrue(saved().isEmpty());
    }

    /**
     * The phone belongs to another account. A zero reminder time makes the bind-phone prompt due,
     * so logging in the saved account stops on AskBindPhoneFragment instead of finishing.
     */
    @Test
    public void bindingAPhoneOfAnotherAccountIsRefused() {
        String other = newName();
        register(other, "secret1");
        String taken = bindNewPhone(other);
        savedFqAccount("secret1");
        SharedPrefs.getInstance().putLong(str("key_after_one_day_remind"), 0L);
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        AskBindPhoneFragment page = awaitShown(activity, AskBindPhoneFragment.class);
        // A ten-digit phone is refused before any code is requested, and binding without a code is
        // refused before the server is asked.
        type(page, "fq_et_phone", "2380000000");
        click(page, "fq_bt_get_ver_code");
        awaitToast(str("please_enter_the_correct_phone_number"));
        type(page, "fq_et_phone", taken);
        click(page, "fq_bt_bind_phone");
        awaitToast(str("please_enter_verification_code"));
        type(page, "fq_et_vercode", "123456");
        click(page, "fq_bt_bind_phone");
        awaitToast(str("phone_occupied"));
        assertFalse(activity.isFinishing());
    }

    /**
     * setUpGame records "now" as the last reminder. Here the first value puts it one minute short
     * of a day ago, so login finishes with no prompt. The second puts it one minute past a day
     * ago, so the prompt shows.
     */
    @Test
    public void bindPhoneReminderShowsAtMostOnceADay() {
        savedFqAccount("secret1");
        long day = TimeUnit.DAYS.toMillis(1);
        SharedPrefs.getInstance().putLong(str("key_after_one_day_remind"), System.currentTimeMillis() - day + 60_000);
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        await(() -> logins.size() == 1);
        assertTrue(activity.isFinishing());

        SharedPrefs.getInstance().putLong(str("key_after_one_day_remind"), System.currentTimeMillis() - day - 60_000);
        FqGame.login(game, callback);
        activity = startNext(LoginActivity.class);
        passLoginDelay();
        awaitShown(activity, AskBindPhoneFragment.class);
    }

    /**
     * Autologin of a closed saved account reports login_fail through the game's onFail and closes
     * its activity, without any screen for the player.
     */
    @Test
    public void autologinOfARefusedSavedAccountTellsTheGameAndCloses() {
        AccountInfo account = savedFqAccount("secret1");
        PlatformServer.settings.setProperty("closedAccounts", account.getAccount());
        FqGame.autologin(game, callback);
        AutoLoginActivity activity = startNext(AutoLoginActivity.class);
        await(() -> fails.size() == 1);
        assertEquals(str("login_fail"), fails.get(0));
        assertTrue(activity.isFinishing());
        assertTrue(logins.isEmpty());
    }

    /**
     * Saves the same uid again with a password that is not the MD5 of "secret1", so the automatic
     * login is refused and the player is sent to the account screen.
     */
    @Test
    public void savedAccountWithAStalePasswordGoesToAccountLogin() {
        AccountInfo account = savedFqAccount("secret1");
        AccountDao.save(account.getUid(), account.getAccount(), "stale", account.getToken(), "fq_account", null);
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        awaitToast(str("account_or_pwd_error"));
        awaitShown(activity, FqAccountRegisterOrLoginFragment.class);
        assertTrue(logins.isEmpty());
    }

    /**
     * When the token check for a saved phone account, or the login of a saved platform account, is
     * answered outside its codes, the player is offered the page for switching between saved
     * accounts. The second case also leaves login_fail as the latest toast.
     */
    @Test
    public void savedAccountLoginAnsweredOutsideItsCodesOffersTheSwitchPage() {
        savedPhoneAccount();
        PlatformServer.settings.setProperty("busyCalls", "checkToken");
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        awaitShown(activity, SwitchLoggedinAccountFragment.class);

        savedFqAccount("secret1");
        PlatformServer.settings.setProperty("busyCalls", "login");
        FqGame.login(game, callback);
        activity = startNext(LoginActivity.class);
        passLoginDelay();
        awaitShown(activity, SwitchLoggedinAccountFragment.class);
        assertEquals(str("login_fail"), ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());
    }

    /**
     * The token login succeeds for the saved uid and stores a different token than before. Saving
     * an unknown token then sends the player to the first login screen with the phone already
     * filled in, and no second login reaches the game.
     */
    @Test
    public void savedPhoneAccountLogsInByTokenAndAnInvalidTokenLeadsToFirstLoginWithThePhone() {
        AccountInfo account = savedPhoneAccount();
        FqGame.login(game, callback);
        startNext(LoginActivity.class);
        passLoginDelay();
        await(() -> logins.size() == 1);
        assertEquals(account.getUid(), logins.get(0).getUid());
        assertNotEquals(account.getToken(), saved().get(0).getToken());

        AccountDao.save(account.getUid(), account.getAccount(), account.getPwd(), "no-such-token", "check_token", account.getPhone());
        FqGame.login(game, callback);
        LoginActivity activity = startNext(LoginActivity.class);
        passLoginDelay();
        assertEquals(account.getPhone(), text(awaitShown(activity, FirstLoginFragment.class), "fq_first_phone"));
        assertEquals(1, logins.size());
    }
}
