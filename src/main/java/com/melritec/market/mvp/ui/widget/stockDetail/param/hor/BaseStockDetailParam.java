package com.melritec.market.mvp.ui.widget.stockDetail.param.hor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam;
import com.melritec.market.mvp.ui.widget.stockDetail.param.StockDetailParamsNew;

import lb.quote.gateway.OptionDetailResponseOuterClass;
import quote.detail.QuoteListener;
import quote.detail.StockDetailView;

/**
 * The landscape page's parameter panel: one title/value row per parameter of the quote template,
 * the values worked out from the page's detail as the portrait parameter grid does.
 */
public abstract class BaseStockDetailParam extends LinearLayout implements QuoteListener {
    private final DetailParam[] params;
    private final StockDetailParamsNew.ParamsItem values;

    protected BaseStockDetailParam(Context context, @Nullable AttributeSet attrs, DetailParam... params) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.params = params;
        values = new StockDetailParamsNew.ParamsItem(context, (StockDetailView) context);
        for (DetailParam param : params) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_stock_detail_params_new, this, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(param.getTitleRes());
            addView(row);
        }
        refresh();
    }

    /** Writes each parameter's value from the page's current detail ("--" before it is in). */
    public void refresh() {
        for (int i = 0; i < params.length; i++) {
            ((TextView) getChildAt(i).findViewById(R.id.tv_content)).setText(values.getValueText(params[i]));
        }
    }

    @Override
    public void onStockDetail(StockDetail stockDetail) {
        refresh();
    }

    @Override
    public void onWarrantDetail(WarrantDetail warrantDetail) {
        refresh();
    }

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse detailResponse) {
        refresh();
    }
}
