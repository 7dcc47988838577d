package com.melritec.market.mvp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.market.R;

/**
 * Names a screener before it is saved: the name field (pre-filled with the given name), Cancel
 * and Save.
 */
public class CreateStockFilterDialog extends BaseDialog {

    public interface OnCreateListener {
        void onSuccess(String title);

        void onCancel();
    }

    private OnCreateListener onCreateListener;

    public static CreateStockFilterDialog newInstance(String title) {
        CreateStockFilterDialog dialog = new CreateStockFilterDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCreateListener(OnCreateListener onCreateListener) {
        this.onCreateListener = onCreateListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        EditText name = new EditText(inflater.getContext());
        name.setId(R.id.et_filter_name);
        name.setHint(R.string.market_filter_name_hint);
        name.setSingleLine();
        if (getArguments() != null) {
            name.setText(getArguments().getString("title"));
        }
        setTitle(R.string.market_save_filter);
        setLeftBtn(R.string.comm_cancel, v -> {
            dismiss();
            if (onCreateListener != null) {
                onCreateListener.onCancel();
            }
        });
        setRightBtn(R.string.common_save, v -> {
            dismiss();
            if (onCreateListener != null) {
                onCreateListener.onSuccess(name.getText().toString().trim());
            }
        });
        return name;
    }
}
