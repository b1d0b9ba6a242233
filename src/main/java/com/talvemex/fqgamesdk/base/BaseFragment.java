/*
 * Base fragment that hooks up an optional back button and a customer-service phone label found by
 * resource name, and watches the bottom edge of the window's visible frame for shrinkage. onAttach
 * keeps the host activity, and onActivityCreated finds the two views and fills them in. onResume
 * registers the fragment as a global layout listener and onPause removes it, so onGlobalLayout
 * runs only while the fragment is resumed. Each layout pass compares the frame bottom with the
 * previous pass and calls onKeyboardChanged only when the bottom has moved up.
 */
package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.utils.AppUtils;

import sdk.core.data.config.AppConfig;

public class BaseFragment extends Fragment implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    protected Activity activity;
    public ImageView backButton;
    public TextView customerServicePhone;
    /**
     * Zero means no frame has been measured yet; it is never reset, so it carries over across
     * pause and resume.
     */
    private int previousBottom = 0;
    private int currentBottom = 0;
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up by resource name, so a layout may lack either one; the null checks
        // below cover that.
        backButton = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        customerServicePhone = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        }
        if (customerServicePhone != null) {
            // With no configured phone number the label is cleared rather than left with its
            // layout text.
            if (TextUtils.isEmpty(AppConfig.linkTel)) {
                customerServicePhone.setText("");
            } else {
                String text = AppUtils.getStringFormatted(AppUtils.getResourceId("customer_service_phone", "string"),
                        AppConfig.linkTel);
                customerServicePhone.setText(text);
            }
        }
    }

    public void navigateBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event delivered to this listener.
        return true;
    }

    @Override
    public void onGlobalLayout() {
        Rect bounds = new Rect();
        View view = getView();
        view.getWindowVisibleDisplayFrame(bounds);
        currentBottom = bounds.bottom;
        // The first pass only records a baseline; for example a bottom of 1920 is stored and
        // nothing fires.
        if (previousBottom == 0) {
            previousBottom = currentBottom;
            return;
        }
        // A growing bottom, for example 1100 back to 1920, only updates the baseline; only a drop
        // such as 1920 to 1100 triggers the hook.
        if (currentBottom > previousBottom) {

        } else if (currentBottom < previousBottom) {
            onKeyboardChanged();

        }
        previousBottom = currentBottom;
    }

    // 可见区域底部上移时回调（如软键盘弹出）
    protected void onKeyboardChanged() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 16 only the older, deprecated removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
