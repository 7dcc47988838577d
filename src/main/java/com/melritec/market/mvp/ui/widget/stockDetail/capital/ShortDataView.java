package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.mvp.model.entity.ShortSellData;

import java.util.List;

/**
 * Rows of short-sell deals or holdings: date, amount and ratio of each record, optionally under a
 * title row.
 */
public class ShortDataView extends LinearLayout {
    private LbShortSellView.ShortSellType type = LbShortSellView.ShortSellType.SHORT_DEAL;
    private String title;

    public ShortDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowTitle(boolean showTitle, @Nullable String title) {
        this.title = showTitle ? title : null;
    }

    /**
     * Deals show the close of the day, holdings the average cost; US lists are the same columns.
     */
    public void configure(LbShortSellView.ShortSellType type, boolean isUs) {
        this.type = type;
    }

    public void setData(List<ShortSellData> list) {
        removeAllViews();
        if (title != null) {
            addRow(title);
        }
        if (list == null) {
            return;
        }
        for (ShortSellData data : list) {
            String price = type == LbShortSellView.ShortSellType.SHORT_HOLD ? data.getCost() : data.getClose();
            addRow(DateUtils.format(NumberUtils2.parseLong(data.getTimestamp()) * 1000L, "yyyy-MM-dd")
                    + "  " + price + "  " + data.getAmount() + "  "
                    + NumberUtils2.formatFloat(100.0 * NumberUtils2.parseDouble(data.getRate()), 2) + "%");
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }
}
