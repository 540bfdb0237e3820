// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.github.CymChad), which no registry here serves.
package com.chad.library.adapter.base.entity;

/**
 * A row of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its item type picks
 * the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
