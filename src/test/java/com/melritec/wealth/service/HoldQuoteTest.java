package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The portfolio subscribes its held counters on the quote socket (StockHoldQuoteProvider), and a pushed
 * quote of a held counter tells the portfolio's quote watchers that a price moved, and the holding is valued at it.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldQuoteTest {
    private static final String HELD = "ST/HK/700";
    private final AtomicBoolean pushed = new AtomicBoolean();
    private final DataCenterBase.DataCallback watcher = fromPush -> {
        if (fromPush) pushed.set(true);
    };

    @After
    public void signOut() throws InterruptedException {
        WealthDataManager.getInstance().removeQuoteWatcher(watcher);
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady()); // the refresh in flight (isDataReady: the engine is loading)
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    private static StockHold held() {
        return WealthDataManager.getInstance().getStockHolds(null, true, true).stream().filter(h -> HELD.equals(h.counter_id)).findFirst().get();
    }

    @Test
    public void aPushedQuoteOfAHeldCounterReachesTheQuoteWatchers() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        // quotes go to a signed-in (bound) socket: end any earlier one, sign in, then connect with the app in front
        QuoteWebSocketManager.getInstance().quitWs();
        waitUntil(() -> !QuoteWebSocketManager.getInstance().isOpen());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        Robolectric.buildActivity(FragmentActivity.class).setup();

        WealthDataManager manager = WealthDataManager.getInstance();
        manager.addQuoteWatcher(watcher);
        manager.scheduleRefresh();
        QuoteWebSocketManager.getInstance().initAndConnectSocket();
        waitUntil(() -> server.<Set<String>>state("quote_subscriptions", ConcurrentHashMap::newKeySet).contains(HELD));
        assertTrue(server.<Set<String>>state("quote_subscriptions", ConcurrentHashMap::newKeySet).contains(HELD));
        // the held counter's fields, fetched once when it is subscribed
        waitUntil(() -> pushed.get() && QuoteDataCenter.getInstance().getSecurity(HELD) != null);
        shadowOf(Looper.getMainLooper()).idle();

        pushed.set(false);
        server.pushQuote(HELD, "385.00");
        waitUntil(pushed::get);
        assertTrue(pushed.get());
        // the held row is valued at the pushed price: 200 shares at 385.00, bought at 300.00
        waitUntil(() -> "77000.00".equals(held().market_value));
        assertEquals(0, new BigDecimal("17000").compareTo(held().income));
        // the app's kept quote back at the server's price
        server.pushQuote(HELD, "380.20");
        waitUntil(() -> "380.20".equals(QuoteDataCenter.getInstance().getSecurity(HELD).getField().getLastDone()));
    }
}
