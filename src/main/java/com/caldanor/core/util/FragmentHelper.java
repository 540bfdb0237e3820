package com.caldanor.core.util;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.core.AnimRes;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment transactions for the pages that stack fragments in one container. Commits allow state
 * loss because most of them run from network callbacks.
 */
public class FragmentHelper {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void addFragment(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
        add(containerId, fm, fragment, null, addToBackStack, false);
    }

    /**
     * Like addFragment, with the new page sliding in from the right and back out on pop.
     */
    public static void addFragmentWithAnimation(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
        add(containerId, fm, fragment, null, addToBackStack, true);
    }

    /**
     * Pops one back stack entry if there is one. Returns true when there was nothing to pop, so the
     * caller may finish its activity instead.
     */
    public static boolean popBackStackIfNeeded(FragmentManager fm) {
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return false;
        }
        return true;
    }

    /**
     * Runs the task on a single background worker, in posting order. The callers do blocking work
     * here (image loads with Glide's get(), clearing files) and report back through a Handler.
     */
    public static void postToMain(Runnable task) {
        WORKER.execute(task);
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Adds the fragment on top of what the container holds. The tag, which defaults to the class
     * name, is also the back stack entry's name.
     */
    static void add(int containerId, FragmentManager fm, Fragment fragment, String tag,
                    boolean addToBackStack, boolean animate) {
        if (fm == null || fragment == null) {
            return;
        }
        if (tag == null) {
            tag = fragment.getClass().getSimpleName();
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(AnimRes.right_in, AnimRes.left_out, AnimRes.left_in, AnimRes.right_out);
        }
        ft.add(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }
}
