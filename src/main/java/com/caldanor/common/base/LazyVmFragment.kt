/*
 * Fragment that calls lazyLoad once per view lifetime, on the first onResume while not hidden;
 * onDestroyView clears the flag, so a recreated view loads again.
 */
package com.caldanor.common.base

import android.os.Bundle

/**
 * desc   : 基类Fragment
 */
abstract class LazyVmFragment : BaseVmFragment() {

    private var mLazyLoaded = false


    override fun onDestroyView() {
        super.onDestroyView()
        mLazyLoaded = false
    }

    override fun onResume() {
        super.onResume()
        //只加载一次
        if (!mLazyLoaded && !isHidden) {
            lazyLoad()
            mLazyLoaded = true
        }
    }

    /**
     * 懒加载，子类在此方法中写逻辑
     */
    open fun lazyLoad() {}

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {}
}
