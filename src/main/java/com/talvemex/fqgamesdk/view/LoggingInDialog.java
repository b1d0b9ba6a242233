/*
 * Builds the logging-in prompt in code: a row holding a small spinner, a label and a
 * switch-account button. The listener is fixed at construction, and the views are only made in
 * onCreate, which runs on the first show. The dialog is not cancelable, so the back key cannot
 * close it. Tapping the button dismisses the dialog and then passes it to the listener.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 登录中提示框：延时登录期间显示，可点“切换账号”中止
 */
public class LoggingInDialog extends Dialog {
    /**
     * Must be non-null, because the button handler calls it without a check.
     */
    private final OnSwitchAccountListener listener;

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Context context, OnSwitchAccountListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default horizontal orientation, so the spinner, the label and the button sit side by
        // side, centred vertically.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(getContext());
        text.setText("正在登录...");
        text.setTextColor(Color.DKGRAY);
        text.setPadding(20, 0, 20, 0);
        layout.addView(text);
        Button switchButton = new Button(getContext());
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the listener sees the prompt already
                // closed.
                dismiss();
                listener.onClick(LoggingInDialog.this);
            }
        });
        layout.addView(switchButton);
        setContentView(layout);
    }
}
