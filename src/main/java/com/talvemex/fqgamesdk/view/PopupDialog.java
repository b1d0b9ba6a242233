/*
 * Builds a message dialog with one or two buttons entirely in code, through the static create
 * factory, since the constructor is private. create sets the title and the cancel behaviour, then
 * stacks the message above a horizontal row of buttons. Each button comes from the button helper,
 * which adds optional dismissal in front of the caller's listener. The dialog is returned unshown,
 * and the caller decides when to call show().
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容加确定/取消两个按钮的提示框
 */
public class PopupDialog extends Dialog {

    private PopupDialog(Activity activity) {
        super(activity);
    }

    /**
     * 只创建，不显示
     *
     * @param showNegative   是否显示取消按钮
     * @param dismissOnClick 点击按钮后是否关闭
     * @param cancelable     能否用返回键或点击外部关闭
     */
    public static PopupDialog create(Activity activity, String title, String message,
                                     String positiveText, final View.OnClickListener positiveListener,
                                     String negativeText, final View.OnClickListener negativeListener,
                                     boolean showNegative, final boolean dismissOnClick, boolean cancelable) {
        final PopupDialog dialog = new PopupDialog(activity);
        dialog.setTitle(title);
        // One flag drives both back-key cancel and outside-touch cancel, so this factory cannot
        // set them apart.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 30, 40, 30);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        layout.addView(messageView);

        // Default horizontal orientation places the buttons in a row, positive first.
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(dialog, positiveText, positiveListener, dismissOnClick));
        // When false, negativeText and negativeListener are ignored entirely.
        if (showNegative) {
            buttons.addView(button(dialog, negativeText, negativeListener, dismissOnClick));
        }
        layout.addView(buttons);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * dismissOnClick and listener are captured per button. A null listener leaves a button that
     * only closes the dialog, or does nothing at all when dismissOnClick is false.
     */
    private static Button button(final PopupDialog dialog, String text, final View.OnClickListener listener,
                                 final boolean dismissOnClick) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's listener runs with the dialog already
                // closed.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }
}
