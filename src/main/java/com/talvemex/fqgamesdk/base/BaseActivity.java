package com.talvemex.fqgamesdk.base;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 各页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
