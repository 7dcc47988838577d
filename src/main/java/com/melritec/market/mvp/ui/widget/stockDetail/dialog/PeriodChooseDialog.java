package com.melritec.market.mvp.ui.widget.stockDetail.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.core.uitls.DensityUtils;

/** The list of the chart's other periods (minutes, hours, season); a tap picks one and closes. */
public class PeriodChooseDialog extends DialogFragment {
    private static final int[] PERIODS = {2, 3, 10, 20, 45, 60, 120, 180, 240, 3500};

    public interface OnPeriodSelectedListener {
        void onPeriodSelected(PopupListItemBean period);
    }

    private OnPeriodSelectedListener listener;

    public static PeriodChooseDialog newInstance(boolean landscape, String symbol, int currentPeriod, boolean usStock) {
        PeriodChooseDialog dialog = new PeriodChooseDialog();
        Bundle args = new Bundle();
        args.putBoolean("landscape", landscape);
        args.putString("symbol", symbol);
        args.putInt("period", currentPeriod);
        args.putBoolean("us", usStock);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnPeriodSelectedListener(OnPeriodSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String symbol = args.getString("symbol");
        int current = args.getInt("period");
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(12f);
        for (int period : PERIODS) {
            if (!CommonConst.PeriodConst.isPeriodAvailable(symbol, period)) {
                continue;
            }
            PopupListItemBean item = new PopupListItemBean(CommonConst.PeriodConst.getPeriodLabel(period), period, period == current);
            TextView row = new TextView(inflater.getContext());
            row.setText(item.getDisplayStr());
            row.setSelected(item.isChecked());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPeriodSelected(item);
                }
                dismissAllowingStateLoss();
            });
            list.addView(row);
        }
        return list;
    }
}
