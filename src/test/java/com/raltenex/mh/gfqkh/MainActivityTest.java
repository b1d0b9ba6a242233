/*
 * Checks start-up end to end. With the platform server running and phone-state permission granted,
 * launching MainActivity must first start InitActivity. TestSupport.runApp then keeps starting
 * each requested activity until MainActivity logs, and the text of that first log before the colon
 * must read "login success".
 */
package com.raltenex.mh.gfqkh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the launcher inits the SDK, which then logs in by itself.
 * README's start command runs this with the log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherInitsThenLogsIn() {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // peek leaves the intent queued, so runApp still starts InitActivity afterwards.
        Intent init = shadowOf(app).peekNextStartedActivity();
        assertEquals(InitActivity.class.getName(), init.getComponent().getClassName());
        TestSupport.runApp(app, () -> ShadowLog.getLogsForTag("MainActivity").size() > 0);
        // Only the text before the first colon is compared, so whatever follows it in the message
        // does not affect the test.
        assertEquals("login success", ShadowLog.getLogsForTag("MainActivity").get(0).msg.split(":")[0]);
    }
}
