package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart view's state apart from drawing: which counter, period and session type it shows, the
 * stocks laid over it, and the name frames the engine asks to show over the overlay lines.
 */
public class ChartController {

    /** What the chart view does for the controller. */
    public interface ChartEventListener {
        void onOverlayPushData(String counterId, int dataType, String pushData, String lastDone);

        void requestMinuteData(String counterId);

        String getMainCounterId();

        void onOverlayStockChanged(ChartsQuoteConfig.OverlayStockModel model, String counterId, int dismissChart);
    }

    private final List<ChartsQuoteConfig.OverlayStockModel> overlayStocks = new ArrayList<>();
    private final List<View> frames = new ArrayList<>();
    private ChartEventListener eventListener;
    private boolean overlayEnabled;
    private boolean paused;
    private String counterId = "";
    private int klineType;
    private int klineSubType;

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    public void setEventListener(ChartEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The stocks drawn over the main counter (none while overlays are off). */
    public List<ChartsQuoteConfig.OverlayStockModel> getOverlayStocks() {
        return overlayEnabled ? overlayStocks : new ArrayList<>();
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId == null ? "" : counterId;
    }

    public void setKlineType(int klineType) {
        this.klineType = klineType;
    }

    public void setKlineSubType(int klineSubType) {
        this.klineSubType = klineSubType;
    }

    /** The intraday line: each overlay stock needs its own minute data. */
    public void onMinuteSelected() {
        requestOverlayMinutes();
    }

    /** The five-day line: the overlays' minutes too. */
    public void onFiveDaySelected() {
        requestOverlayMinutes();
    }

    /** A K-line period: the overlays come with the K-lines, nothing to ask here. */
    public void onKlineSelected() {
    }

    private void requestOverlayMinutes() {
        if (eventListener == null || !overlayEnabled) {
            return;
        }
        for (ChartsQuoteConfig.OverlayStockModel model : overlayStocks) {
            if (model != null && !TextUtils.equals(model.counter_id, eventListener.getMainCounterId())) {
                eventListener.requestMinuteData(model.counter_id);
            }
        }
    }

    /**
     * Shows the overlay stock's name in its colour at the frame the engine gives ([left, top,
     * right, bottom] in dp) inside the chart container; a stock not overlaid shows nothing.
     */
    public void showFrame(JSONArray frame, String overlayCounterId, String color, ViewGroup container, Context context) {
        if (frame == null || frame.size() < 2 || container == null || paused) {
            return;
        }
        ChartsQuoteConfig.OverlayStockModel model = ChartsUtils.findOverlayStock(overlayStocks, overlayCounterId);
        if (model == null) {
            return;
        }
        TextView label = new TextView(context);
        label.setText(TextUtils.isEmpty(model.name) ? model.counter_id : model.name);
        label.setTextSize(10f);
        try {
            label.setTextColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            label.setTextColor(Color.GRAY);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(frame.getFloatValue(0));
        params.topMargin = DensityUtils.dp2px(frame.getFloatValue(1));
        container.addView(label, params);
        frames.add(label);
    }

    /** Drops the shown frames (the chart was reset or left). */
    public void clear() {
        for (View frame : frames) {
            if (frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
        }
        frames.clear();
    }

    /** Older K-lines are on their way: the frames of the old range no longer fit. */
    public void notifyLoadMore() {
        clear();
    }

    public void pauseCharts() {
        paused = true;
    }

    public void resumeCharts() {
        paused = false;
    }
}
