/*
 * Detects soft-keyboard changes by listening to each global layout of the activity's decor view
 * and comparing the view's height with the bottom of the visible window frame. Each registration
 * keeps its own keyboardHeight. Show fires on every new height, and hide fires once, when the
 * covered part drops back.
 */
package sdk.core.common.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过窗口可见区域的变化判断软键盘的弹出与收起
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        /**
         * @param keyboardHeight 键盘遮住的高度
         */
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    public static void register(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 0 means no keyboard has been reported as showing.
            private int keyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: root 2000 tall and visible bottom 1200 give hidden 800, which is above
                // 500, so onKeyboardShow(800) fires.
                int hidden = root.getHeight() - visible.bottom;
                // 被遮住超过四分之一屏才算键盘
                if (hidden > root.getHeight() / 4) {
                    if (hidden != keyboardHeight) {
                        keyboardHeight = hidden;
                        listener.onKeyboardShow(hidden);
                    }
                } else if (keyboardHeight > 0) {
                    listener.onKeyboardHide(keyboardHeight);
                    keyboardHeight = 0;
                }
            }
        });
    }
}
