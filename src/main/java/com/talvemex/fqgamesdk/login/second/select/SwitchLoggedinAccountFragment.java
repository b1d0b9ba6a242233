/*
 * Login screen that shows the last-used account and lets the user sign in with it, pick another
 * saved account from a dropdown, or switch to phone or account login. The selected account comes
 * from the fragment arguments and is replaced when a popup row is picked. Pressing login shows a
 * cancellable logging-in dialog, hides the fragment and, after a configured delay, asks the
 * presenter to log in. The presenter reports back through the SwitchAccountView methods. The popup
 * is built on first open from the presenter's account list and reused after that.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.base.fragment.BaseTitleFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.fqaccount.AccountPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.AccountRemoteService;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.utils.FragmentUtil;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.RecyclerViewDivider;

import java.util.List;

public class SwitchLoggedinAccountFragment extends BaseTitleFragment implements SwitchAccountView, View.OnClickListener {
    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView typeIcon;
    private Button loginButton;
    private Button phoneLoginButton, accountLoginButton;

    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private AccountAdapter adapter;

    private SwitchAccountPresenter presenter;

    /**
     * The account the login button will use. It stays null until the arguments supply one or a row
     * is picked, and while it is null updateAccountView leaves the header unchanged.
     */
    private AccountInfo selectedAccount;
    private LoggingInDialog loggingInDialog;

    /**
     * Posted with a delay by showLoggingInDialog, so the dialog's switch-account button can still
     * cancel it. It reads selectedAccount when it runs, not when it is posted.
     */
    private Runnable delayedLoginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loginWithAccount(selectedAccount);
        }
    };

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringByName("login_game");
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_switch_loggedin_account");
    }

    @Override
    protected void initView(View view) {
        // Arguments are read before the views are found, but the header is only filled in later,
        // in onActivityCreated.
        readArguments();
        switchAccountLayout = view.findViewById(AppUtils.getResourceId("switch_account_ll", "id"));
        accountText = view.findViewById(AppUtils.getResourceId("account_tv", "id"));

        typeIcon = view.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));
        phoneLoginButton = view.findViewById(AppUtils.getResourceId("fq_bt_phone_login", "id"));
        accountLoginButton = view.findViewById(AppUtils.getResourceId("fq_bt_account_login", "id"));
        bindClickListeners();
    }

    private void updateAccountView() {
        if (selectedAccount != null) {
            String account = selectedAccount.getAccount();
            accountText.setText(account);
            String loginType = selectedAccount.getLoginType();
            // Uses the same icon rule as the popup rows, but sets the background rather than the
            // image resource.
            if (AppUtils.getStringById(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType) || AppUtils.getStringById(AppUtils.getResourceId("login_type_fq_account", "string")).equals(loginType)) {
                typeIcon.setBackgroundResource(AppUtils.getResourceId("fq_ic_user_24_selected", "drawable"));
            } else {
                typeIcon.setBackgroundResource(AppUtils.getResourceId("fq_ic_phone_24_selected", "drawable"));
            }
        }
    }

    private void showLoggingInDialog() {
        // Cancelling removes the pending runnable and shows the fragment again. Once the runnable
        // has run, removing it has no effect on a request already sent.
        loggingInDialog = new LoggingInDialog(hostActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();
        // The delay is an integer resource, read again on each press.
        handler.postDelayed(delayedLoginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    private void togglePopup() {
        // On the first toggle there is no popup yet, so accounts are loaded and the presenter
        // calls showAccounts, which builds and shows the popup. Later toggles only show or hide
        // that same window, so its list is not reloaded from storage.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(switchAccountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            presenter.loadAccounts();
        }
    }

    private void bindClickListeners() {
        switchAccountLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);

    }

    private void readArguments() {
        Bundle arguments = this.arguments;
        if (arguments != null) {
            // The key is itself a string resource, so the caller must store the AccountInfo under
            // the same key_account_info value.
            selectedAccount = arguments.getParcelable(AppUtils.getStringById(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public void hideLoggingIn() {
        // Called after every login outcome. showFragment runs even when no dialog is showing.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void showAccounts(final List<AccountInfo> accounts) {
        adapter = new AccountAdapter(accounts, new AccountAdapter.AccountSelectListener() {
            @Override
            public void onAccountSelected(int position) {
                // Picking a row only changes the selection and the header; logging in still waits
                // for the login button.
                selectedAccount = accounts.get(position);
                updateAccountView();
                dismissPopup();
            }

            @Override
            public void onAccountRemoved(int position) {
                AccountInfo removedAccount = accounts.get(position);
                // The row is removed from the same list the adapter holds, so notifyDataSetChanged
                // is enough to refresh it. The selection moves to the new first entry only when
                // position 0 was removed. For example, with A, B, C, removing A selects B, while
                // removing C keeps the current selection.
                accounts.remove(position);
                adapter.notifyDataSetChanged();
                if (position == 0) {
                    if (accounts.size() > 0) {
                        selectedAccount = accounts.get(0);
                        updateAccountView();
                    }
                }
                // The stored row is deleted by uid after the list and header are updated.
                presenter.deleteAccount(removedAccount.getUid());
            }
        });

        recyclerView = new RecyclerView(AppUtils.getAppContext());
        recyclerView.setBackgroundResource(AppUtils.getResourceId("shape_popup_window", "drawable"));

        // The same rv_padding dimension is applied to all four sides.
        recyclerView.setPadding((int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")), (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")));

        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getAppContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Rows are separated by a divider of size 1 in colour 0xFFDDDDDD.
        RecyclerViewDivider decoration = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        decoration.setSize(1);
        decoration.setColor(0xFFDDDDDD);
        recyclerView.addItemDecoration(decoration);


        // The popup is as wide as the header row is at this moment, so it lines up beneath it; the
        // height wraps the rows.
        final int width = switchAccountLayout.getWidth();
        popupWindow = new PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is shown here directly because togglePopup sent this first open to
        // loadAccounts.
        popupWindow.showAsDropDown(switchAccountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void navigateToFqAccountLogin(String account) {
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // The target fragment is flagged to open in login mode with the account prefilled. Its
        // presenter is created before the fragment replaces the content_fl container.
        bundle.putBoolean(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(AppUtils.getStringById(AppUtils.getResourceId("key_fq_account", "string")), account);
        fragment.setArguments(bundle);

        AccountRemoteService remoteService = new AccountRemoteService();
        new AccountPresenter(fragment, remoteService);
        FragmentUtil.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void navigateToFirstLogin(String phone) {
        FirstLoginFragment.showWithPhone(getFragmentManager(), phone);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateAccountView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();
        } else if (id == AppUtils.getResourceId("login_btn", "id")) {
            showLoggingInDialog();
        } else if (id == AppUtils.getIdResourceId("fq_bt_phone_login")) {
            FirstLoginFragment.show(this, false);
        } else if (id == AppUtils.getIdResourceId("fq_bt_account_login")) {
            FqAccountRegisterOrLoginFragment.openAccountPage(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the popup here keeps it from outliving the fragment's view.
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A touch anywhere on the activity's content root closes the popup. Returning false lets
        // the touch continue to its usual handlers.
        FrameLayout contentView = hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        View fullView = contentView.getChildAt(0);
        fullView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 拦截返回键
        getView().setFocusableInTouchMode(true);
        // The view takes focus so its key listener receives events. Returning true for the back
        // key's key-up swallows it, while the key-down still returns false.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
