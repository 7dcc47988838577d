package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;

/**
 * The small badges after a stock's name or code in a list row: held, live, delayed quote.
 */
public class StockItemIconView extends LinearLayout {

    public enum IconType {
        ICON_HODLINGS(R.string.market_stock_icon_holdings),
        ICON_LIVE(R.string.market_stock_icon_live),
        ICON_DELAY_QUOTE(R.string.market_stock_icon_delay);

        private final int textId;

        IconType(int textId) {
            this.textId = textId;
        }
    }

    public StockItemIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one badge for each type, in the given order. */
    public void setIcons(IconType... types) {
        removeAllViews();
        for (IconType type : types) {
            TextView badge = new TextView(getContext());
            badge.setText(type.textId);
            badge.setTextSize(10);
            badge.setPadding(DensityUtils.dp2px(4), 0, 0, 0);
            addView(badge);
        }
    }
}
