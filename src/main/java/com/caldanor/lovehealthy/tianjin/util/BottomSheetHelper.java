/*
 * Builds a bottom sheet from the bottom_nucleic_sheet layout and shows it as soon as the helper is
 * constructed. showSheet stores the dialog in sheetDialog, and a click on any of the four wired
 * views dismisses it through dismissSheet.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.caldanor.lovehealthy.tianjin.R;

/**
 * 底部弹窗
 */
public class BottomSheetHelper implements View.OnClickListener {
    private Context mContext;
    /**
     * Holds only the sheet created by the latest showSheet call, so dismissSheet closes just that
     * one.
     */
    private BottomSheetDialog sheetDialog;

    private void dismissSheet() {
        if (sheetDialog != null) {
            sheetDialog.dismiss();
        }
    }

    public BottomSheetHelper(Context context, int iconType, String name, String appCode, String method) {
        this.mContext = context;
        showSheet();
    }

    public void showSheet() {
        sheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);

        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_nucleic_sheet, null);
        if (sheetDialog != null && view.getParent() == null) {
            // setContentView places the view inside the sheet's container, and the next statement
            // makes that container's background transparent so that only the inflated layout's own
            // background is visible.
            sheetDialog.setContentView(view);
            //将背景设置为透明色
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
            sheetDialog.show();
        }

        ImageView mIcon = view.findViewById(R.id.s_bg_iv);
        ImageView closeIv = view.findViewById(R.id.s_close_iv);
        TextView mName = view.findViewById(R.id.s_title_tv);
        view.findViewById(R.id.li2).setOnClickListener(this);
        view.findViewById(R.id.li3).setOnClickListener(this);
        view.findViewById(R.id.li1).setOnClickListener(this);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismissSheet();
    }
}
