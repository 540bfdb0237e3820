package com.caldanor.lovehealthy.tianjin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the home feed. The item type (0 to 10) picks the layout in HomePageAdapter. The list
 * of rows is cached with AppStorage.writeTopic, hence Serializable.
 */
public class MultipleItem implements MultiItemEntity, Serializable {

    private final int itemType;
    private List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> itemDataList;
    /**
     * Read by type 3 rows only. Nothing sets it, so it stays null.
     */
    private HomeFragmentData.ItemBeanX.StrategyBean.ItemBean itemData;
    private boolean showTitle;
    private String titleName;

    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> getItemDataList() {
        return itemDataList;
    }

    public void setItemDataList(List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> itemDataList) {
        this.itemDataList = itemDataList;
    }

    public HomeFragmentData.ItemBeanX.StrategyBean.ItemBean getItemData() {
        return itemData;
    }

    /**
     * Read by HomePageAdapter (Java).
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Same value as isShowTitle. FragmentHome (Kotlin) writes the property as showTitle, which
     * Kotlin only maps to a getShowTitle/setShowTitle pair.
     */
    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
