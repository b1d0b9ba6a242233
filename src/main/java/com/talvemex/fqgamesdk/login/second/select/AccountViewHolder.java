/*
 * Holds one account row. The row's root view is the item's RelativeLayout, and bind sets an icon
 * by login type plus the account text. The adapter attaches click handlers to itemLayout and
 * clearButton, which is why those two fields are public.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    private ImageView typeIcon;
    private TextView accountText;
    public Button clearButton;

    public AccountViewHolder(View view) {
        super(view);
        // The root view is cast directly, so the item layout's root must be a RelativeLayout.
        itemLayout = (RelativeLayout) view;
        typeIcon = view.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        accountText = view.findViewById(AppUtils.getResourceId("logged_in_account_tv", "id"));
        clearButton = view.findViewById(AppUtils.getResourceId("clear_btn", "id"));
    }

    public void bind(String account, String loginType) {
        // Visitor and fq_account login types share the user icon. Any other type, including null,
        // gets the phone icon, because String.equals returns false for a null argument.
        if (AppUtils.getStringById(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType) || AppUtils.getStringById(AppUtils.getResourceId("login_type_fq_account", "string")).equals(loginType)) {
            typeIcon.setImageResource(AppUtils.getResourceId("fq_ic_user_24_selected", "drawable"));
        } else {
            typeIcon.setImageResource(AppUtils.getResourceId("fq_ic_phone_24_selected", "drawable"));
        }
        accountText.setText(account);
    }
}
