package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailOverviewFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.StockDetailOrderBookView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The stock detail page (MK01/MK03/MK06): /stock/detail with a counter id opens DynamicStockDetailActivity with
 * the server's name of the counter, its last price in the header once the quote tab is scrolled past its own
 * price line, a pushed quote's price there, its order book levels, and a switch to its overview tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicStockDetailActivityTest {
    private static final String HK = "ST/HK/700";

    @Before
    public void setUp() {
        StandInServer.shared().reset();
        TradePanelStandIn.register();
    }

    /** The app UI config a test wrote; the app's own is back once it is gone. */
    private File tenantFile;

    @After
    public void tearDown() {
        TradePanelStandIn.unregister();
        UserPrefs.clearLoginCache();
        if (tenantFile != null && tenantFile.delete()) {
            ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        }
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
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", counterId).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DynamicStockDetailActivity.class, started).setup().get();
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
        // a snapshot of the counter that comes after the push (a re-sent subscription's answer, the page's own
        // quote request) puts the old price back: the push is sent again until the page shows it
        waitUntil(() -> {
            StandInServer.shared().pushQuote(HK, "385.00");
            return texts(root, new ArrayList<>()).contains("385.00  10.00  (2.67%)");
        });
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("385.00  10.00  (2.67%)"));
        // the app's kept quote of the counter back at the server's price, as the test found it
        waitUntil(() -> {
            StandInServer.shared().pushQuote(HK, "380.20");
            return texts(root, new ArrayList<>()).contains("380.20  5.20  (1.39%)");
        });
    }

    @Test
    public void hkOrderBookShowsTenLevels() throws InterruptedException {
        DynamicStockDetailActivity page = open(HK);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> {
            StockDetailOrderBookView book = find(root, StockDetailOrderBookView.class);
            return book != null && book.getVisibility() == View.VISIBLE;
        });
        StockDetailOrderBookView book = find(root, StockDetailOrderBookView.class);
        assertEquals(View.VISIBLE, book.getVisibility());
        assertEquals(10, ((ViewGroup) book.getChildAt(0)).getChildCount());
    }

    @Test
    public void switchingTabsShowsTheOtherTab() throws InterruptedException, IOException {
        // a tenant whose app UI config (as the app keeps it on disk) has the stock page's overview tab on
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        tenantFile = new File(dir, "config.json");
        try (FileWriter out = new FileWriter(tenantFile)) {
            out.write("{\"version\":\"t1\",\"config\":{\"stock_st_overview\":true}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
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

    private static Fragment overviewTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DynamicStockDetailOverviewFragment && f.isResumed()) return f;
        }
        return null;
    }
}
