package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.trade.R;

/** The Buy / Sell switch of an order form: the picked side is the deal's orderAction (1 buy, 2 sell). */
public class DealDirectionSwitchView extends LinearLayout {
    public interface SwitchDealDirectionListener {
        void onDirectionSwitched(int orderAction);
    }

    private final TextView buy;
    private final TextView sell;
    private SwitchDealDirectionListener listener;
    private int orderAction = 1;

    public DealDirectionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buy = addSide(R.string.common_buy, 1);
        sell = addSide(R.string.common_sell, 2);
        refresh();
    }

    private TextView addSide(int text, int action) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setOnClickListener(v -> select(action));
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void select(int action) {
        if (action == orderAction) return;
        orderAction = action;
        refresh();
        if (listener != null) listener.onDirectionSwitched(action);
    }

    private void refresh() {
        buy.setSelected(orderAction == 1);
        sell.setSelected(orderAction == 2);
        buy.setAlpha(orderAction == 1 ? 1f : 0.5f);
        sell.setAlpha(orderAction == 2 ? 1f : 0.5f);
    }

    public void bindDealInfo(DealInfoBean dealInfo) {
        orderAction = dealInfo == null || dealInfo.orderAction != 2 ? 1 : 2;
        refresh();
    }

    public void setSwitchDealDirectionListener(SwitchDealDirectionListener listener) {
        this.listener = listener;
    }
}
