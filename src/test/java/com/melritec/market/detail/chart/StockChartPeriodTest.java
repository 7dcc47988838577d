package com.melritec.market.detail.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.KlineTypeSelectorHorizontal;
import com.melritec.market.mvp.ui.widget.MinuteTechIndicatorSelectorViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.HistoryTimelineData;
import com.melritec.market.mvp.ui.widget.stockDetail.HistoryTimelineView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLbMinuteKlineViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.popwindow.StockInfoPopupWindow;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.lib.lbcharts.ChartsBridge;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.xgchart.XGSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import eventbus.EventBusHelper;
import stats.ChartClickEvent;
import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The stock detail's chart (route /stock/detail) opens on the counter's minute line from the
 * server, "Day" in its period selector loads the counter's daily K-lines from the server, an
 * indicator picked under the minute line adds its sub-chart below it, and a day chart's sub-chart
 * legend opens the indicator sheet on the sub indicators.
 */
@RunWith(RobolectricTestRunner.class)
public class StockChartPeriodTest {
    private static final String HK = "ST/HK/700";

    /** Runs what the last tap left on the main looper (ButterKnife's click debounce turns back on there). */
    @After
    public void noPanel() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static StockDetailLbMinuteKlineViewOpenGL openChart() throws InterruptedException {
        StandInServer.shared().reset();
        Postcard route = ARouter.getInstance().build("/stock/detail").withString("id", HK);
        LogisticsCenter.completion(route);
        DynamicStockDetailActivity activity = Robolectric.buildActivity(DynamicStockDetailActivity.class,
                new Intent().putExtras(route.getExtras())).setup().get();
        View root = activity.getWindow().getDecorView();
        MainLooper.waitUntil(() -> find(root, StockDetailLbMinuteKlineViewOpenGL.class) != null
                && KLineDataCenter.getInstance().checkSourceDataExist(HK, 0, 0, 0, false));
        StockDetailLbMinuteKlineViewOpenGL chart = find(root, StockDetailLbMinuteKlineViewOpenGL.class);
        assertNotNull(chart);
        return chart;
    }

    private static int klineCalls(int klineType) {
        int n = 0;
        for (StandInServer.Req r : StandInServer.shared().calls) {
            if (r.path.equals("/v1/quote/kline/source") && String.valueOf(klineType).equals(r.param("kline_type"))) n++;
        }
        return n;
    }

    @Test
    public void opensOnTheMinuteLineOfTheDay() throws InterruptedException {
        openChart();
        String minutes = KLineDataCenter.getInstance().getSourceData(HK, 0, 0, 0, false);
        // The server's 30 minute trades of the day, in one day of the time-share answer.
        assertEquals(30, JSON.parseObject(minutes).getJSONArray("timeshares").getJSONObject(0).getJSONArray("minutes").size());
        assertEquals(0, klineCalls(1000));
    }

    @Test
    public void dayLoadsTheDailyKlinesFromTheServer() throws InterruptedException {
        StockDetailLbMinuteKlineViewOpenGL chart = openChart();
        KlineTypeSelectorHorizontal selector = find(chart, KlineTypeSelectorHorizontal.class);
        selector.findViewById(R.id.tv_hs_1day).performClick();
        KLineDataCenter data = KLineDataCenter.getInstance();
        int adjust = ChartSettingsStore.getInstance().getRestorationType();
        MainLooper.waitUntil(() -> !data.getSourceData(HK, 1000, adjust, 0, false).isEmpty());
        assertEquals(1, klineCalls(1000));
        assertEquals(45, JSON.parseObject(data.getSourceData(HK, 1000, adjust, 0, false)).getJSONArray("klines").size());
    }

    @Test
    public void anIndicatorAddsItsSubChartUnderTheMinuteLine() throws InterruptedException {
        StockDetailLbMinuteKlineViewOpenGL chart = openChart();
        View charts = chart.findViewById(10490); // the chart container (its ButterKnife id)
        int before = charts.getLayoutParams().height;
        assertTrue("the minute line keeps its own height", before > 0);
        MinuteTechIndicatorSelectorViewOpenGL indicators = find(chart, MinuteTechIndicatorSelectorViewOpenGL.class);
        ViewGroup row = (ViewGroup) indicators.getChildAt(0); // the row scrolls sideways
        MainLooper.waitUntil(() -> row.getChildCount() > 0);
        row.getChildAt(0).performClick();
        MainLooper.waitUntil(() -> charts.getLayoutParams().height != before);
        assertTrue(row.getChildAt(0).isSelected());
        assertEquals(before + (int) chart.getResources().getDimension(R.dimen.auxiliary_chart_height),
                charts.getLayoutParams().height);
    }

    /** On a day chart, the sub-chart legend's indicator title opens the indicator sheet on the sub indicators alone. */
    @Test
    public void theSubLegendOpensTheSheetOnTheSubIndicators() throws InterruptedException {
        StockDetailLbMinuteKlineViewOpenGL chart = openChart();
        find(chart, KlineTypeSelectorHorizontal.class).findViewById(R.id.tv_hs_1day).performClick();
        int adjust = ChartSettingsStore.getInstance().getRestorationType();
        MainLooper.waitUntil(() -> !KLineDataCenter.getInstance().getSourceData(HK, 1000, adjust, 0, false).isEmpty());
        // Taps count once per half second of uptime (FastClickUtils); another test's last tap may be later on the clock.
        while (FastClickUtils.isFastClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EventBusHelper.post(new ChartClickEvent("indicator_title", "{\"type\":\"sub\"}"));
        FragmentManager fragments = ((FragmentActivity) chart.getContext()).getSupportFragmentManager();
        MainLooper.waitUntil(() -> fragments.findFragmentByTag("StockDetailIndicatorDialog") != null
                && fragments.findFragmentByTag("StockDetailIndicatorDialog").getView() != null);
        View sheet = fragments.findFragmentByTag("StockDetailIndicatorDialog").getView();
        ViewGroup sub = sheet.findViewById(R.id.ll_container_sub_indicator);
        MainLooper.waitUntil(() -> sub.getChildCount() > 0);
        assertTrue(sub.isShown());
        assertFalse(sheet.findViewById(R.id.ll_container_main_indicator).isShown());
    }

    /** A tap on a day's candle (the renderer's click) opens that day's minute line as an overlay. */
    @Test
    public void aTappedCandleOpensThatDaysMinuteLine() throws InterruptedException {
        StockDetailLbMinuteKlineViewOpenGL chart = openChart();
        View root = chart.getRootView();
        HistoryTimelineData days = new HistoryTimelineData();
        days.timestamps = new ArrayList<>();
        days.prices = new ArrayList<>();
        days.amounts = new ArrayList<>();
        for (JsonElement e : StandInServer.shared().data("detail_daily_klines").getAsJsonObject().getAsJsonArray(HK)) {
            JsonArray candle = e.getAsJsonArray();
            days.timestamps.add(candle.get(0).getAsLong());
            days.prices.add(candle.get(4).getAsString());
            days.amounts.add(candle.get(5).getAsString());
        }
        days.timestamp = days.timestamps.get(days.timestamps.size() - 1); // the day the server holds minutes for
        JSONObject click = (JSONObject) JSON.toJSON(days);
        click.put("x", 100f); // where the tap was, in the renderer's coordinates
        EventBusHelper.post(new ChartClickEvent("show_history_timeline", click.toJSONString()));
        MainLooper.waitUntil(() -> find(root, HistoryTimelineView.class) != null && StandInServer.shared().called("/v1/quote/history-timeline"));
        HistoryTimelineView overlay = find(root, HistoryTimelineView.class);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("2026.12.11", ((TextView) overlay.findViewById(R.id.tv_date)).getText().toString());
        for (StandInServer.Req r : StandInServer.shared().calls) {
            if (r.path.equals("/v1/quote/history-timeline")) assertEquals("20261211", r.param("trade_date"));
        }
        // the overlay's chart is handed that day's trades, from 373.66 to 380.20, 200 ms after its surface is made
        ChartsBridge engine = ChartsManager.getInstance().getChartsBridge();
        MainLooper.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            XGSurfaceView surface = find(overlay, XGSurfaceView.class);
            return surface != null && !"{}".equals(engine.getChartVisibleRange(surface.getChartViewId()));
        });
        assertEquals("[{\"yMinValue\":373.66,\"yMaxValue\":380.2}]",
                engine.getChartVisibleRange(find(overlay, XGSurfaceView.class).getChartViewId()));
    }

    /**
     * A long press on a day's candle: the chart's crosshair panel shows the candle the engine
     * reports (its JSON, as getCurrentHighlightedInfo gives it; the engine's stand-in has none).
     */
    @Test
    public void aPressedCandleShowsItsPricesAndChange() throws Exception {
        StockDetailLbMinuteKlineViewOpenGL chart = openChart();
        Method popup = StockDetailLbMinuteKlineViewOpenGL.class.getDeclaredMethod("getStockInfoPopupWindow");
        popup.setAccessible(true);
        StockInfoPopupWindow panel = (StockInfoPopupWindow) popup.invoke(chart);
        // 11 Dec: open 373.74, high 383.85, low 369.38, close 380.20 after 375.00 the day before.
        HighLightInfo info = JSON.parseObject("{\"index\":44,\"kline\":{\"open\":373.74,\"high\":383.85,\"low\":369.38,"
                + "\"close\":380.2,\"prev_close\":375.0,\"amount\":20000000,\"balance\":7604000000,\"timestamp\":1796952600}}", HighLightInfo.class);
        panel.showKline(1000, info, chart, 2, "380.20");
        View content = panel.getContentView();
        assertEquals("373.74", ((TextView) content.findViewById(R.id.tv_open_highlight)).getText().toString());
        assertEquals("380.20", ((TextView) content.findViewById(R.id.tv_close_highlight)).getText().toString());
        assertEquals("+1.39%", ((TextView) content.findViewById(R.id.tv_change_rate_highlight)).getText().toString());
    }

    @Test
    public void theFiveDayBaseIsTheCloseOfTheLoadedFiveDays() {
        // The five-day answer is kept under the counter, adjust type and orientation that load it.
        String key = ChartsUtils.buildCacheKey(HK, ChartSettingsStore.getInstance().getRestorationType(), false);
        KLineDataCenter.getInstance().sourceFiveDayCache.put(key, "{\"base_price\":\"375.00\"}");
        try {
            assertEquals(375f, KLineDataCenter.getInstance().getFiveDayClose(HK), 0f);
        } finally {
            KLineDataCenter.getInstance().sourceFiveDayCache.remove(key);
        }
    }
}
