package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;

import java.util.List;

/**
 * The quote tab's order book: the counter's bid and ask levels (price, volume) side by side, as
 * its detail brings them. Indices have no book, and a counter without levels hides it.
 */
public class StockDetailOrderBookView extends BaseStockDetailConstraintView {
    private final LinearLayout rows;

    public StockDetailOrderBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    @Override
    public void onStockDetailUpdated(StockDetail stockDetail) {
        List<StockBidAskDepths> bids = stockDetail.getBid_depths();
        List<StockBidAskDepths> asks = stockDetail.getAsk_depths();
        int levels = Math.max(bids == null ? 0 : bids.size(), asks == null ? 0 : asks.size());
        if (QuoteUtils.isIndex(getCounterId()) || levels == 0) {
            setVisibility(GONE);
            return;
        }
        rows.removeAllViews();
        for (int i = 0; i < levels; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.addView(level(bids, i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(level(asks, i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            rows.addView(row);
        }
        setVisibility(VISIBLE);
    }

    private TextView level(List<StockBidAskDepths> side, int index) {
        TextView cell = new TextView(getContext());
        if (side != null && index < side.size()) {
            StockBidAskDepths depth = side.get(index);
            cell.setText(depth.getPrice() + "  " + depth.getVolume());
        }
        return cell;
    }
}
