package com.melritec.market.mvp.ui.widget.stockDetail.param.hor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import static com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam.*;

/** The landscape parameter panel of Hong Kong virtual assets. */
public class StockDetailParamHorVAHK extends BaseStockDetailParam {
    public StockDetailParamHorVAHK(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, FICTITIOUS_ASSETS_24_HOUR_HIGH, FICTITIOUS_ASSETS_24_HOUR_LOW, FICTITIOUS_ASSETS_24_HOUR_AMOUNT, FICTITIOUS_ASSETS_24_HOUR_BALANCE, CURRENCY, FICTITIOUS_ASSETS_MAX_SUPPLY);
    }
}
