/*
 * Calls the owning fragment's lazyLoad whenever its view is prepared, its user-visible hint is
 * true and the owner has lazy loading enabled. The fragment forwards its lifecycle and visibility
 * callbacks here, and each of them rechecks those three conditions. A hidden-state change is
 * turned into a visibility-hint change on the fragment, which then comes back through
 * onUserVisibleChanged.
 */
package com.caldanor.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * <p>概要：懒加载代理类</p>
 */
public class LazyLoadDelegate {
    private Fragment fragment;
    private ImmersionOwner owner;

    //Fragment的View加载完毕的标记
    private boolean isPrepared;

    /**
     * The owner is the same object as the fragment, cast. A fragment that does not implement
     * ImmersionOwner fails here with IllegalArgumentException.
     */
    public LazyLoadDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        owner = (ImmersionOwner) fragment;
    }

    private void dispatchLazyLoad() {
        if (null != fragment && isPrepared && fragment.getUserVisibleHint() && owner.isLazyLoadEnabled()) {
            owner.lazyLoad();
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isPrepared = true;
        //UI加载完毕判断
        dispatchLazyLoad();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatchLazyLoad();
    }

    /**
     * After release the fragment is null, so dispatchLazyLoad and onHiddenChanged do nothing.
     */
    public void release() {
        this.fragment = null;
        this.owner = null;
    }

    public void onHiddenChanged(boolean hidden) {
        if (null != fragment) {
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        dispatchLazyLoad();
    }
}
