/*
 * Helps build the minute chart. It scales values by the number of auxiliary indicators, builds the
 * time-axis labels and decides whether the auxiliary indicator area is shown, using
 * ChartSettingsStore, SharedPrefs and QuoteUtils.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.entity.StockTimesShares;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;

import prefs.SharedPrefs;

public class StockTimesHelper {

    public static float scaleByIndicatorCount(float value) {
        // With no auxiliary minute indicators configured, the result is 0.
        return value * ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators().size();
    }

    public static int getIndicatorValue(int type, String market, int defaultVal) {
        return QuoteUtils.getIndicatorValue(type, market, defaultVal);
    }

    public static SparseArray<String> buildTimeAxisLabels(String market, int type, @Nullable StockTimesSharesData data, int multiplier) {
        // Label keys start at 1. With data, each point adds multiplier to the key, so a multiplier
        // of 2 gives keys 1, 3 and 5.
        SparseArray<String> timeData = new SparseArray<>();

        int labelCount = 5;
        int position = 1;

        if (data != null) {
            for (StockTimesShares timesShares : data.getTimeshares()) {
                // Dates are in seconds and are converted to milliseconds before formatting.
                long dateMillis = NumberUtils2.parseLong(timesShares.getDate()) * 1000L;
                String timeText = DateUtils.formatTime(dateMillis);
                timeData.put(position, timeText);
                position += multiplier;
            }
        } else {
            // Without data, five "--" labels are spaced by the step QuoteUtils gives for this type
            // and market.
            int singleMultiplier = QuoteUtils.getLabelStep(type, QuoteUtils.getMarketType(market), -1);
            for (int i = 0; i < labelCount; i++) {
                timeData.put(position, "--");
                position += singleMultiplier;
            }
        }
        return timeData;
    }

    public static int getIndicatorStep(int type, String market, int baseStep, int scale) {
        return QuoteUtils.getIndicatorStep(type, market, baseStep, scale);
    }

    public static boolean isAuxiliaryIndicatorVisible(int indicatorType) {
        // Types 0 and 50 read four minute-chart flags that default to true, so the area stays
        // visible unless all four are stored as false. Other types are visible when any
        // sub-indicator is configured.
        if (indicatorType == 0 || indicatorType == 50) {
            return SharedPrefs.getBoolean("auxiliary_volume_visible_minute", true)
                    || SharedPrefs.getBoolean("auxiliary_macd_visible_minute", true)
                    || SharedPrefs.getBoolean("auxiliary_kdj_visible_minute", true)
                    || SharedPrefs.getBoolean("auxiliary_rsi_visible_minute", true);
        } else {
            return ChartSettingsStore.getInstance().getSubIndicators().size() != 0;
        }
    }
}
