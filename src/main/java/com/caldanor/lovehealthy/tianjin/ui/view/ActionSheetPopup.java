/*
 * Shows a full-screen action sheet built from one layout with up to three option rows and a cancel
 * row. The constructor inflates the layout and hides each disabled option together with its
 * separator. It routes all three option clicks to one caller-supplied listener and wires cancel to
 * dismiss. The window covers the screen with a translucent black backdrop, and a touch on the
 * content that no child consumes closes it when the finger lifts.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.lovehealthy.tianjin.R;

public class ActionSheetPopup extends PopupWindow {
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView cancelText;

    private View contentView;

    public ActionSheetPopup(Activity activity, View.OnClickListener listener, boolean firstText, boolean secondText, boolean thirdText) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_actionsheet, null);

        this.firstText = (TextView) contentView.findViewById(R.id.text_first);
        this.secondText = (TextView) contentView.findViewById(R.id.text_second);
        this.thirdText = (TextView) contentView.findViewById(R.id.text_third);
        this.cancelText = (TextView) contentView.findViewById(R.id.btn_cancel);

        // The boolean parameters shadow the TextView fields of the same names, so the fields are
        // reached through this.
        if (!firstText) {
            this.firstText.setVisibility(View.GONE);

            contentView.findViewById(R.id.item_first_sepetator).setVisibility(View.GONE);
        }

        if (!secondText) {
            this.secondText.setVisibility(View.GONE);

            contentView.findViewById(R.id.item_second_sepetator).setVisibility(View.GONE);
        }

        if (!thirdText) {
            this.thirdText.setVisibility(View.GONE);

            contentView.findViewById(R.id.item_third_sepetator).setVisibility(View.GONE);
        }

        this.cancelText
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // One listener serves all three rows, so it must tell them apart by the View it receives;
        // hidden rows keep the listener but cannot be tapped.
        this.firstText.setOnClickListener(listener);

        this.secondText.setOnClickListener(listener);

        this.thirdText.setOnClickListener(listener);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A focusable popup receives key events, so the back key can dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.popup_actionsheet_anim);

        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // With clipping off, the window may extend past the screen edges, so the backdrop can
        // cover areas such as the status bar.
        setClippingEnabled(false);

        // Touches that no child consumes, such as those on the backdrop, reach this listener. It
        // returns true for every event and dismisses on each ACTION_UP, wherever the finger lifts.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }
}
