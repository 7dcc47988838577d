package com.melritec.market.mvp.ui.widget.stockDetail.param.hor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import static com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam.*;

/** The landscape parameter panel of stocks and ETFs. */
public class StockDetailParamHorStEtf extends BaseStockDetailParam {
    public StockDetailParamHorStEtf(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, OPEN, HIGH, LOW, PRE_CLOSE, AMOUNT, BALANCE, MARKET_VALUE, PE_TTM, TUROVER_RATIO, AMPLITUDE, HIGH_52_WEEK, LOW_52_WEEK);
    }
}
