/*
 * Initialises app-wide utilities when the process starts and hides the floating ball once the
 * app's UI leaves the screen.
 */
package com.talvemex.fqgamesdk.app;

import android.app.Application;

import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;

public class FqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when every UI of the app has gone to the background.
        if(TRIM_MEMORY_UI_HIDDEN == level) {
            FqGameHandler.hideFloatBall();
        }
        super.onTrimMemory(level);
    }

}
