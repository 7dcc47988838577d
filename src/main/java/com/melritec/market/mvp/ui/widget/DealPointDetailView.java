package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.lbcharts.model.TradePoint;

import java.util.Locale;

/**
 * The strip under the chart telling the user's own buys and sells at the pressed point (deal
 * points); hidden when the point has none.
 */
public class DealPointDetailView extends AppCompatTextView {

    public DealPointDetailView(Context context) {
        this(context, null);
    }

    public DealPointDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(11f);
    }

    public void bindData(String counterId, HighLightInfo info, int lineType) {
        TradePoint point = info == null ? null : info.trade_point;
        if (point == null || (point.buy_count == 0 && point.sell_count == 0)) {
            setVisibility(View.GONE);
            setOnClickListener(null);
            return;
        }
        setText(String.format(Locale.US, "B %d  S %d  >", point.buy_count, point.sell_count));
        setVisibility(View.VISIBLE);
    }
}
