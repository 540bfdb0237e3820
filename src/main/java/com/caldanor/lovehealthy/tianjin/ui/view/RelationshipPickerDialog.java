/*
 * Shows a bottom dialog with two linked wheel pickers for choosing a two-level relationship, which
 * it returns as "first/second". The constructor turns the beans into a list of first-level names
 * and a map from each name to its child names, then builds the dialog and binds its views. It does
 * this only when the list is non-empty; otherwise both public methods do nothing. show parses an
 * optional default, fills the wheels and binds their listeners. Moving the first wheel reloads the
 * second with that name's children.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.RelationshipBean;
import com.caldanor.lovehealthy.tianjin.util.NationPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationshipPickerDialog {
    private TextPickerView firstPicker,secondPicker;
    private TextView cancelView,confirmView,titleView;
    private Dialog dialog;
    private String title;

    private Context context;
    private boolean enabled = false;
    /**
     * index stays 0 in this class and is what confirm passes to the callback.
     */
    private int index = 0;

    private NationPicker.OnPickListener callback;

    /**
     * The current selection. These values persist across calls to show, so a later show without a
     * valid default reopens on the previous choice.
     */
    private String firstValue,secondValue;

    private List<RelationshipBean> relationships;

    protected List<String> firstItems = new ArrayList<>();
    /**
     * Keyed by first-level name, so a duplicate name keeps only the child list of the last bean
     * that carries it.
     */
    protected Map<String, List<String>> secondItems = new HashMap<>();

    public RelationshipPickerDialog(Context context, NationPicker.OnPickListener callback, List<RelationshipBean> relationships) {
        if (relationships != null && relationships.size() > 0) {
            enabled = true;

            this.context = context;

            this.callback = callback;
            this.relationships = relationships;

            fillData();
            ensureDialog();
            bindViews();
        }
    }

    public void show(String defaultLabel) {
        if (enabled) {
            enabled = true;

            // For example, "A/B" sets both values, while "A/B/C", "/B" or a label without a slash
            // are ignored and leave the previous values in place.
            if (!StringUtil.isEmpty(defaultLabel) && defaultLabel.contains("/")) {
                String[] temp = defaultLabel.split("/");

                if (temp != null && temp.length == 2
                        && !StringUtil.isEmpty(temp[0])
                        && !StringUtil.isEmpty(temp[1])
                ) {
                    firstValue = temp[0];
                    secondValue = temp[1];
                }
            }
            prepare();
            refresh();
            // The select listeners are rebound on every show, and each call replaces the ones set
            // before.
            bindListeners();
            dialog.show();
        }
    }

    private void bindListeners() {
        firstPicker.setOnSelectListener((text, index) -> {
            this.firstValue = text;
            onFirstChanged(text);
        });

        secondPicker.setOnSelectListener((text, index) -> {
            this.secondValue = text;
        });
    }

    private void animateView(View view) {
        PropertyValuesHolder a1 = PropertyValuesHolder.ofFloat("alpha", 1, 0, 1);
        PropertyValuesHolder a2 = PropertyValuesHolder.ofFloat("scaleX", 1, 1.3F, 1);
        PropertyValuesHolder a3 = PropertyValuesHolder.ofFloat("scaleY", 1, 1.3F, 1);
        ObjectAnimator.ofPropertyValuesHolder(view, a1, a2, a3).setDuration(200).start();
    }

    private void updateScrollable() {
        firstPicker.setCanScroll(firstItems.size() > 0);
        secondPicker.setCanScroll(secondItems.size() > 0);
    }

    private void prepare() {
    }

    /**
     * Assumes every bean's second list is non-null, because the inner loop iterates it directly.
     */
    private void fillData() {
        for (RelationshipBean itemBean: relationships) {
            firstItems.add(itemBean.getName());

            List<RelationshipBean.SecondRelationshipBean> secondList = itemBean.getSecondList();

            List<String> temp = new ArrayList<>();

            for (RelationshipBean.SecondRelationshipBean bean: secondList) {
                temp.add(bean.getName());
            }

            secondItems.put(itemBean.getName(), temp);
        }
    }

    private void onFirstChanged(String first) {
        // The picker keeps this same list instance from the map, so in loop mode its rotations
        // reorder the map's list too.
        this.secondPicker.setData(this.secondItems.get(first));
        this.secondPicker.setSelected(0);
        animateView(this.secondPicker);
        this.secondValue = this.secondItems.get(first).get(0);
    }

    /**
     * Builds the dialog only once. Later calls find it non-null and skip the setup.
     */
    private void ensureDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DateTimeDialog);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_relationship);
            Window window = dialog.getWindow();
            // 让对话框显示为底部
            window.setGravity(Gravity.BOTTOM);
            // 让对话框宽度与屏幕一致
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Sets the width to the screen width in pixels so that, together with bottom gravity,
            // the dialog spans the bottom edge.
            wl.width = d.widthPixels;
            window.setAttributes(wl);
        }
    }

    private void refresh() {
        refreshPickers();
    }

    private void bindViews() {
        firstPicker = dialog.findViewById(R.id.main_pv);
        secondPicker = dialog.findViewById(R.id.child_pv);
        cancelView = dialog.findViewById(R.id.text_cancel);
        confirmView = dialog.findViewById(R.id.text_confirm);
        titleView = dialog.findViewById(R.id.title);

        // The layout's own title text stays unless a non-empty title is set.
        if (!StringUtil.isEmpty(this.title)) {
            titleView.setText(this.title);
        }

        cancelView.setOnClickListener(v -> {
            dialog.dismiss();
        });

        confirmView.setOnClickListener(v -> {
            // Sends the joined string, for example "A/B", before dismissing the dialog.
            callback.onPick(firstValue + "/" + secondValue, this.index);
            dialog.dismiss();
        });
    }

    /**
     * When nothing has been chosen yet, the first wheel opens on the first name and the second on
     * that name's first child. firstValue must be a key of secondItems, because its child list is
     * read without a null check.
     */
    private void refreshPickers() {
        if (StringUtil.isEmpty(firstValue)) {
            firstValue = this.firstItems.get(0);
        }

        this.firstPicker.setData(this.firstItems);
        this.firstPicker.setSelected(firstValue);
        animateView(this.firstPicker);

        if (StringUtil.isEmpty(secondValue)) {
            secondValue = this.secondItems.get(firstValue).get(0);
        }

        this.secondPicker.setData(this.secondItems.get(firstValue));
        this.secondPicker.setSelected(secondValue);
        animateView(this.secondPicker);

        // Counts the map's keys, not the entries in the list the second wheel currently shows.
        updateScrollable();
    }

    /**
     * Loop mode also decides whether setSelected rotates the list, so call this before show for it
     * to affect the opening position.
     */
    public void setLoop(boolean loop) {
        if (enabled) {
            this.firstPicker.setIsLoop(loop);
            this.secondPicker.setIsLoop(loop);
        }
    }
}
