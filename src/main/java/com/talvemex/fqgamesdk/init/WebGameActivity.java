/*
 * Hosts an H5 game in a WebView. The URL comes from AppConfig when the last init in this process
 * gave server status "1" and a URL. Otherwise it comes from the "sH5GameUrl" value InitActivity
 * saved in the "data" preferences, with a built-in default when that value is shorter than 10
 * characters. Every navigation stays inside the WebView. Back steps through the page history
 * before asking FqGame.exit to leave.
 */
package com.talvemex.fqgamesdk.init;

import sdk.core.data.config.AppConfig;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SoftInputAdjuster;

public class WebGameActivity extends BaseActivity {

    private WebView webView;
    private String gameUrl;

    private void setupWebView() {
        // Must run after setContentView, which onCreate calls first, or the lookup finds no view.
        webView = findViewById(AppUtils.getResourceId("web_game_view", "id"));

        // The game page runs with JavaScript, script-opened windows and DOM storage enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);

        // AppConfig's static values live only in the current process, so the preference saved by
        // InitActivity covers a fresh process.
        if(AppConfig.serverStatus.equals("1") && AppConfig.h5GameUrl!=null){
            gameUrl = AppConfig.h5GameUrl;
        }else{
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            gameUrl=  sharedPreferences.getString("sH5GameUrl", "");
            // Catches the empty default as well as short saved values.
            if(gameUrl.length()<10){
                gameUrl="http://m.h5game.example/?t=5b63f2c9096c8";
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true so it is not handed to
                // another app.
                webView.loadUrl(url);
                return true; // return false表明不拦截（跳转），否则可以拦截并处理
            }
        });
    }

    /**
     * 加载html并显示
     */
    private void loadGameUrl(){

        webView.loadUrl(gameUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppUtils.getResourceId("fq_activity_web_game", "layout"));
        setupWebView();
        loadGameUrl();
        SoftInputAdjuster.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is gone.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first. At the first page it calls FqGame.exit, whose
        // listener finishes FqGameHandler.currentActivity. The method returns false for that path
        // and for all other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }else{
                FqGame.exit(this, new OnExitListener() {
                    @Override
                    public void onExit() {
                        FqGameHandler.currentActivity.finish();
                    }
                });
            }
        }
        return false;
    }
}
