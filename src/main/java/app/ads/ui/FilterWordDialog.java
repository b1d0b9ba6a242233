/*
 * Builds a title-less dialog holding one padded text row per filter word. Tapping a row reports
 * that word to the listener, if one is set, and then closes the dialog. Each click reads the
 * listener field when the tap happens, so the listener can be set after construction.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * 自定义的“不感兴趣”对话框：列出广告的屏蔽原因，选中一条后回调并关闭
 */
public class FilterWordDialog extends Dialog {
    /**
     * Stays null until setOnWordSelectedListener is called; a tap then only dismisses the dialog.
     */
    private OnWordSelectedListener onWordSelectedListener;

    public interface OnWordSelectedListener {
        void onWordSelected(FilterWord filterWord);
    }

    public FilterWordDialog(Activity activity, List<FilterWord> filterWords) {
        super(activity);
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px of padding on each side
        // of every row.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        // An empty list gives a dialog with no rows and no way to pick.
        for (FilterWord filterWord : filterWords) {
            TextView item = new TextView(activity);
            item.setText(filterWord.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (onWordSelectedListener != null) {
                    onWordSelectedListener.onWordSelected(filterWord);
                }
                // Dismisses after the callback returns, so the listener runs while the dialog is
                // still showing.
                dismiss();
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setOnWordSelectedListener(OnWordSelectedListener onWordSelectedListener) {
        this.onWordSelectedListener = onWordSelectedListener;
    }
}
