package com.melritec.market.mvp.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.IpoInvestor;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockIpo;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.activity.FinancialIndustryComparisonNewActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawTypeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import prefs.SharedPrefs;

/**
 * The stock page's financial cards as a host shows them (nothing in the tree hosts them): the industry
 * PK card opens the comparison page of its counter, the header shows the price change, the IPO card
 * swaps its investor bars for the empty text, the cash-flow tabs switch the chart, and the landscape
 * chart's tool row toggles the index statistics, clears drawings or opens the drawing tools, and saves a main
 * indicator turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialCardsTest {
    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FragmentActivity host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return activity;
    }

    @Test
    public void thePkCardOpensTheComparisonOfItsCounterOnly() {
        Application app = RuntimeEnvironment.getApplication();
        StockPKView card = new StockPKView(host(), null);
        card.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        card.setStockInfo("ST/HK/700", "Tencent");
        card.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FinancialIndustryComparisonNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Tencent(700.HK)", started.getStringExtra(FinancialIndustryComparisonNewActivity.EXTRA_STOCK_NAME));
    }

    @Test
    public void theHeaderShowsTheChangeAgainstThePreviousClose() {
        FinancialTopView header = new FinancialTopView(host(), null);
        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/700";
        detail.stock_name = "Tencent";
        detail.last_done = "390.00";
        detail.prev_close = "380.00";
        header.setStockDetail(detail);
        assertEquals("Tencent (700.HK)", ((TextView) header.findViewById(R.id.tv_stock_name_code)).getText().toString());
        String change = ((TextView) header.findViewById(R.id.tv_last_price_chg)).getText().toString();
        assertTrue(change, change.startsWith("390.00 ") && change.contains("10.00") && change.endsWith("2.63%)"));

        detail.last_done = "";
        header.setStockDetail(detail);
        change = ((TextView) header.findViewById(R.id.tv_last_price_chg)).getText().toString();
        assertTrue(change, change.startsWith("-- ") && change.endsWith("(0.00%)"));
    }

    @Test
    public void theIpoCardShowsInvestorBarsOrTheEmptyText() {
        FinancingOverviewDetailView card = new FinancingOverviewDetailView(host(), null);
        StockIpo ipo = new StockIpo();
        ipo.proceeds_planned = "1200000";
        ipo.margin_multiple = "12.345";
        IpoInvestor investor = new IpoInvestor();
        investor.name = "Fund A";
        investor.amount = "500000";
        ipo.investors = new ArrayList<>(Collections.singletonList(investor));
        card.setStockIpo(ipo);
        assertEquals("1,200,000.00", ((TextView) card.findViewById(R.id.mTvAp)).getText().toString());
        assertEquals("12.35 times", ((TextView) card.findViewById(R.id.mTvOm)).getText().toString());
        RecyclerView bars = card.findViewById(R.id.mRlBar);
        assertEquals(View.VISIBLE, bars.getVisibility());
        assertEquals(1, bars.getAdapter().getItemCount());

        ipo.investors = new ArrayList<>();
        card.setStockIpo(ipo);
        assertEquals(View.GONE, bars.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.mTvNae).getVisibility());
    }

    @Test
    public void aCashFlowTabSwitchesTheChart() {
        FinancialReportView card = new FinancialReportView(host(), null);
        ViewGroup tabs = card.findViewById(R.id.capsuleTitleView);
        ViewGroup chart = card.findViewById(R.id.reportChartView);
        assertEquals("operating_cash", ((TextView) chart.getChildAt(0)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals("financing_cash", ((TextView) chart.getChildAt(0)).getText().toString());
    }

    @Test
    public void theToolRowTogglesStatisticsAndClearsOrOpensDrawings() {
        KlineMinuteSetAndTechIndicatorView row = new KlineMinuteSetAndTechIndicatorView(host(), null);
        AtomicInteger cleared = new AtomicInteger();
        boolean[] drawings = {true};
        row.setKlineTypeProvide(new KlineMinuteSetAndTechIndicatorView.KlineTypeProvider() {
            @Override
            public int getMarketType() {
                return 1;
            }

            @Override
            public boolean hasDrawings() {
                return drawings[0];
            }

            @Override
            public void clearDrawings() {
                cleared.incrementAndGet();
                drawings[0] = false;
            }
        });
        row.setupWithStock("IX/HK/HSI", true, false, activity, "HK");
        SharedPrefs.putBoolean("index_statistics_show_horizontal", false);
        View statistics = row.findViewById(10208);
        assertEquals(View.VISIBLE, statistics.getVisibility());

        // Taps count once per half second of uptime (FastClickUtils); another test's last tap may be later on the clock.
        while (FastClickUtils.isFastClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        statistics.performClick();
        assertTrue(statistics.isSelected());
        assertTrue(SharedPrefs.getBoolean("index_statistics_show_horizontal", false));

        View draw = row.findViewById(10087);
        draw.performClick();
        assertEquals(1, cleared.get());
        draw.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag(StockDetailDrawTypeDialog.class.getSimpleName());
        assertTrue(picker != null && picker.isAdded());
        assertEquals(1, cleared.get());
        assertFalse(drawings[0]);
    }

    @Test
    public void aMainIndicatorTurnedOffInTheToolRowStaysOffWhenSaved() {
        KlineMinuteSetAndTechIndicatorView row = new KlineMinuteSetAndTechIndicatorView(host(), null);
        TechIndicatorSelectorHorizontalViewOpenGL indicators = row.findViewById(12034);
        ViewGroup mains = indicators.findViewById(R.id.ll_Main_Indicator);
        String first = mains.getChildAt(0).getTag().toString();
        String second = mains.getChildAt(1).getTag().toString();
        List<String> before = new ArrayList<>(ChartSettingsStore.getInstance().getMainIndicators());
        try {
            ChartSettingsStore.getInstance().setMainIndicators(new ArrayList<>(Arrays.asList(first, second)));
            indicators.rebuildIndicators();

            mains.findViewWithTag(second).performClick();
            assertEquals(first, SharedPrefs.getStringOrDefault("main_ti_type_opengl", "0"));
        } finally {
            ChartSettingsStore.getInstance().setMainIndicators(before);
        }
    }

    @Test
    public void theStatisticsIconTurnsASavedChoiceOffWithOneTap() {
        SharedPrefs.putBoolean("index_statistics_show_horizontal", true);
        KlineMinuteSetAndTechIndicatorView row = new KlineMinuteSetAndTechIndicatorView(host(), null);
        row.setupWithStock("IX/HK/HSI", true, false, activity, "HK");
        View statistics = row.findViewById(10208);

        // Taps count once per half second of uptime (FastClickUtils); another test's last tap may be later on the clock.
        while (FastClickUtils.isFastClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        statistics.performClick();
        assertFalse(statistics.isSelected());
        assertFalse(SharedPrefs.getBoolean("index_statistics_show_horizontal", true));
    }
}
