/*
 * Base for runnables that post themselves to a shared handler. schedule starts them after the
 * initial delay, and subclasses call postWithDelay from run to repeat. A delay of zero or less
 * posts immediately instead of delayed.
 */
package com.bytedance.tea.crash.task;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {
    private Handler handler;
    private final long interval;// 轮询间隔
    private final long initialDelay;// 起始时间

    ScheduledTask(Handler handler, long initialDelay, long interval) {
        this.handler = handler;
        this.initialDelay = initialDelay;
        this.interval = interval;
    }

    void schedule() {
        // An initial delay of 0, as the device-id task uses, takes the immediate post branch.
        if (getInitialDelay() > 0) {
            handler.postDelayed(this, getInitialDelay());
        } else {
            handler.post(this);
        }
    }

    void postWithDelay(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    long getInitialDelay() {
        return initialDelay;
    }

    long getInterval() {
        return interval;
    }
}
