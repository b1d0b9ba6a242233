/*
 * Swaps a fragment into a container view in three ways: fade plus back-stack entry, tag plus
 * back-stack entry without a transition, or fade with no back-stack entry. Each checks its
 * arguments with AppUtils.requireNonNull, then commits, which schedules the transaction on the
 * main thread instead of running it at once.
 */
package com.talvemex.fqgamesdk.utils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment,
                                       @IdRes int frameId) {
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        // addToBackStack(null) lets back undo the replace and restore the earlier fragment.
        fragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The tag lets callers find this fragment later through findFragmentByTag.
     */
    public static void replaceFragmentWithTag(@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment,
                                              @IdRes int frameId, @NonNull String tag) {
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        fragmentManager
                .beginTransaction()
                .replace(frameId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    public static void replaceFragmentNoBackStack(@NonNull FragmentManager fragmentManager,
                                                  @NonNull Fragment fragment,
                                                  @IdRes int frameId) {
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        // With no back-stack entry, back cannot restore the replaced fragment.
        fragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(frameId, fragment)
                .commit();
    }

}
