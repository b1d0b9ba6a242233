/*
 * Builds a fixed list of scheduled tasks once per instance and starts each on the given handler
 * when executeAll is called. The only registered task is the device-id poll, which runs at once
 * and then retries every 15000 ms.
 */
package com.bytedance.tea.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.tea.crash.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {

    private List<ScheduledTask> tasks;

    private ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        tasks.add(new DeviceIdTask(handler, 0, 15000));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void executeAll() {
        LogUtil.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            try {
                // A failure while scheduling one task is swallowed, so the remaining tasks are
                // still posted.
                task.schedule();
            } catch (Throwable ignored) {
            }
        }
    }
}
