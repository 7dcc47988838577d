package com.melritec.market.mvp.ui.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;

/**
 * Saving a screener that was opened from the saved ones: update it (CHOICE_UPDATE), save it
 * under a new name (CHOICE_SAVE_AS) or leave it unsaved (CHOICE_DISCARD).
 */
public class SaveFilterDialog extends BaseDialog {
    public static final int CHOICE_UPDATE = 0;
    public static final int CHOICE_DISCARD = 1;
    public static final int CHOICE_SAVE_AS = 2;

    public interface OnChoiceListener {
        void onChoice(int option);
    }

    private OnChoiceListener onChoiceListener;

    public static SaveFilterDialog newInstance() {
        return new SaveFilterDialog();
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
        this.onChoiceListener = onChoiceListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout options = new LinearLayout(inflater.getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        options.addView(option(options, R.string.market_update_filter, CHOICE_UPDATE));
        options.addView(option(options, R.string.market_save_as_filter, CHOICE_SAVE_AS));
        setTitle(R.string.market_save_filter);
        setLeftBtn(R.string.common_give_up, v -> choose(CHOICE_DISCARD));
        return options;
    }

    private TextView option(ViewGroup parent, int textRes, int choice) {
        TextView view = new TextView(parent.getContext());
        view.setText(textRes);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setMinHeight(DensityUtils.dp(44));
        view.setOnClickListener(v -> choose(choice));
        return view;
    }

    private void choose(int choice) {
        dismiss();
        if (onChoiceListener != null) {
            onChoiceListener.onChoice(choice);
        }
    }
}
