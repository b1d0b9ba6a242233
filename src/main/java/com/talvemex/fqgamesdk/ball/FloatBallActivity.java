/*
 * Hosts the user-centre web page, loaded with a request built from the current token and account.
 * The web client intercepts configured URLs to switch account, dial, start a download, close the
 * page, hand payment or chat links to external apps, or reload the user info. The back key walks
 * the web history unless the current page is the bottom-bar page.
 */
package com.talvemex.fqgamesdk.ball;

import sdk.core.data.config.AppConfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.SoftInputAdjuster;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FloatBallActivity extends BaseActivity {

    private WebView          webView;
    private Button closeButton;

    private String encodeUrl(String url){
        try {
            // UTF-8 support is required on every Java platform, so the empty-string fallback is
            // not expected in practice.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initWebView() {
        // The view id is resolved by name at runtime. initWebView must run before loadUserInfo,
        // because it assigns webView.
        webView = findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //设置可滚动
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        //允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持DOM缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in order and the first match wins. Each handled URL returns true
                // so the WebView does not load it. The activity finishes before the account switch
                // starts.
                if(url.equals(AppUtils.getStringById(AppUtils.getResourceId("switch_account_url", "string")))) {
                    finish();
                    FqGame.switchAccount();
                    return true;
                }
                if(url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("call_phone_url", "string")))) {
                    // Everything after the configured prefix is passed on as the number to dial.
                    AppUtils.dialPhone(url.substring(AppUtils.getStringById(AppUtils.getResourceId("call_phone_url", "string"))
                            .length()));
                    return true;
                }
                if(url.startsWith(AppUtils.getStringById(AppUtils.getResourceId("download", "string")))) {
                    // The URL is decoded before the prefix length is cut off, so the prefix must
                    // read the same in decoded form.
                    String downloadUrl = AppUtils.decodeUrl(url).substring(AppUtils.getStringById(
                            AppUtils.getResourceId("download", "string")).length());
                    Intent intent = new Intent(FloatBallActivity.this, DownloadService.class);
                    intent.putExtra(AppUtils.getStringById(AppUtils.getResourceId("key_download_url",
                            "string")), downloadUrl);
                    // Started through the application context, the download service is not tied to
                    // this activity's lifetime.
                    AppUtils.getAppContext().startService(intent);
                    return true;
                }
                if (url.equals(AppUtils.getStringById(AppUtils.getResourceId("app_back", "string")))
                        || url.equals(AppUtils.getStringById(AppUtils.getResourceId("app_close", "string")))) {
                    finish();
                    return true;
                } else if(url.startsWith("weixin:") || url.startsWith("alipays:")
                        || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (AppUtils.getStringById(AppUtils.getResourceId("return_game", "string")).endsWith(url)) {
                    loadUserInfo();
                    return true;
                }
                // Any other URL gets the default WebView handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadUserInfo() {
        // The query carries a title, bottom=1 and jsonData. jsonData is the URL-encoded request
        // built from the current AppConfig token and account, so each reload picks up their
        // current values.
        String webUrl = "https://app.gamecenter.example/float/portrait/userinfo.html?title=%E7%94%A8%E6%88%B7%E4%B8%AD%E5%BF%83&bottom=1&jsonData="
                + encodeUrl(RequestBuilder.getInstance().
                floatBallRequest(AppConfig.token, AppConfig.account));
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fq_activity_float_ball", "layout"));
        initWebView();
        loadUserInfo();
        SoftInputAdjuster.assistActivity(this);
        closeButton = findViewById(AppUtils.getResourceId("close_ball_btn", "id")) ;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Away from the bottom-bar page, back steps through web history while any exists.
            // Otherwise the default handling finishes the activity.
            if(!webView.getUrl().contains(AppUtils.getStringById(
                    AppUtils.getResourceId("float_ball_web_view_bottom", "string")))) {
                if  (webView.canGoBack()) {
                    webView.goBack();
                    return  true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
