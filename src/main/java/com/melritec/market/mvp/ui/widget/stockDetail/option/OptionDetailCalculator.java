package com.melritec.market.mvp.ui.widget.stockDetail.option;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;

/**
 * Option detail module "OptionDetailCalculator" (StockDetailModuleManager). No data of its own
 * reaches it, so it stays hidden.
 */
public class OptionDetailCalculator extends BaseStockDetailView {

    public OptionDetailCalculator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
