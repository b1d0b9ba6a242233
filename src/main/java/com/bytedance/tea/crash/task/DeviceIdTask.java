/*
 * Polls the shared parameters for a device id and, once a usable one appears, copies it into the
 * config. Each miss re-posts the task after its interval, so polling stops only on success.
 */
package com.bytedance.tea.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.tea.crash.CrashContext;
import com.bytedance.tea.crash.LogUtil;

public class DeviceIdTask extends ScheduledTask {

    DeviceIdTask(Handler handler, long initialDelay, long interval) {
        super(handler, initialDelay, interval);
    }

    @Override
    public void run() {
        String did = CrashContext.getParams().getDeviceId();
        // Both an empty id and the literal "0" count as not yet assigned, so either keeps the
        // polling going.
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            CrashContext.getConfig().setDeviceId(did);
            LogUtil.log("[DeviceIdTask] did is " + did);
        } else {
            postWithDelay(getInterval());
            LogUtil.log("[DeviceIdTask] did is null, continue check.");
        }
    }
}
