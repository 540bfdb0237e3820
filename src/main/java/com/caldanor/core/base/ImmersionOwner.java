/*
 * Declares how a fragment supplies its lazy-load step and says whether lazy loading applies.
 */
package com.caldanor.core.base;

/**
 * 懒加载接口
 */
public interface ImmersionOwner {
    void lazyLoad();

    boolean isLazyLoadEnabled();
}
