/*
 * Launcher activity that starts the FqGame SDK and forwards each lifecycle callback, new intent
 * and activity result to the matching FqGame method, always after calling super. Login starts from
 * onCreate through initAuto, and its outcome is only written to the log here.
 */
package com.raltenex.mh.gfqkh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;

/**
 * 启动页：游戏接入SDK的部分
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initAuto, so the SDK receives its onCreate hook before the automatic login
        // is started.
        FqGame.onCreate(this);
        // The callback gets a LoginInfo on success or a failure code string on failure; neither
        // branch does more than log.
        FqGame.initAuto(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                Log.i(TAG, "login success: uid=" + result.getUid() + " token=" + result.getToken());
            }

            @Override
            public void onFail(String code) {
                Log.i(TAG, "login fail: " + code);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FqGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This activity does not call setIntent, so getIntent still returns the launch intent and
        // the SDK sees the new one only through this call.
        FqGame.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; nothing is filtered here.
        FqGame.onActivityResult(this, requestCode, resultCode, data);
    }
}
