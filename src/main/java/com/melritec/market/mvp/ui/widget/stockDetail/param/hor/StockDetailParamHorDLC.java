package com.melritec.market.mvp.ui.widget.stockDetail.param.hor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import static com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam.*;

/** The landscape parameter panel of leveraged products (DLC). */
public class StockDetailParamHorDLC extends BaseStockDetailParam {
    public StockDetailParamHorDLC(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, OPEN, HIGH, LOW, PRE_CLOSE, AMOUNT, BALANCE, LOT_SIZE);
    }
}
