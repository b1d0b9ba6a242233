/*
 * Shows the user registration agreement in a WebView, replacing the current fragment in the
 * content_fl container. initView enables JavaScript and DOM storage, turns off the cache, and
 * loads the address stored in the fq_user_agreement_url string resource. The title is a fixed
 * string, and adjustLayout is left empty.
 */
package com.talvemex.fqgamesdk.login.first;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvemex.fqgamesdk.base.fragment.BaseBackFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;

public class UserAgreementFragment extends BaseBackFragment {

    private WebView webView;

    /**
     * Does nothing if the parent has no fragment manager.
     */
    public static void show(Fragment parent) {
        UserAgreementFragment f = new UserAgreementFragment();
        FragmentManager fm = parent.getFragmentManager();
        if (fm != null) {
            FragmentUtil.replaceFragment(fm, f, AppUtils.getResourceId("content_fl", "id"));
        }
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_user_agreement");
    }

    @Override
    protected String getTitle() {
        return "用户注册协议";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View contentView) {
        webView = contentView.findViewById(AppUtils.getIdResourceId("fq_user_agreement"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With LOAD_NO_CACHE, each load comes from the network, so the agreement shown is never an
        // old cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.requestFocus();
        webView.loadUrl(AppUtils.getStringByName("fq_user_agreement_url"));
    }

    @Override
    protected void adjustLayout(View rootView) {
    }
}
