package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailHorizontalActivity;
import com.melritec.market.mvp.ui.fragment.KlineHighlightDetailHorView;
import com.melritec.market.mvp.ui.widget.StockDetailLbMinuteKlineHorizontalViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLbMinuteKlineViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorStEtf;
import com.melritec.market.mvp.ui.widget.stockDetail.popwindow.StockInfoPopupWindow;
import com.alibaba.fastjson.JSON;
import com.melritec.lib.lbcharts.model.HighLightInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * A long press on the stock page's chart opens the landscape page /stock/detail/horizontal for the same
 * counter; it loads that counter's detail and minute line from the server into its full-screen chart and fills
 * the template's parameter panel; X closes it and the portrait page of the same stock is in front again.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailHorizontalActivityTest {
    private static final String HK = "ST/HK/700";
    private ActivityController<DynamicStockDetailActivity> portrait;
    private ActivityController<DynamicStockDetailHorizontalActivity> landscape;

    @After
    public void tearDown() {
        if (landscape != null) landscape.pause().stop().destroy();
        if (portrait != null) portrait.pause().stop().destroy();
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

    private static int minuteCalls() {
        int n = 0;
        for (StandInServer.Req r : StandInServer.shared().calls) {
            if (r.path.equals("/v1/quote/minute") && HK.equals(r.param("counter_id"))) n++;
        }
        return n;
    }

    @Test
    public void longPressOpensTheLandscapeChartAndXReturnsToTheSameStock() throws InterruptedException {
        StandInServer.shared().reset();
        Postcard route = ARouter.getInstance().build("/stock/detail").withString("id", HK);
        LogisticsCenter.completion(route);
        portrait = Robolectric.buildActivity(DynamicStockDetailActivity.class, new Intent().putExtras(route.getExtras())).setup();
        View root = portrait.get().getWindow().getDecorView();
        MainLooper.waitUntil(() -> find(root, StockDetailLbMinuteKlineViewOpenGL.class) != null
                && KLineDataCenter.getInstance().checkSourceDataExist(HK, 0, 0, 0, false));
        find(root, StockDetailLbMinuteKlineViewOpenGL.class).onChartLongPress(new PointF(100, 100));

        MainLooper.waitUntil(() -> shadowOf(portrait.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(portrait.get()).getNextStartedActivity();
        assertEquals(DynamicStockDetailHorizontalActivity.class.getName(), started.getComponent().getClassName());
        int before = minuteCalls();
        landscape = Robolectric.buildActivity(DynamicStockDetailHorizontalActivity.class, started).setup();
        DynamicStockDetailHorizontalActivity page = landscape.get();
        assertEquals(HK, page.getCounterId());

        // The counter's detail reaches the template's panel (tpl 1: stocks), its open from the server's last day.
        FrameLayout params = page.findViewById(R.id.flParams);
        MainLooper.waitUntil(() -> params.getChildCount() > 0 && page.getStockDetail() != null);
        assertTrue(params.getChildAt(0) instanceof StockDetailParamHorStEtf);
        TextView open = params.getChildAt(0).findViewById(R.id.tv_content);
        MainLooper.waitUntil(() -> !"--".contentEquals(open.getText()));
        assertEquals(page.getStockDetail().open, open.getText().toString());
        // The full-screen chart asks the server for the counter's minute line.
        assertNotNull(find(page.getWindow().getDecorView(), StockDetailLbMinuteKlineHorizontalViewOpenGL.class));
        MainLooper.waitUntil(() -> minuteCalls() > before);

        page.findViewById(R.id.ivClose).performClick();
        assertTrue(page.isFinishing());
        assertFalse(portrait.get().isFinishing());
        assertEquals(HK, portrait.get().getCounterId());
    }

    /**
     * On the landscape page a pressed candle shows its figures in the chart's one-row panel (the
     * candle as the engine reports it; the engine's stand-in has none).
     */
    @Test
    @Config(qualifiers = "land")
    public void aPressedCandleShowsItsRowOnTheLandscapeChart() throws Exception {
        StandInServer.shared().reset();
        Postcard route = ARouter.getInstance().build("/stock/detail/horizontal").withString("counterId", HK);
        LogisticsCenter.completion(route);
        landscape = Robolectric.buildActivity(DynamicStockDetailHorizontalActivity.class, new Intent().putExtras(route.getExtras())).setup();
        StockDetailLbMinuteKlineViewOpenGL chart = find(landscape.get().getWindow().getDecorView(), StockDetailLbMinuteKlineHorizontalViewOpenGL.class);
        Method popup = StockDetailLbMinuteKlineViewOpenGL.class.getDeclaredMethod("getStockInfoPopupWindow");
        popup.setAccessible(true);
        StockInfoPopupWindow panel = (StockInfoPopupWindow) popup.invoke(chart);
        // 11 Dec: open 373.74, high 383.85, low 369.38, close 380.20 after 375.00 the day before.
        HighLightInfo info = JSON.parseObject("{\"kline\":{\"open\":373.74,\"high\":383.85,\"low\":369.38,"
                + "\"close\":380.2,\"prev_close\":375.0,\"amount\":20000000,\"balance\":7604000000,\"timestamp\":1796952600}}", HighLightInfo.class);
        panel.showKline(1000, info, chart, 2, "380.20");
        KlineHighlightDetailHorView candle = find(panel.getContentView(), KlineHighlightDetailHorView.class);
        assertEquals(View.VISIBLE, candle.getVisibility());
        assertEquals("373.74", ((TextView) candle.findViewById(R.id.tv_open_highlight)).getText().toString());
        assertEquals("+1.39%", ((TextView) candle.findViewById(R.id.tv_change_rate_highlight)).getText().toString());
    }
}
