package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;

/**
 * Option detail module "OptionDetailOrderBookView" (StockDetailModuleManager). No depth of its
 * own reaches it, so it stays hidden.
 */
public class OptionDetailOrderBookView extends BaseStockDetailView {

    public OptionDetailOrderBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
