/*
 * Hands the back key to the topmost visible fragment that implements BackPressHandler and lets its
 * answer decide whether the activity still handles the key.
 */
package com.talvemex.fqgamesdk.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 把返回键交给当前显示的 Fragment（实现了 BackPressHandler 的）处理
 */
public class FragmentBackHelper {

    /**
     * @return true 表示已被 Fragment 消费，Activity 不再处理
     */
    public static boolean dispatchBack(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks from the end of the manager's list to the start. Only the first matching fragment
        // is asked, so when it returns false, earlier fragments are not tried.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden() && fragment instanceof BackPressHandler) {
                return ((BackPressHandler) fragment).onBackPressed();
            }
        }
        return false;
    }
}
