package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberUtils2;

import quote.Quote2;
import quote.QuoteData;

/**
 * The values of the short-sell chart's selected day: date, price, short volume and, for deals,
 * the short ratio; the rise colour of the day tints a deal's text.
 */
public class ShortSellMarkerView extends AppCompatTextView {
    private String exchange = "";

    public ShortSellMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindSelection(String counterId, float ratio, Quote2 selected, int raiseColor) {
        setText(describe(selected) + "  " + NumberUtils2.formatFloat(ratio, 2) + "%");
        setTextColor(raiseColor);
    }

    public void bindHoldSelection(String counterId, float ratio, Quote2 selected, boolean isJustSelected) {
        setText(describe(selected));
    }

    /**
     * US deals counted on one exchange only are labelled with it.
     */
    public void setExchangeFilter(boolean onlyNasdaq, boolean onlyNyse) {
        exchange = onlyNasdaq ? "NASDAQ " : onlyNyse ? "NYSE " : "";
    }

    private String describe(Quote2 selected) {
        String date = DateUtils.format(selected.getTime(), "yyyy-MM-dd");
        if (!(selected instanceof QuoteData)) {
            return date;
        }
        QuoteData day = (QuoteData) selected;
        return date + "  " + day.getFormattedPrice() + "  " + exchange + day.getVolume();
    }
}
