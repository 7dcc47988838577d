/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView; no registry serves it).
 * Only the members the app calls: a dialog with one wheel (NumberPicker) per level, the second level's items
 * following the first's choice, and Cancel / OK. Item text is each item's toString().
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {

    /** OK was pressed on these indexes. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private Runnable onCancel;
    private Runnable onDismiss;
    private List<T> options1 = java.util.Collections.emptyList();
    private List<List<T>> options2 = java.util.Collections.emptyList();
    private int select1;
    private int select2;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    /** Cancel was pressed. */
    public void setOnCancelListener(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    /** Closed without a choice (back or a tap outside). */
    public void setOnDismissListener(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void show() {
        NumberPicker first = new NumberPicker(context);
        NumberPicker second = new NumberPicker(context);
        fill(first, options1, select1);
        fill(second, options2.get(first.getValue()), select2);
        first.setOnValueChangedListener((picker, oldVal, newVal) -> fill(second, options2.get(newVal), 0));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, -2, 1f));
        wheels.addView(second, new LinearLayout.LayoutParams(0, -2, 1f));
        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, (d, w) -> { if (onCancel != null) onCancel.run(); })
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    select1 = first.getValue();
                    select2 = second.getValue();
                    listener.onOptionsSelect(select1, select2, 0, wheels);
                })
                .setOnCancelListener(d -> { if (onDismiss != null) onDismiss.run(); })
                .create();
        dialog.show();
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length == 0 ? null : texts);
        picker.setValue(Math.min(Math.max(0, selected), Math.max(0, texts.length - 1)));
    }

    /** Whether the picker is showing. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the picker. */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
