package com.talvemex.fqgamesdk.pay.web;

import com.talvemex.fqgamesdk.base.fragment.web.DefaultWebViewFragment;

/**
 * 网页支付页面：加载参数中 key_pay_url 给出的支付链接（该键的值与 RouteKeys.URL 同名，由 WebViewFragment 读取）
 */
public class WebPayFragment extends DefaultWebViewFragment {

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }
}
