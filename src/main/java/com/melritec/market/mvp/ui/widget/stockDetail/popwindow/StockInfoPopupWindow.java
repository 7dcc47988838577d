package com.melritec.market.mvp.ui.widget.stockDetail.popwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.market.mvp.ui.fragment.KlineHighlightDetailHorView;
import com.melritec.market.mvp.ui.fragment.KlineHighlightDetailView;
import com.melritec.market.mvp.ui.fragment.MinuteHighlightDetailHorView;
import com.melritec.market.mvp.ui.fragment.MinuteHighlightDetailView;

import quote.detail.StockQuote;

/**
 * The chart's crosshair panel over the period row while the crosshair is up: the pressed minute
 * in {@link MinuteHighlightDetailView}, the pressed candle or the picked interval's statistics in
 * {@link KlineHighlightDetailView}; on the landscape page the pressed minute or candle in one row
 * ({@link MinuteHighlightDetailHorView}, {@link KlineHighlightDetailHorView}).
 */
public class StockInfoPopupWindow extends PopupWindow {
    private final StockQuote stockQuote;
    private final FrameLayout content;
    private final KlineHighlightDetailView klineDetail;
    private final MinuteHighlightDetailView minuteDetail;
    private final KlineHighlightDetailHorView klineRow;
    private final MinuteHighlightDetailHorView minuteRow;
    private int klineType;

    public StockInfoPopupWindow(Context context, StockQuote stockQuote) {
        super(context);
        this.stockQuote = stockQuote;
        content = new FrameLayout(context);
        klineDetail = new KlineHighlightDetailView(context, null);
        minuteDetail = new MinuteHighlightDetailView(context, null);
        klineRow = new KlineHighlightDetailHorView(context, null);
        minuteRow = new MinuteHighlightDetailHorView(context, null);
        content.addView(klineDetail);
        content.addView(minuteDetail);
        content.addView(klineRow);
        content.addView(minuteRow);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(false);
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void dismissPopup() {
        dismiss();
    }

    /** The pressed minute: against the counter's previous close, its volume with the counter's amount digits. */
    public void showMinute(HighLightInfo info, View anchor, int amountPrecision) {
        if (info == null || info.minute == null) {
            return;
        }
        if (isLandscape()) {
            minuteRow.bindHighlight(stockQuote.getSymbol(), info, NumberFormatUtils.getDecimalFormat(3), true, amountPrecision);
            show(minuteRow, anchor);
            return;
        }
        minuteDetail.showHighlight(stockQuote.getSymbol(), info, (float) NumberUtils2.parseDouble(stockQuote.getPreClose()),
                NumberFormatUtils.getDecimalFormat(3), true, amountPrecision, stockQuote.getSubMarket());
        show(minuteDetail, anchor);
    }

    /** The pressed candle of the period: its change and its distance from the last price. */
    public void showKline(int klineType, HighLightInfo info, View anchor, int priceDecimals, String lastDone) {
        if (info == null || info.kline == null) {
            return;
        }
        this.klineType = klineType;
        if (isLandscape()) {
            klineRow.bindKlineHighlight(klineType, info, NumberFormatUtils.getDecimalFormat(priceDecimals),
                    stockQuote.getSymbol(), priceDecimals, stockQuote.getAmountPrecision());
            show(klineRow, anchor);
            return;
        }
        klineDetail.showHighlightInfo(klineType, info, NumberFormatUtils.getDecimalFormat(priceDecimals),
                stockQuote.getSymbol(), priceDecimals, stockQuote.getAmountPrecision(), lastDone);
        show(klineDetail, anchor);
    }

    /** The interval picked for statistics (the engine's JSON). */
    public void showStatistic(String statisticJson, View anchor, int priceDecimals) {
        klineDetail.showStatisticInfo(statisticJson, klineType, NumberFormatUtils.getDecimalFormat(priceDecimals),
                stockQuote.getSymbol(), priceDecimals, stockQuote.getAmountPrecision());
        show(klineDetail, anchor);
    }

    private boolean isLandscape() {
        return content.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void show(View panel, View anchor) {
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(content.getChildAt(i) == panel ? View.VISIBLE : View.GONE);
        }
        if (!isShowing() && anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, 0, -anchor.getHeight());
        }
    }
}
