/*
 * A second payment screen that reuses all of LocalPayFragment's payment logic but has its own
 * layout and title; the parent's more-types link opens it. show puts the order under
 * "paymentInfo", creates a LocalPayPresenter with a RetrofitPayDataSource and this instance, and
 * swaps the screen into content_fl with its class name as the tag. Unlike the parent, it does not
 * consume back presses, and it shows a back view that pops the back stack.
 */
package com.talvemex.fqgamesdk.pay.local;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtil;

public class LocalPayMoreTypeFragment extends LocalPayFragment {

    public static LocalPayMoreTypeFragment newInstance() {
        return new LocalPayMoreTypeFragment();
    }

    public static void show(Fragment fragment, PaymentInfo paymentInfo) {
        LocalPayMoreTypeFragment instance = LocalPayMoreTypeFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putParcelable("paymentInfo", paymentInfo);
        instance.setArguments(arguments);
        RetrofitPayDataSource dataSource = new RetrofitPayDataSource();
        new LocalPayPresenter(dataSource, instance);
        FragmentUtil.replaceFragmentWithTag(fragment.getFragmentManager(), instance, AppUtils.getResourceId("content_fl", "id"), LocalPayMoreTypeFragment.class.getName());
    }

    /**
     * getFragmentManager returns null once the fragment is detached, so the pop is skipped then.
     */
    private void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    protected String getTitle() {
        return "选择支付方式";
    }

    @Override
    protected Object getLayoutSource() {
        return AppUtils.getLayoutResourceId("fq_fragment_local_pay_more_type");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    /**
     * Returning false leaves the back press unconsumed, so no exit dialog appears on this screen.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * navBackView comes from the base class; it is shown and bound to goBack only when present.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (navBackView != null) {
            navBackView.setVisibility(View.VISIBLE);
            navBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }
}
