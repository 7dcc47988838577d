package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.android.mdmarket.export.view.CommonSwitchButton;
import com.melritec.trade.R;

/** The title switch of the conditional order screen: set a condition / the conditions list. */
public class DealConditionTitleSwitchView extends LinearLayout {
    private final TextView first;
    private final TextView second;
    private CommonSwitchButton.OnSwitchSelectListener listener;

    public DealConditionTitleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        first = addTab(R.string.trade_condition_set);
        second = addTab(R.string.trade_condition_list);
        first.setOnClickListener(v -> {
            selectFirst();
            if (listener != null) listener.onFirstSelected();
        });
        second.setOnClickListener(v -> {
            selectSecond();
            if (listener != null) listener.onSecondSelected();
        });
        selectFirst();
    }

    private TextView addTab(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 8, 24, 8);
        addView(view);
        return view;
    }

    public void selectFirst() {
        first.setSelected(true);
        second.setSelected(false);
        first.setAlpha(1f);
        second.setAlpha(0.5f);
    }

    public void selectSecond() {
        first.setSelected(false);
        second.setSelected(true);
        first.setAlpha(0.5f);
        second.setAlpha(1f);
    }

    public void setSwitchSelectListener(CommonSwitchButton.OnSwitchSelectListener listener) {
        this.listener = listener;
    }
}
