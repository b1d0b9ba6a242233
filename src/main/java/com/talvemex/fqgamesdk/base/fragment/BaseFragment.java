/*
 * Abstract fragment that builds its root view from getLayoutSource, which is either a ready View
 * or a layout resource id. Creation runs in a fixed order: the touch listener is set, orientation
 * is recorded, adjustLayout is applied, the fragment registers with KeyboardHelper and initView is
 * called. When the keyboard shows outside landscape, the root view is shifted up by half the
 * keyboard height. When it hides, the shift is cleared and resetLayout is called. showFragment and
 * hideFragment commit a show or hide transaction only when the state actually changes.
 */
package com.talvemex.fqgamesdk.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sdk.core.common.keyboard.KeyboardHelper;
import sdk.core.common.keyboard.KeyboardHelper.KeyboardListener;

public abstract class BaseFragment extends Fragment implements KeyboardListener, View.OnTouchListener {
    protected Handler handler = new Handler();
    protected Activity hostActivity;
    /**
     * May be null when no arguments were set; subclasses that read it must expect that.
     */
    protected Bundle arguments;
    /**
     * Captured once per view creation; the keyboard handler reads the live configuration instead.
     */
    protected int orientation;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // getLayoutSource is called twice, so it must return the same kind each time; a non-View
        // result is unboxed as a layout id and fails if null or not an Integer.
        if (getLayoutSource() instanceof View) {
            view = (View) getLayoutSource();
        } else {
            view = inflater.inflate((Integer) getLayoutSource(), container, false);
        }
        // Consuming touches on the root stops them reaching views behind this fragment.
        view.setOnTouchListener(this);
        orientation = getResources().getConfiguration().orientation;
        adjustLayout(view);
        // Registration happens on every view creation using the activity stored in onAttach.
        KeyboardHelper.register(hostActivity, this);
        initView(view);
        return view;
    }

    protected void adjustLayout(View view) {
    }

    /**
     * 键盘收起、视图位置复位后回调
     * @param view
     */
    protected void resetLayout(View view) {
    }

    /**
     * 填充资源文件type为int or view
     *
     * @return 布局资源id(Integer)或View
     */
    protected abstract Object getLayoutSource();

    protected abstract void initView(View view);


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showFragment() {
        // The manager is null while detached, in which case nothing is committed.
        if (isHidden()) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().show(this).commit();
            }
        }
    }

    public void hideFragment() {
        if (!isHidden()) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        if (getView() != null) {
            getView().setTranslationY(0);
            resetLayout(getView());
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // Uses the activity's current orientation, not the cached field, so rotation after
        // creation is respected.
        if (hostActivity.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Log.i("FQ_SDK", "keyBoardShow:" + orientation);
        if(getView() != null) {
            // Unary minus applies before the arithmetic shift: a height of 800 gives -400, and 801
            // gives -401 because the shift rounds toward negative infinity.
            getView().setTranslationY(-keyboardHeight >> 1);
        }
    }

}
