/*
 * Text field with an optional left icon and a delete icon on the right that shows only while the
 * field has focus and holds text. Focus changes and every edit recompute the icons, and tapping
 * the right-hand icon area clears the text. initView must be called for the left icon and the
 * edit-driven updates to work.
 */
package com.talvemex.fqgamesdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 左侧带图标、有内容且获得焦点时右侧显示删除按钮的输入框
 */
public class EditTextWithDelAndIcon extends EditText implements TextWatcher {
    /**
     * Holds 0 until initView sets it, and 0 means no left drawable.
     */
    private int iconRes;

    public EditTextWithDelAndIcon(Context context) {
        super(context);
    }

    public EditTextWithDelAndIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param iconRes   左侧图标（drawable）
     * @param hintRes   提示文字（string）
     * @param inputType 输入类型
     */
    public void initView(int iconRes, int hintRes, int inputType) {
        this.iconRes = iconRes;
        setHint(hintRes);
        setInputType(inputType);
        // Removing before adding keeps this watcher registered once, even when initView is called
        // again.
        removeTextChangedListener(this);
        addTextChangedListener(this);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // Both conditions are needed: an unfocused field with text shows no delete icon, and
        // neither does an empty focused field.
        boolean showDelete = isFocused() && length() > 0;
        // The arguments are left, top, right and bottom resource ids, where 0 means none, so only
        // the left icon and the optional system delete icon are set.
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, showDelete ? android.R.drawable.ic_delete : 0, 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, and getTotalPaddingRight includes the drawable's width.
        // For example, with a width of 600 and a total right padding of 80, only an up event with
        // x greater than 520 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires afterTextChanged, which hides the delete icon again. Returning true
            // keeps the up event from reaching EditText's own handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the clear done by a tap on the delete icon, so the icon
        // follows the text length.
        updateDeleteIcon();
    }
}
