/*
 * Shows a drop-down panel under an anchor view that holds a four-column grid of area names. The
 * constructor stores the list and the item-click listener, inflates the layout and sizes the
 * window once. Each call to showAt builds a fresh adapter with the currently chosen area,
 * reattaches the stored listener and shows the window below the anchor. The window fills the
 * width, and its height is the screen height less 88dp and the status bar height.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.SelectAreaAdapter;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

import java.util.ArrayList;

public class AreaSelectPopup extends PopupWindow {

    private View contentView;
    private LayoutInflater inflater = null;
    private Context context;
    private BaseQuickAdapter.OnItemClickListener listener;

    private RecyclerView recyclerView;

    private ArrayList<String> areas;

    private SelectAreaAdapter adapter;

    /**
     * The context must be a BaseActivity, because setupWindow casts it to read the status bar
     * height.
     */
    public AreaSelectPopup(Context context, BaseQuickAdapter.OnItemClickListener listener, ArrayList<String> areas, String type) {

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_area_select, null);

        this.context = context;

        this.areas = areas;

        this.listener = listener;

        initViews();

        setupWindow();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recyview);

        LinearLayout layout = contentView.findViewById(R.id.btn_layout);

        // Lays the area cells out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    }

    private void setupWindow() {
        setContentView(contentView);
        // 设置PopupWindow的宽度和高度
        // 设置显示视图的高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The sum is computed in float and truncated by the cast. For example, a 2000px screen at
        // density 3 with a 75px status bar gives 2000 - 264 - 75 = 1661px.
        int screenHeight = (int)(DensityUtil.getScreenHeight(context) - DensityUtil.dpToPx(context, 88F) - ImmersionBar.getStatusBarHeight((BaseActivity)context));
        setHeight(screenHeight);
        // 设置不获取焦点
        setFocusable(false);
        // 设置显示动画
        setAnimationStyle(R.style.popup_area_select_anim);
        // 实例化一个ColorDrawable颜色为半透明黑色

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

    }

    /**
     * A new adapter is built on every call, so the highlighted area always matches the current
     * value passed here. The listener given to the constructor is attached to each new adapter
     * before the window is shown.
     */
    public void showAt(View anchor, String current) {
        adapter = new SelectAreaAdapter(R.layout.areacell, areas, current);

        adapter.setOnItemClickListener(listener);

        recyclerView.setAdapter(adapter);

        showAsDropDown(anchor, 0, 0);
    }
}
