package com.melritec.market.mvp.ui.widget.stockDetail.broker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.R;

import callback.DataCallback;

/** The head of a counter's list pages: the counter's name and its symbol. */
public class CommonStockHeadView extends LinearLayout {
    private final TextView name;
    private final TextView symbol;
    private String currentCounterId;

    public CommonStockHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_view_common_stock_head, this, true);
        name = findViewById(R.id.tv_stock_name);
        symbol = findViewById(R.id.tv_stock_code);
    }

    /** Shows the counter's symbol at once and its name when its detail is in. */
    public void setCounterId(@Nullable String counterId) {
        if (counterId == null) {
            return;
        }
        currentCounterId = counterId;
        name.setText("");
        symbol.setText(QuoteUtils.getSymbol(counterId));
        QuoteDataCenter.getInstance().getStockDetail(counterId, new DataCallback<StockDetail>() {
            @Override
            public void onSuccess(StockDetail detail) {
                if (detail != null && counterId.equals(currentCounterId)) {
                    name.setText(detail.getStock_name());
                }
            }
        });
    }
}
