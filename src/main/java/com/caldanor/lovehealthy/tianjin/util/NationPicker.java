package com.caldanor.lovehealthy.tianjin.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.ui.view.TextPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with one wheel over the nation names the caller loaded, in the layout and style of
 * RelationshipPickerDialog (its second wheel is hidden). Confirm reports the chosen name and its
 * position in the given list; cancel closes without a pick.
 */
public class NationPicker {

    public interface OnPickListener {
        /**
         * pos is the name's index in the list passed to the constructor.
         */
        void onPick(String name, int pos);
    }

    private final Context context;
    private final OnPickListener listener;
    private final List<String> nations;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private Dialog dialog;
    private TextPickerView pickerView;
    /** The name under the wheel's centre line. */
    private String current;

    /**
     * nations may be null or empty when the list failed to load; the picker then never opens.
     */
    public NationPicker(Context context, OnPickListener listener, List<String> nations) {
        this.context = context;
        this.listener = listener;
        this.nations = nations == null ? Collections.<String>emptyList() : new ArrayList<>(nations);
    }

    /**
     * Whether the wheel wraps around from the last name to the first. It does by default; takes
     * effect on the next show.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Whether back and outside taps close the picker; the cancel button always does. Takes effect
     * on the next show.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Opens the picker on the name at index (the first one if index is out of range). Does nothing
     * without names.
     */
    public void show(int index) {
        if (nations.isEmpty()) {
            return;
        }
        ensureDialog();
        int selected = index >= 0 && index < nations.size() ? index : 0;
        current = nations.get(selected);
        pickerView.setIsLoop(cyclic);
        // A copy, because a looping wheel rotates the list it holds, while the reported position
        // must be the one in the caller's list.
        pickerView.setData(new ArrayList<>(nations));
        pickerView.setSelected(selected);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Same as show(index), the name AddCustomFragment uses.
     */
    public void setSelectedIndex(int index) {
        show(index);
    }

    private void ensureDialog() {
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(context, R.style.DateTimeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_relationship);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        pickerView = dialog.findViewById(R.id.main_pv);
        dialog.findViewById(R.id.child_pv).setVisibility(View.GONE);
        TextView titleView = dialog.findViewById(R.id.title);
        titleView.setText("选择民族");
        pickerView.setOnSelectListener((text, index) -> current = text);
        dialog.findViewById(R.id.text_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.text_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPick(current, nations.indexOf(current));
        });
    }
}
