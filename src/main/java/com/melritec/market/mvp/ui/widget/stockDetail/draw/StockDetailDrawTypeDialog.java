package com.melritec.market.mvp.ui.widget.stockDetail.draw;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import eventbus.EventBusHelper;
import k9.DrawTypeEvent;

/**
 * The chart's drawing-tool picker: one row per tool (DrawShapeFactory's shape types); a pick posts
 * DrawTypeEvent with the tool's shape type, which starts drawing on the chart, and closes it.
 */
public class StockDetailDrawTypeDialog extends DialogFragment {
    private static final int[] SHAPE_TYPES = {1, 2, 3, 4};

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[SHAPE_TYPES.length];
        for (int i = 0; i < SHAPE_TYPES.length; i++) {
            names[i] = getString(DrawShapeFactory.create(SHAPE_TYPES[i]).getTitleResID());
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> EventBusHelper.post(new DrawTypeEvent(String.valueOf(SHAPE_TYPES[which]))))
                .create();
    }
}
