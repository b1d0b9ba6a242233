/*
 * Covers two behaviours. First, getDeviceId reports "Emulator" while no light sensor is
 * registered. It returns an empty string once a sensor exists but READ_PHONE_STATE is not granted,
 * and the telephony device id after the grant. Second, the crash component's scheduled tasks, run
 * on a main-looper handler, copy the device id from params into config only once params hold a
 * usable id; null and "0" both leave config unset.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.bytedance.tea.crash.CrashContext;
import com.bytedance.tea.crash.task.ScheduleTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * 设备标识：模拟器检测与设备号，崩溃组件轮询设备号
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    @Test
    public void emulatorIsToldFromTheLightSensor() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric environment has no light sensor, which getDeviceId treats as an
        // emulator.
        assertEquals("Emulator", DeviceInfoUtil.getDeviceId());
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // The light sensor now exists, but without the phone-state permission the id comes back
        // empty rather than null.
        assertEquals("", DeviceInfoUtil.getDeviceId());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The value set on the shadow TelephonyManager is returned only after the permission grant
        // above.
        assertEquals("860000000000001", DeviceInfoUtil.getDeviceId());
    }

    @Test
    public void deviceIdTaskPollsUntilParamsHaveDeviceId() {
        // Clears both sides so no device id exists anywhere when the tasks start.
        CrashContext.getParams().setDeviceId(null);
        CrashContext.getConfig().setDeviceId(null);
        ScheduleTaskManager.create(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).executeAll();
        // idle runs only the work that is due now, so nothing has been copied yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, CrashContext.getConfig().getDeviceId());
        CrashContext.getParams().setDeviceId("0");
        // idleFor advances the looper clock by 15 seconds, running any delayed retries in that
        // window; "0" is still not copied into config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(null, CrashContext.getConfig().getDeviceId());
        CrashContext.getParams().setDeviceId("did-42");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Once params hold a real id, a retry within the next 15 seconds copies it into config.
        assertEquals("did-42", CrashContext.getConfig().getDeviceId());
    }
}
