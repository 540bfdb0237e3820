package com.caldanor.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment and back-key helpers of the consultation pages. Adding and popping go through
 * {@link FragmentHelper}.
 */
public class FragmentUtil {

    public static void addFragment(int containerId, FragmentManager fm, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentHelper.add(containerId, fm, fragment, tag, addToBackStack, false);
    }

    public static void addFragment(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
        FragmentHelper.add(containerId, fm, fragment, null, addToBackStack, false);
    }

    public static void replaceFragment(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
        if (fm == null || fragment == null) {
            return;
        }
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides the fragments shown in the container and shows this one, adding it first if needed.
     */
    public static void showFragment(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
        if (fm == null || fragment == null) {
            return;
        }
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    public static void popBackStack(FragmentManager fm) {
        FragmentHelper.popBackStackIfNeeded(fm);
    }

    public static void popFragment(FragmentManager fm) {
        popBackStack(fm);
    }

    /**
     * True when the back stack is empty. Otherwise its top entry is popped and false returned.
     */
    public static boolean canFinish(FragmentManager fm) {
        return FragmentHelper.popBackStackIfNeeded(fm);
    }

    /**
     * Back key of the chat page: when fragments are stacked over the chat, the keyboard is closed
     * and the top one popped, and true is returned.
     */
    public static boolean interceptBack(FragmentActivity activity, View chatLayout) {
        if (activity == null) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        if (chatLayout != null) {
            hideSoftInput(activity, chatLayout);
        }
        fm.popBackStack();
        return true;
    }

    /**
     * Returns true when the soft keyboard was showing and has been closed.
     */
    public static boolean hideSoftInput(Context context, EditText editText) {
        return hideSoftInput(context, (View) editText);
    }

    public static boolean checkAndHideKeyboard(Context context, EditText editText) {
        return hideSoftInput(context, editText);
    }

    private static boolean hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        boolean hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
        return hidden;
    }
}
