package com.melritec.market.mvp.ui.widget.stockDetail.param.hor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import static com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam.*;

/** The landscape parameter panel of warrants. */
public class StockDetailParamHorWarrant extends BaseStockDetailParam {
    public StockDetailParamHorWarrant(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, OPEN, HIGH, LOW, PRE_CLOSE, AMOUNT, BALANCE, LOT_SIZE, AMPLITUDE);
    }
}
