/*
 * Shows a registration screen that asks its presenter to register as soon as its activity is
 * created, with the back button hidden and the back key swallowed. The presenter reports back
 * through showError, which toasts the message, or through onRegisterSuccess, which passes uid and
 * token to the game's login callback and finishes the host activity.
 */
package com.talvemex.fqgamesdk.login.auto;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import sdk.core.data.config.AppConfig;

public class AutoRegisterFragment extends BaseFragment implements RegisterView {

    private RegisterPresenter presenter;

    public static AutoRegisterFragment newInstance() {
        return new AutoRegisterFragment();
    }

    /**
     * The presenter must be set before onActivityCreated, which calls startRegister on it without
     * a null check.
     */
    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onRegisterSuccess(String uid, String token, String account) {
        LoginInfo info = new LoginInfo(uid, token);
        // The account is published and the game told only when a callback is registered; the host
        // activity finishes if it is still there.
        if (FqGameHandler.loginCallback != null) {
            AppConfig.account = account;
            FqGameHandler.loginCallback.onSuccess(info);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void navigateBack() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // backButton is inherited from BaseFragment and may be null, so it is hidden only when
        // present.
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        presenter.startRegister();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(AppUtils.getResourceId("fq_fragment_auto_register", "layout"), container, false);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused in touch mode to receive key events at all,
        // which the listener below relies on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // swallow the back key while registering
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is consumed; the ACTION_DOWN of the back key returns false and
                // passes on.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
