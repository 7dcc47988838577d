package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.account.AccountManager;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.webview.WebViewActivity;
import com.ll.chart.Chart;
import com.ll.chart.compat.ChartFormatter;
import com.melritec.market.R;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.tab.StockDetailTabLayout;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailFinanceFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailOverviewFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOperationView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowChildCapitalView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowChildShortSellDataView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.dialog.StockDetailOperationPopupDialog;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.StockDetailOrderBookView;
import com.melritec.market.mvp.ui.widget.stockDetail.related.StockRelatedView;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import prefs.SharedPrefs;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The stock detail page: /stock/detail with a counter id opens DynamicStockDetailActivity with
 * the server's name of the counter, its last price in the header once the quote tab is scrolled past its own
 * price line, a pushed quote's price there, its order book levels, and a switch to its overview tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicStockDetailActivityTest {
    private static final String HK = "ST/HK/700";

    @Before
    public void setUp() {
        StandInServer.shared().reset();
    }

    /** The app UI config a test wrote; the app's own is back once it is gone. */
    private File tenantFile;

    @After
    public void tearDown() {
        UserPrefs.clearLoginCache();
        if (tenantFile != null && tenantFile.delete()) {
            ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        }
    }

    /** Writes the app UI config as the app keeps it on disk; the tenant config is read afresh. */
    private void writeTenantConfig(String json) throws IOException {
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        tenantFile = new File(dir, "config.json");
        try (FileWriter out = new FileWriter(tenantFile)) {
            out.write(json);
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DynamicStockDetailActivity open(String counterId) throws InterruptedException {
        return openPage(counterId).get();
    }

    private static ActivityController<DynamicStockDetailActivity> openPage(String counterId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", counterId).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DynamicStockDetailActivity.class, started).setup();
    }

    /** Scrolls the quote tab down past its own price line, as a user does; the header then shows the price row. */
    private static void scrollQuoteTab(DynamicStockDetailActivity page) throws InterruptedException {
        waitUntil(() -> quoteTab(page.getSupportFragmentManager()) != null);
        DynamicStockDetailQuoteFragment quote = quoteTab(page.getSupportFragmentManager());
        quote.scrollView.scrollTo(0, quote.scrollView.getChildAt(0).getHeight());
    }

    private static DynamicStockDetailQuoteFragment quoteTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DynamicStockDetailQuoteFragment && f.getView() != null) return (DynamicStockDetailQuoteFragment) f;
            DynamicStockDetailQuoteFragment inner = f.isAdded() ? quoteTab(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void routeShowsTheCounterNameAndLastPrice() throws InterruptedException {
        DynamicStockDetailActivity page = open(HK);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> texts(root, new ArrayList<>()).contains("700.HK Tencent"));
        scrollQuoteTab(page);
        // last 380.20 against prev close 375.00: +5.20, 5.20 / 375.00 = 1.39%
        waitUntil(() -> texts(root, new ArrayList<>()).contains("380.20  5.20  (1.39%)"));
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("700.HK Tencent"));
        assertTrue(shown.toString(), shown.contains("380.20  5.20  (1.39%)"));
        // the rise in the app's rise colour, as the order panel shows it (the account service's default colour)
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertEquals(account.getDefaultColor(), ((TextView) textViews(root, "380.20  5.20  (1.39%)").get(0)).getCurrentTextColor());
    }

    @Test
    public void pushedQuoteChangesThePrice() throws InterruptedException {
        // quotes are pushed to a signed-in (bound) account only: the quote socket of an earlier test's session
        // (open under that session, or closed by its logout) ends, and only once its client is gone (a page that
        // subscribes while the old client is still closing would start a reconnect of its own); with the app in
        // front one for this session starts, which re-sends every held subscription once authorised
        QuoteWebSocketManager socket = QuoteWebSocketManager.getInstance();
        socket.quitWs();
        waitUntil(() -> !socket.isValid());
        assertFalse(socket.isValid());
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        DynamicStockDetailActivity page = open(HK);
        socket.initAndConnectSocket();
        View root = page.getWindow().getDecorView();
        scrollQuoteTab(page);
        waitUntil(() -> texts(root, new ArrayList<>()).contains("380.20  5.20  (1.39%)"));
        // the page subscribes the counter on the quote socket
        Set<String> subscribed = StandInServer.shared().state("quote_subscriptions", ConcurrentHashMap::newKeySet);
        waitUntil(() -> subscribed.contains(HK));
        assertTrue(subscribed.toString(), subscribed.contains(HK));
        // one push shows: a detail snapshot older than it (the page asks for one again once the socket is
        // authorised) does not put the old price back
        StandInServer.shared().pushQuote(HK, "385.00");
        waitUntil(() -> texts(root, new ArrayList<>()).contains("385.00  10.00  (2.67%)"));
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("385.00  10.00  (2.67%)"));
        // the app's kept quote of the counter back at the server's price, as the test found it
        StandInServer.shared().pushQuote(HK, "380.20");
        waitUntil(() -> texts(root, new ArrayList<>()).contains("380.20  5.20  (1.39%)"));
    }

    /** An HK counter's book shows the saved depth grade, 10 levels a side; a tap on an ask level opens the order panel at its price. */
    @Test
    public void hkOrderBookShowsTenLevelsAndAnAskTapFillsThePrice() throws InterruptedException {
        // HK grades 1, 5 and 10 levels: the user's saved choice is the third
        SharedPrefs.putInt("depth_type_hk", 2);
        DynamicStockDetailActivity page = open(HK);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> {
            StockDetailOrderBookView book = find(root, StockDetailOrderBookView.class);
            return book != null && book.getVisibility() == View.VISIBLE;
        });
        StockDetailOrderBookView book = find(root, StockDetailOrderBookView.class);
        RecyclerView bids = book.findViewById(8691);
        RecyclerView asks = book.findViewById(11679);
        assertEquals(10, bids.getAdapter().getItemCount());
        assertEquals(10, asks.getAdapter().getItemCount());
        // the first ask: last 380.20 plus the HK step 0.20 at that price
        waitUntil(() -> asks.findViewHolderForAdapterPosition(0) != null);
        asks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(380.40, Double.parseDouble(new ViewModelProvider(page).get(StockDealViewModel.class).getPrice()), 1e-9);
    }

    /** Waits until the chart's ticks list shows the server's ticks, and fails if it never does. */
    private static void waitForTicks(View root) throws InterruptedException {
        BooleanSupplier shown = () -> {
            TransactionListView ticks = find(root, TransactionListView.class);
            RecyclerView list = ticks == null ? null : ticks.findViewById(R.id.rv_transaction);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        };
        waitUntil(shown);
        assertTrue(shown.getAsBoolean());
    }

    /**
     * The chart's ticks list shows the counter's ticks from the server (its adapter's empty row needs its layout
     * manager), and a tap on it opens the full ticks page over the stock page.
     */
    @Test
    public void aTapOnTheTicksListOpensTheFullTicksPage() throws InterruptedException {
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitForTicks(root);
        find(root, TransactionListView.class).findViewById(R.id.group_jump).performClick();
        BooleanSupplier opened = () -> {
            Fragment full = page.get().getSupportFragmentManager().findFragmentByTag("transaction");
            return full != null && full.getView() instanceof TransactionListView && full.getView().isShown();
        };
        waitUntil(opened);
        assertTrue(opened.getAsBoolean());
        page.pause().stop().destroy();
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /** The chart's indicator row stands below the chart, and the chart below the period row. */
    @Test
    public void indicatorRowStandsBelowTheChart() throws InterruptedException {
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(11113) != null && root.findViewById(11113).isShown() && root.findViewById(10490).getHeight() > 0);
        View periods = root.findViewById(10316);
        View chart = root.findViewById(10490);
        View indicators = root.findViewById(11113);
        assertTrue(top(chart) >= top(periods) + periods.getHeight());
        assertTrue(top(indicators) >= top(chart) + chart.getHeight());
        page.pause().stop().destroy();
    }

    private static List<TextView> items(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) items(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The minute and the K-line indicator rows scroll sideways, so every indicator has room and can be picked. */
    @Test
    public void everyIndicatorOfTheRowsHasRoom() throws InterruptedException {
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        View minute = root.findViewById(11113);
        waitUntil(() -> minute.isShown() && minute.getWidth() > 0 && !items(minute, new ArrayList<>()).isEmpty());
        List<TextView> minuteItems = items(minute, new ArrayList<>());
        for (TextView item : minuteItems) assertTrue(item.getText() + " has room", item.getWidth() > 0);
        HorizontalScrollView minuteRow = find(minute, HorizontalScrollView.class);
        assertTrue(minuteRow.getChildAt(0).getWidth() > minuteRow.getWidth());
        TextView last = minuteItems.get(minuteItems.size() - 1);
        last.performClick();
        assertTrue(last.isSelected());
        last.performClick();
        assertTrue(clickText(root.findViewById(10316), "1D"));
        View kline = root.findViewById(12032);
        waitUntil(() -> kline.isShown() && kline.getWidth() > 0 && !items(kline, new ArrayList<>()).isEmpty());
        for (TextView item : items(kline, new ArrayList<>())) assertTrue(item.getText() + " has room", item.getWidth() > 0);
        page.pause().stop().destroy();
    }

    /** An HK counter's broker queue lists the brokers queued at the best bid and ask; its level chooser names the level. */
    @Test
    public void brokerQueueListsTheBrokersAtTheBestLevels() throws InterruptedException {
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(8522) != null && ((ViewGroup) root.findViewById(8522)).getChildCount() > 0);
        assertEquals("380.20  1451", ((TextView) ((ViewGroup) root.findViewById(8522)).getChildAt(0)).getText().toString());
        assertEquals("380.40  5337", ((TextView) ((ViewGroup) root.findViewById(8600)).getChildAt(0)).getText().toString());
        TextView level = root.findViewById(13452);
        waitUntil(() -> level.getWidth() > 0);
        assertEquals(page.get().getString(R.string.market_grade_s, "1"), level.getText().toString());
        page.pause().stop().destroy();
    }

    /** The ticks list's Statistics tab hides the ticks and draws the volume traded at each price. */
    @Test
    public void statisticsTabDrawsTheVolumeByPrice() throws Exception {
        MarketTabFragmentTest.serverTenant();
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> find(root, TransactionListView.class) != null && find(root, TransactionListView.class).findViewById(R.id.switch_group).isShown());
        TransactionListView ticks = find(root, TransactionListView.class);
        clickText(ticks.findViewById(R.id.switch_group), page.get().getString(R.string.market_transaction_statistics));
        View bars = ticks.findViewById(R.id.bar_chart);
        waitUntil(() -> bars.isShown() && drawnBars(bars) > 0);
        assertTrue(drawnBars(bars) > 0);
        assertFalse(ticks.findViewById(R.id.refresh_layout).isShown());
        page.pause().stop().destroy();
    }

    private static int drawnBars(View v) {
        Canvas canvas = new Canvas();
        v.draw(canvas);
        return Shadows.shadowOf(canvas).getRectPaintHistoryCount();
    }

    /** The fund flow module's capital page that shows (the page holds other, hidden, modules too). */
    private static View shownCapitalPage(View v) {
        if (v instanceof StockDetailFlowChildCapitalView && v.isShown() && v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownCapitalPage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The fund flow module shows today's net inflow over a bar a day; a tap on the last bar gives its day and inflow; its More opens the stock's capital flow page; its Short sell tab lists the short-sale days, its Broker holdings tab the brokers. */
    @Test
    public void fundFlowShowsTheInflowAndATappedDay() throws Exception {
        MarketTabFragmentTest.serverTenant();
        // the broker holdings tab is on in the app's feature flags, which load for a signed-in account
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        AppConfigManager config = AppConfigManager.getInstance();
        config.loadFeatureFlags(null);
        waitUntil(() -> config.isFeatureEnabled("stockdetail_brokersholding"));
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        // the module builds its pages 200 ms after the counter's detail
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shownCapitalPage(root) != null && texts(shownCapitalPage(root), new ArrayList<>()).toString().contains("Net inflow today");
        });
        View capital = shownCapitalPage(root);
        // the module's pager is as high as its page
        assertEquals(capital.getHeight(), ((View) capital.getParent()).getHeight());
        View flow = capital;
        View chart = flow.findViewById(R.id.chart_capital_flow);
        float x = chart.getWidth() - 1f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10f, 0));
        // the last day, 2026.12.11: 7.604B turnover (380.20 x 20,000,000) weighted by (2 x 380.20 - 383.85 - 369.38) / (383.85 - 369.38)
        assertEquals("2026.12.11: net inflow " + ChartFormatter.formatAmount(3767842433d, true),
                ((TextView) flow.findViewById(R.id.tv_capital_flow_point)).getText().toString());
        ViewPager pager = (ViewPager) capital.getParent();
        View module = (View) pager.getParent();
        // the module's More on the Fund flow tab opens the stock's capital flow web page
        Application app = RuntimeEnvironment.getApplication();
        module.findViewById(R.id.entrance_view).performClick();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CommonConst.LinkUrlBuilder.build("/quote/capital_flow") + "?counter_id=ST%2FHK%2F700&type=0", web.getStringExtra("url"));
        // the Short sell tab shows the short-sale days of the stock, the last one 2026-12-11
        ((View) textViews(module.findViewById(R.id.tab_indicator), page.get().getString(R.string.market_short_sell)).get(0).getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> !textViews(pager.getChildAt(1), "2026-12-11  380.20  1760000  8.80%").isEmpty());
        // the Broker holdings tab shows its page, the pager as high as that page
        ((View) textViews(module.findViewById(R.id.tab_indicator), page.get().getString(R.string.broker_holding_simple_name)).get(0).getParent()).performClick();
        assertEquals(2, pager.getCurrentItem());
        // it lists the stock's brokers as the server gives them: HSBC Broking holds 1.5B shares, 2M fewer than the day before
        waitUntil(() -> !textViews(pager.getChildAt(2), "HSBC Broking").isEmpty());
        View hsbc = (View) textViews(pager.getChildAt(2), "HSBC Broking").get(0).getParent();
        assertEquals("-2.00M", ((TextView) hsbc.findViewById(R.id.value_1d)).getText().toString());
        waitUntil(() -> pager.getHeight() > 0 && pager.getHeight() == pager.getChildAt(2).getHeight() && pager.getChildAt(2).getHeight() != capital.getHeight());
        assertEquals(pager.getChildAt(2).getHeight(), pager.getHeight());
        page.pause().stop().destroy();
    }

    /** A US stock's flow module has a Short sell tab with the US legends and lists; a tap on the positions chart gives that day's days to cover. */
    @Test
    public void aUsStocksShortSellTabShowsItsUsFigures() throws Exception {
        MarketTabFragmentTest.serverTenant();
        ActivityController<DynamicStockDetailActivity> page = openPage("ST/US/AAPL");
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return find(root, StockDetailFlowChildShortSellDataView.class) != null;
        });
        StockDetailFlowChildShortSellDataView card = find(root, StockDetailFlowChildShortSellDataView.class);
        ViewPager pager = (ViewPager) card.getParent();
        ((View) textViews(((View) pager.getParent()).findViewById(R.id.tab_indicator), page.get().getString(R.string.market_short_sell)).get(0).getParent()).performClick();
        assertEquals(pager.indexOfChild(card), pager.getCurrentItem());
        assertTrue(texts(card, new ArrayList<>()).containsAll(Arrays.asList("NASDAQ short volume", "NYSE short volume", "Average daily volume")));
        // the lists read the US endpoints: 2026-12-11 sold short NASDAQ 700,000 + NYSE 460,000 of 10,000,000 shares
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return texts(card.findViewById(R.id.deal_list), new ArrayList<>()).contains("2026-12-11  189.84  1160000  11.60%");
        });
        List<String> deals = texts(card.findViewById(R.id.deal_list), new ArrayList<>());
        assertTrue(deals.toString(), deals.contains("2026-12-11  189.84  1160000  11.60%"));
        // the first day, 2026-12-02: 2,260,000 shares short (NASDAQ 1,350,000 + NYSE 910,000) over its 38 days' average volume, 17,131,578
        Chart chart = card.findViewById(R.id.hold_chart).findViewById(R.id.candle_chart);
        waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 8);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, chart.getHeight() / 2f, 0));
        assertEquals("0.1319", ((TextView) card.findViewById(R.id.market_stock_short_data_days_to_cover)).getText().toString());
        page.pause().stop().destroy();
    }

    @Test
    public void switchingTabsShowsTheOtherTab() throws InterruptedException, IOException {
        // a tenant whose app UI config (as the app keeps it on disk) has the stock page's overview tab on
        writeTenantConfig("{\"version\":\"t1\",\"config\":{\"stock_st_overview\":true}}");
        DynamicStockDetailActivity page = open(HK);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> {
            ViewPager pager = find(root, ViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
        });
        ViewPager pager = find(root, ViewPager.class);
        List<String> tabs = ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes();
        assertTrue(tabs.toString(), tabs.contains("overview"));
        pager.setCurrentItem(tabs.indexOf("overview"));
        waitUntil(() -> overviewTab(page.getSupportFragmentManager()) != null);
        assertEquals(tabs.indexOf("overview"), pager.getCurrentItem());
        assertTrue(overviewTab(page.getSupportFragmentManager()) != null);
        // off the quote tab the header shows its price row at once
        waitUntil(() -> texts(root, new ArrayList<>()).contains("380.20  5.20  (1.39%)"));
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("380.20  5.20  (1.39%)"));
    }

    /** With the server's tenant switches, Quote -> Overview shows the business card, and -> Finance opens the finance tab (a tab with no page ended the app). */
    @Test
    public void quoteOverviewFinanceWithTheServersTabs() throws Exception {
        MarketTabFragmentTest.serverTenant();
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> {
            ViewPager pager = find(root, ViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 2;
        });
        ViewPager pager = find(root, ViewPager.class);
        List<String> tabs = ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes();
        pager.setCurrentItem(tabs.indexOf("overview"));
        waitUntil(() -> overviewTab(page.get().getSupportFragmentManager()) != null);
        // the overview's business card shows once the server answers the counter's business data
        View overview = overviewTab(page.get().getSupportFragmentManager()).getView();
        waitUntil(() -> texts(overview, new ArrayList<>()).contains("Deep data"));
        assertTrue(texts(overview, new ArrayList<>()).toString(), texts(overview, new ArrayList<>()).contains("Deep data"));
        pager.setCurrentItem(tabs.indexOf("finance"));
        assertEquals(tabs.indexOf("finance"), pager.getCurrentItem());
        // the tab bar marks Finance alone, also while the tab guide holds its first two tabs together
        StockDetailTabLayout bar = find(root, StockDetailTabLayout.class);
        assertNotEquals(Color.GRAY, titled(bar, "Finance").getCurrentTextColor());
        assertEquals(Color.GRAY, titled(bar, "Quote").getCurrentTextColor());
        page.pause().stop().destroy();
    }

    /** 9988.HK's Overview shows its revenue by segment, its News the news that names it, and its Finance its cash flow. */
    @Test
    public void overviewNewsAndFinanceOfAnotherCounter() throws Exception {
        MarketTabFragmentTest.serverTenant();
        ActivityController<DynamicStockDetailActivity> page = openPage("ST/HK/9988");
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> {
            ViewPager pager = find(root, ViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 3;
        });
        ViewPager pager = find(root, ViewPager.class);
        List<String> tabs = ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes();
        String segment = "Cloud intelligence  " + ChartFormatter.formatAmount(118000000000d, true) + " CNY";
        pager.setCurrentItem(tabs.indexOf("overview"));
        waitUntil(() -> texts(root, new ArrayList<>()).contains(segment));
        assertTrue(texts(root, new ArrayList<>()).contains(segment));
        pager.setCurrentItem(tabs.indexOf("news"));
        waitUntil(() -> texts(root, new ArrayList<>()).contains("Alibaba's cloud unit grows faster as AI demand rises"));
        // Finance shows the latest report's cash flow, Operating first, and a tapped kind's figure
        pager.setCurrentItem(tabs.indexOf("finance"));
        String operating = ChartFormatter.formatAmount(163500000000d, true) + " CNY";
        FragmentManager fm = page.get().getSupportFragmentManager();
        waitUntil(() -> financeTab(fm) != null && texts(financeTab(fm).getView(), new ArrayList<>()).contains(operating));
        View finance = financeTab(fm).getView();
        assertFalse(texts(finance, new ArrayList<>()).contains(page.get().getString(R.string.stock_detail_overview_no_data)));
        assertTrue(clickText(finance, "Investing"));
        assertTrue(texts(finance, new ArrayList<>()).toString(),
                texts(finance, new ArrayList<>()).contains(ChartFormatter.formatAmount(-98200000000d, true) + " CNY"));
        page.pause().stop().destroy();
    }

    /** A US counter's page shows its name, last price and change, its order book and its minute line. */
    @Test
    public void usCounterShowsPriceOrderBookAndChart() throws InterruptedException {
        String us = "ST/US/AAPL";
        ActivityController<DynamicStockDetailActivity> controller = openPage(us);
        DynamicStockDetailActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        waitUntil(() -> texts(root, new ArrayList<>()).contains("AAPL.US Apple"));
        scrollQuoteTab(page);
        // last 189.84 against prev close 187.15: +2.69, 2.69 / 187.15 = 1.44%
        waitUntil(() -> texts(root, new ArrayList<>()).contains("189.84  2.69  (1.44%)"));
        waitUntil(() -> {
            StockDetailOrderBookView book = find(root, StockDetailOrderBookView.class);
            return book != null && book.getVisibility() == View.VISIBLE;
        });
        assertTrue(((RecyclerView) find(root, StockDetailOrderBookView.class).findViewById(8691)).getAdapter().getItemCount() > 0);
        waitUntil(() -> KLineDataCenter.getInstance().checkSourceDataExist(us, 0, 0, 0, false));
        controller.pause().stop().destroy();
    }

    /** A counter that the server does not know gets the page's error dialog; its Back closes the page. */
    @Test
    public void unknownCounterShowsTheErrorDialogAndBackCloses() throws InterruptedException {
        ActivityController<DynamicStockDetailActivity> controller = openPage("ST/HK/99999");
        DynamicStockDetailActivity page = controller.get();
        waitUntil(() -> errorDialog(page) != null && errorDialog(page).getDialog() != null);
        View dialog = errorDialog(page).getDialog().getWindow().getDecorView();
        List<String> shown = texts(dialog, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.stock_detail_error_message)));
        clickText(dialog, page.getString(R.string.common_back));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    private static CommonDialog errorDialog(DynamicStockDetailActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) return (CommonDialog) f;
        }
        return null;
    }

    private static TextView titled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = titled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The module views of the page's quote tab, in order, once the tab has built them. */
    private static List<Class<?>> quoteModules(DynamicStockDetailActivity page) throws InterruptedException {
        waitUntil(() -> quoteTab(page.getSupportFragmentManager()) != null);
        View tab = quoteTab(page.getSupportFragmentManager()).getView();
        waitUntil(() -> {
            StockDetailModuleContainerNew c = find(tab, StockDetailModuleContainerNew.class);
            return c != null && !c.getDetailModuleViews().isEmpty();
        });
        List<Class<?>> out = new ArrayList<>();
        for (StockDetailModule m : find(tab, StockDetailModuleContainerNew.class).getDetailModuleViews()) out.add(m.getClass());
        return out;
    }

    /** The view classes that the app's module registry gives the names of one list of the quote template. */
    private static List<Class<?>> templateModules(String list) throws Exception {
        StringBuilder json = new StringBuilder();
        try (Scanner in = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("DynamicStockDetailModule.json"), "UTF-8")) {
            while (in.hasNextLine()) json.append(in.nextLine());
        }
        JSONArray items = new JSONObject(json.toString()).getJSONObject("st").getJSONArray(list);
        List<Class<?>> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            out.add(StockDetailModuleManager.getInstance().getViewClass(items.getJSONObject(i).getString("name")));
        }
        return out;
    }

    /** The quote tab shows the modules of the stock template's quote list, and a US stock the US list. */
    @Test
    public void quoteTabModulesFollowTheTemplate() throws Exception {
        ActivityController<DynamicStockDetailActivity> hk = openPage(HK);
        assertEquals(templateModules("quoteItemList"), quoteModules(hk.get()));
        hk.pause().stop().destroy();
        ActivityController<DynamicStockDetailActivity> us = openPage("ST/US/AAPL");
        assertEquals(templateModules("quoteUSItemList"), quoteModules(us.get()));
        // a US page left open would follow later tests' chart switches
        us.pause().stop().destroy();
    }

    /** A counter whose quote the app keeps from a list's fields (the Market tab's rank rows, newer than the server's detail) opens with its modules. */
    @Test
    public void counterKeptFromAListOpensWithItsModules() throws Exception {
        StockDetail fields = new StockDetail();
        fields.setCounter_id(HK);
        fields.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        QuoteDataCenter.getInstance().putStock(HK, fields);
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        assertEquals(templateModules("quoteItemList"), quoteModules(page.get()));
        page.pause().stop().destroy();
    }

    /** With "people also like" on, the quote tab's related card lists the market's other stocks with their prices; a tap on one opens its page. */
    @Test
    public void relatedStocksOpenTheirPage() throws Exception {
        writeTenantConfig("{\"version\":\"t2\",\"config\":{\"People_also_like\":true}}");
        // app feature flags (the stand-in has People_Also_Like on) load for a signed-in account
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        AppConfigManager config = AppConfigManager.getInstance();
        config.loadFeatureFlags(null);
        waitUntil(() -> config.isFeatureEnabled("People_Also_Like"));
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> {
            StockRelatedView related = find(root, StockRelatedView.class);
            return related != null && texts(related, new ArrayList<>()).containsAll(Arrays.asList("Alibaba", "82.35", "HSBC", "65.80"));
        });
        List<String> rows = texts(find(root, StockRelatedView.class), new ArrayList<>());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Alibaba", "82.35", "HSBC", "65.80")));
        assertFalse(rows.toString(), rows.contains("Tencent"));
        Application app = RuntimeEnvironment.getApplication();
        for (View v : textViews(find(root, StockRelatedView.class), "Alibaba")) v.performClick();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("ST/HK/9988"), started.getStringArrayListExtra("counterIds"));
        page.pause().stop().destroy();
    }

    /** The bottom bar's share item draws the page's tabs into share cards and opens the share sheet on the picture. */
    @Test
    public void shareOpensTheSheetOnTheStockPicture() throws Exception {
        writeTenantConfig("{\"version\":\"t3\",\"config\":{\"share\":true}}");
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        tapBarItem(root, "Share");
        FragmentManager fm = page.get().getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentByTag("ShareDialog") != null && fm.findFragmentByTag("ShareDialog").getView() != null);
        View sheet = fm.findFragmentByTag("ShareDialog").getView();
        List<String> shown = texts(sheet, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Card"));
        ImageView picture = find(sheet, ImageView.class);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() > 0);
        page.pause().stop().destroy();
    }

    /** The bottom bar's More sheet opens the counter's price alert page from its Alert entry. */
    @Test
    public void moreSheetOpensTheCountersAlertPage() throws Exception {
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        tapBarItem(page.get().getWindow().getDecorView(), "More");
        FragmentManager fm = page.get().getSupportFragmentManager();
        waitUntil(() -> moreSheet(fm) != null);
        DialogFragment sheet = moreSheet(fm);
        ListView entries = ((AlertDialog) sheet.getDialog()).getListView();
        assertEquals("Alert", String.valueOf(entries.getAdapter().getItem(0)));
        entries.performItemClick(null, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("/quote/remind?counter_id=" + HK));
        page.pause().stop().destroy();
    }

    /** For a member with a trade account the bottom bar shows Buy and Sell once the counter's trade channels are in. */
    @Test
    public void barShowsBuyAndSellForTheCounter() throws Exception {
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        ActivityController<DynamicStockDetailActivity> page = openPage(HK);
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.tv_buy).isShown() && root.findViewById(R.id.tv_sell).isShown());
        assertFalse(root.findViewById(R.id.tv_open_account).isShown());
        page.pause().stop().destroy();
    }

    private static DialogFragment moreSheet(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof StockDetailOperationPopupDialog && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    /** Taps the bottom bar's item of this title once it shows. */
    private static void tapBarItem(View root, String title) throws InterruptedException {
        waitUntil(() -> find(root, StockDetailOperationView.class) != null
                && !textViews(find(root, StockDetailOperationView.class), title).isEmpty());
        View item = textViews(find(root, StockDetailOperationView.class), title).get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        // the item ignores taps within 1.5 s of the clock's start (its debounce), as a phone's clock is long past
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        item.performClick();
    }

    private static List<View> textViews(View v, String text) {
        List<View> out = new ArrayList<>();
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textViews(((ViewGroup) v).getChildAt(i), text));
        }
        return out;
    }

    private static Fragment financeTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DynamicStockDetailFinanceFragment && f.getView() != null) return f;
        }
        return null;
    }

    private static Fragment overviewTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DynamicStockDetailOverviewFragment && f.isResumed()) return f;
        }
        return null;
    }
}
