// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: a left icon, a middle title and a right group of title and icon. */
public interface ITitleBarLayout {
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }

    LinearLayout getRightGroup();

    TextView getRightTitle();

    ImageView getLeftIcon();

    ImageView getRightIcon();

    void setTitle(String title, POSITION position);

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);
}
