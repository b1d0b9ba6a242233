/*
 * Feeds a list of saved accounts into a RecyclerView, with one inflated row per entry, and reports
 * taps back through AccountSelectListener. AccountViewHolder fills in each row's icon and text.
 * This adapter connects the row click to onAccountSelected and the clear button to
 * onAccountRemoved, passing the bound position to each. The list is held by reference, so a caller
 * that removes an entry must call notifyDataSetChanged itself.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    private List<AccountInfo> accounts;
    private AccountSelectListener listener;

    public AccountAdapter(List<AccountInfo> accounts, AccountSelectListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is looked up by name at runtime through AppUtils. Inflating with
        // attachToRoot false lets RecyclerView attach the row itself.
        LayoutInflater layoutInflater = LayoutInflater.from(AppUtils.getAppContext());
        int layout = AppUtils.getResourceId("fq_item_loggedin_account", "layout");
        View itemLayoutView = layoutInflater.inflate(layout, parent, false);
        return new AccountViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder viewHolder, final int position) {
        AccountInfo accountInfo = accounts.get(position);
        String account = accountInfo.getAccount();
        String loginType = accountInfo.getLoginType();
        viewHolder.bind(account, loginType);

        // Both handlers report the position given at bind time, not a value read when the click
        // happens.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(position);
            }
        });

        viewHolder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountRemoved(position);
            }
        });

        // With a single saved account the clear button is hidden, so the last remaining entry
        // offers no remove action.
        if (accounts.size() == 1) {
            viewHolder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    interface AccountSelectListener {
        void onAccountSelected(int position);

        void onAccountRemoved(int position);
    }
}
