package com.melritec.market.mvp.ui.dialog;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.FilterIndicator;
import com.melritec.market.mvp.model.entity.SubIndicator;
import com.melritec.market.mvp.model.entity.TechIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one picked screener indicator in place: its min and max, each picked sub-indicator's min
 * and max, or each picked technical indicator's value. Confirm writes the fields back and reports
 * the change.
 */
public class StockFilterArgNewDialog extends BaseDialog {

    public interface OnChanged {
        void onChanged();
    }

    private FilterIndicator indicator;
    private int mode;
    private OnChanged onChanged;
    private final List<Runnable> writers = new ArrayList<>();

    public static StockFilterArgNewDialog newInstance(FilterIndicator indicator) {
        StockFilterArgNewDialog dialog = new StockFilterArgNewDialog();
        dialog.indicator = indicator;
        return dialog;
    }

    /** 1: editing an indicator already picked on the result page. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnChanged(OnChanged onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout fields = new LinearLayout(inflater.getContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        if (indicator == null) {
            return fields;
        }
        setTitle(indicator.getName());
        if (indicator.getPickedTechIndicator() != null && !indicator.getPickedTechIndicator().isEmpty()) {
            for (TechIndicator tech : indicator.getPickedTechIndicator()) {
                EditText value = field(fields, tech.getTech_name(), tech.getCustomValue() == null || tech.getCustomValue().isEmpty()
                        ? tech.getItemValue() : tech.getCustomValue());
                writers.add(() -> tech.setCustomValue(value.getText().toString().trim()));
            }
        } else if (indicator.getPickedSubIndicator() != null && !indicator.getPickedSubIndicator().isEmpty()) {
            for (SubIndicator sub : indicator.getPickedSubIndicator()) {
                EditText min = field(fields, sub.getName() + " " + fields.getContext().getString(R.string.market_filter_min), sub.getPickedMin());
                EditText max = field(fields, sub.getName() + " " + fields.getContext().getString(R.string.market_filter_max), sub.getPickedMax());
                writers.add(() -> {
                    sub.setPickedMin(min.getText().toString().trim());
                    sub.setPickedMax(max.getText().toString().trim());
                });
            }
        } else {
            EditText min = field(fields, fields.getContext().getString(R.string.market_filter_min), indicator.getPickedMin());
            EditText max = field(fields, fields.getContext().getString(R.string.market_filter_max), indicator.getPickedMax());
            min.setId(R.id.et_filter_min);
            max.setId(R.id.et_filter_max);
            writers.add(() -> {
                indicator.setPickedMin(min.getText().toString().trim());
                indicator.setPickedMax(max.getText().toString().trim());
            });
        }
        setLeftBtn(R.string.comm_cancel, v -> dismiss());
        setRightBtn(R.string.comm_confirm, v -> {
            for (Runnable writer : writers) {
                writer.run();
            }
            dismiss();
            if (onChanged != null) {
                onChanged.onChanged();
            }
        });
        return fields;
    }

    private static EditText field(LinearLayout fields, String label, String value) {
        TextView name = new TextView(fields.getContext());
        name.setText(label);
        fields.addView(name);
        EditText edit = new EditText(fields.getContext());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        edit.setText(value);
        fields.addView(edit);
        return edit;
    }
}
