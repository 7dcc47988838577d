package com.melritec.market.mvp.ui.widget.stockDetail.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.lbcharts.model.Kline;
import com.melritec.lib.lbcharts.model.Minute;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import quote.detail.StockQuote;

/**
 * The chart's crosshair panel: the figures of the pressed candle or minute, shown over the
 * period row while the crosshair is up.
 */
public class StockInfoPopupWindow extends PopupWindow {
    private final StockQuote stockQuote;
    private final TextView content;

    public StockInfoPopupWindow(Context context, StockQuote stockQuote) {
        super(context);
        this.stockQuote = stockQuote;
        content = new TextView(context);
        content.setTextSize(11f);
        content.setTextColor(Color.DKGRAY);
        int padding = DensityUtils.dp2px(6f);
        content.setPadding(padding, padding, padding, padding);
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

    /** The pressed minute: time, price, average, volume and turnover. */
    public void showMinute(HighLightInfo info, View anchor, int amountPrecision) {
        if (info == null || info.minute == null) {
            return;
        }
        Minute minute = info.minute;
        String text = time(minute.timestamp, "HH:mm")
                + "  " + ChartFormatter.formatPrice(minute.price, 3)
                + "  " + ChartFormatter.formatPrice(minute.avg, 3)
                + "  " + ChartFormatter.format(minute.amount, amountPrecision)
                + "  " + ChartFormatter.formatWithUnit(minute.balance, true);
        show(text, anchor);
    }

    /** The pressed candle: date, open, high, low, close, change against the previous close. */
    public void showKline(int klineType, HighLightInfo info, View anchor, int priceDecimals, String lastDone) {
        if (info == null || info.kline == null) {
            return;
        }
        Kline kline = info.kline;
        float change = kline.prev_close == 0f ? 0f : (kline.close - kline.prev_close) / kline.prev_close * 100f;
        String text = time(kline.timestamp, klineType < 1000 && klineType != 0 ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd")
                + "  O " + ChartFormatter.formatPrice(kline.open, priceDecimals)
                + "  H " + ChartFormatter.formatPrice(kline.high, priceDecimals)
                + "  L " + ChartFormatter.formatPrice(kline.low, priceDecimals)
                + "  C " + ChartFormatter.formatPrice(kline.close, priceDecimals)
                + "  " + String.format(Locale.US, "%+.2f%%", change);
        show(text, anchor);
    }

    /** The interval picked for statistics: its span, change, high and low (the engine's JSON). */
    public void showStatistic(String statisticJson, View anchor, int priceDecimals) {
        com.alibaba.fastjson.JSONObject statistic = com.alibaba.fastjson.JSON.parseObject(statisticJson);
        if (statistic == null) {
            return;
        }
        String text = time(statistic.getLongValue("start_time"), "yyyy/MM/dd")
                + " - " + time(statistic.getLongValue("end_time"), "yyyy/MM/dd")
                + "  " + String.format(Locale.US, "%+.2f%%", statistic.getFloatValue("change_percent"))
                + "  H " + ChartFormatter.formatPrice(statistic.getFloatValue("high"), priceDecimals)
                + "  L " + ChartFormatter.formatPrice(statistic.getFloatValue("low"), priceDecimals);
        show(text, anchor);
    }

    private void show(String text, View anchor) {
        content.setText(text);
        if (!isShowing() && anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, 0, -anchor.getHeight());
        }
    }

    private static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
