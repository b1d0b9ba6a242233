/*
 * Title fragment that shows the navigation back image and pops the fragment back stack when it is
 * clicked, while onBackPressed returns false instead of the parent's true.
 */
package com.talvemex.fqgamesdk.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseBackFragment extends BaseTitleFragment {

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, which hides the image, so it ends up visible; the layout must contain
        // the back image or this dereference fails.
        navBackView.setVisibility(View.VISIBLE);
        navBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    protected void onBackClick() {
        // The manager is null when the fragment is not attached, in which case the click does
        // nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
