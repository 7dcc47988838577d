package com.melritec.mdtrade.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.util.StockDealStyler;
import com.melritec.trade.R;

/**
 * The trigger count of a conditional order (the order's "times", DealInfoBean.trigger_count, sent
 * with the order): how many times within one minute the price has to meet the trigger. It shows
 * the count; a tap moves it to the next one, from 1 to MAX_TIMES and round again, and the tip line
 * beside it says what the count means.
 */
public class DealTimesChangeView extends AppCompatTextView {

    /** Told the new count after a tap. */
    public interface OnTimesChangeListener {
        void onTimesChange(int times);
    }

    static final int MAX_TIMES = 5;

    private DealInfoBean dealInfo;
    private TextView tipView;
    private OnTimesChangeListener listener;

    public DealTimesChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this::onTimesClick);
    }

    /** Shows the count of [dealInfo] (1 when it has none) for the order side [tradeSide]. */
    public void bind(DealInfoBean dealInfo, @Nullable TextView tipView, @Nullable OnTimesChangeListener listener, int tradeSide) {
        this.dealInfo = dealInfo;
        this.tipView = tipView;
        this.listener = listener;
        setEnabled(dealInfo != null);
        show(getTimes());
    }

    public int getTimes() {
        String count = dealInfo == null ? null : StockDealStyler.INSTANCE.formatTriggerCount(dealInfo.trigger_count);
        return count == null || count.isEmpty() ? 1 : Integer.parseInt(count);
    }

    private void onTimesClick(View view) {
        if (dealInfo == null) {
            return;
        }
        int times = getTimes() % MAX_TIMES + 1;
        dealInfo.trigger_count = String.valueOf(times);
        show(times);
        if (listener != null) {
            listener.onTimesChange(times);
        }
    }

    private void show(int times) {
        setText(getContext().getString(R.string.trade_trigger_times_d, times));
        if (tipView != null) {
            tipView.setText(getContext().getString(R.string.trade_triggered_within_one_minute_s, String.valueOf(times)));
        }
    }
}
