// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.component.action;

/** Told which row of the list the menu was opened for, and that row's data. */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
