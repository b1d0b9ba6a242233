/*
 * Makes full-screen pages shrink when the soft keyboard opens. A layout listener on the content
 * view's first child compares the visible window height with the root height; when enough is
 * hidden, the child is pinned to the visible height, and otherwise it goes back to MATCH_PARENT.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面里 adjustResize 不起作用：键盘弹出时把内容区高度改成可见区域高度，收起时还原
 */
public class SoftInputAdjuster {

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // With no content view set yet, nothing is attached, so this must be called after
        // setContentView.
        if (content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always applies a height.
            private int lastVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int visibleHeight = visible.bottom - visible.top;
                // Skips passes where the visible height has not changed; without this, each
                // requestLayout would trigger another global layout and resize again.
                if (visibleHeight == lastVisibleHeight) {
                    return;
                }
                lastVisibleHeight = visibleHeight;
                int fullHeight = child.getRootView().getHeight();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // For example, with a root of 2000 px and a visible height of 1200, 800 px are
                // hidden, which is more than 500, so the height becomes 1200. With a visible
                // height of 1900, only 100 px are hidden, which is treated as bars, not a
                // keyboard, so the child goes back to MATCH_PARENT.
                params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                child.requestLayout();
            }
        });
    }
}
