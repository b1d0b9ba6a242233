package com.alipay.sdk.auth;

import android.app.Activity;

/**
 * 替身：支付宝 SDK 的授权页面 com.alipay.sdk.auth.AuthActivity（收费服务，不重建）。
 * 项目只引用它的类名（InitActivity 允许显示悬浮球的页面列表），这里是一个空页面。
 */
public class AuthActivity extends Activity {
}
