package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.android.mdmarket.export.view.CommonSwitchButton;
import com.melritec.mdtrade.data.entity.DealConditionInfoBean;
import com.melritec.trade.R;

/** The trigger direction of a conditional order: the price rises to (1) or falls to (2) the trigger. */
public class DealConditionDirectionSwitchView extends LinearLayout {
    private final TextView up;
    private final TextView down;
    private CommonSwitchButton.SwitchSelectListener listener;
    private int direction = 1;

    public DealConditionDirectionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        up = addSide(R.string.trade_condition_rise_to, 1);
        down = addSide(R.string.trade_condition_fall_to, 2);
        refresh();
    }

    private TextView addSide(int text, int value) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setOnClickListener(v -> select(value));
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void select(int value) {
        if (value == direction) return;
        direction = value;
        refresh();
        if (listener == null) return;
        if (value == 1) {
            listener.onSwitchUp();
        } else {
            listener.onSwitchDown();
        }
    }

    private void refresh() {
        up.setSelected(direction == 1);
        down.setSelected(direction == 2);
        up.setAlpha(direction == 1 ? 1f : 0.5f);
        down.setAlpha(direction == 2 ? 1f : 0.5f);
    }

    public void setData(DealConditionInfoBean info) {
        if (info != null && info.dealConditionDirection == 0) info.dealConditionDirection = 1;
        direction = info == null || info.dealConditionDirection != 2 ? 1 : 2;
        refresh();
    }

    public void setSwitchSelectListener(CommonSwitchButton.SwitchSelectListener listener) {
        this.listener = listener;
    }
}
