package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 替身：支付宝 SDK 的页面 com.alipay.sdk.app.H5PayActivity（收费服务，不重建）。
 * 项目只引用它的类名（InitActivity 允许显示悬浮球的页面列表），这里是一个空页面。
 */
public class H5PayActivity extends Activity {
}
