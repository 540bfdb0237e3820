// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit;

/** The TUIKit resources the app names, pointing at the app's own. */
public final class R {
    public static final class color {
        public static final int color_2A8BFF = com.caldanor.lovehealthy.tianjin.R.color.color_2A8BFF;
        public static final int white = com.caldanor.lovehealthy.tianjin.R.color.white;
    }

    public static final class id {
        public static final int tv_name = com.caldanor.lovehealthy.tianjin.R.id.tv_name;
        public static final int tv_time = com.caldanor.lovehealthy.tianjin.R.id.tv_time;
        public static final int pop_menu_list = com.caldanor.lovehealthy.tianjin.R.id.pop_menu_list;
    }

    public static final class layout {
        public static final int pop_menu_layout = com.caldanor.lovehealthy.tianjin.R.layout.pop_menu_layout;
    }
}
