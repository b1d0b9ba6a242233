/*
 * Abstract fragment that finds a title label and a navigation back image by id name in the created
 * view, hides the image and sets the title from getTitle. Its onBackPressed always returns true.
 */
package com.talvemex.fqgamesdk.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.utils.AppUtils;

public abstract class BaseTitleFragment extends BaseFragment implements BackPressHandler {
    protected ImageView navBackView;
    protected TextView titleView;

    protected abstract String getTitle();

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either view may be missing from the layout; each is used only after a null check.
        titleView = view.findViewById(AppUtils.getIdResourceId("fq_tv_title"));
        navBackView = view.findViewById(AppUtils.getIdResourceId("fq_iv_nav_bak"));
        if (navBackView != null) {
            // Hidden by default; BaseBackFragment makes it visible again after calling this
            // method.
            navBackView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setText(getTitle());
        }
    }
}
