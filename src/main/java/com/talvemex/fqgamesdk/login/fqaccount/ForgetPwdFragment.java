/*
 * Tells a user who forgot the password to contact customer service: it shows the contact from
 * AppConfig in red inside a tip sentence and offers a button that pops the back stack. When
 * destroyed, it reports to its target fragment with RESULT_OK and key_is_login_view set to true,
 * so the caller can switch to login mode. A target fragment must be set before this fragment is
 * shown.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.fragment.BaseBackFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import sdk.core.data.config.AppConfig;

public class ForgetPwdFragment extends BaseBackFragment implements View.OnClickListener {
    private TextView serviceTipView;
    private Button backLoginButton;

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_forget_pwd");
    }

    @Override
    protected String getTitle() {
        return AppUtils.getStringByName("fq_forget_pwd");
    }

    @Override
    protected void initView(View contentView) {
        serviceTipView = contentView.findViewById(AppUtils.getResourceId("please_call_customer_service_tv", "id"));
        backLoginButton = contentView.findViewById(AppUtils.getResourceId("back_login", "id"));
        bindListeners();
    }

    private void bindListeners() {
        backLoginButton.setOnClickListener(this);
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SpannableStringBuilder spannableString;
        // The is_show_customer_service_phone resource chooses the contact: a value of 1 shows
        // AppConfig.linkTel with the call wording, and any other value shows AppConfig.linkQq with
        // the contact wording.
        if ("1".equals(AppUtils.getStringById(AppUtils.getResourceId("is_show_customer_service_phone", "string")))) {
            String tipStart = AppUtils.getStringById(AppUtils.getResourceId("please_call_customer_service", "string"));
            String tipEnd = AppUtils.getStringById(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            spannableString = new SpannableStringBuilder(tipStart + AppConfig.linkTel + tipEnd);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // The red span covers only the contact inside the combined text: it starts at the end
            // of tipStart and runs for the contact's length. Example: a 5-character tipStart and
            // an 11-digit number colour characters 5 to 15. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge outside the span.
            spannableString.setSpan(foregroundColorSpan, tipStart.length(),
                    tipStart.length() + AppConfig.linkTel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String tipStart = AppUtils.getStringById(AppUtils.getResourceId("please_contact_customer_service", "string"));
            String tipEnd = AppUtils.getStringById(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            spannableString = new SpannableStringBuilder(tipStart + AppConfig.linkQq + tipEnd);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // Same span rule as the phone branch, measured with the length of linkQq.
            spannableString.setSpan(foregroundColorSpan, tipStart.length(), tipStart.length() + AppConfig.linkQq.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        serviceTipView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("back_login", "id")) {
            // Goes back to the previous screen; once this fragment is removed, onDestroy sends the
            // result to the target.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Calls the target fragment's onActivityResult directly, with the request code this
        // fragment was given and an intent asking for login mode.
        Intent intent = new Intent();
        intent.putExtra(AppUtils.getStringById(AppUtils.getResourceId("key_is_login_view", "string")), true);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
