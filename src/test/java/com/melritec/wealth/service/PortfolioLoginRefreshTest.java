package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.global.entity.WealthSummary;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.WealthService;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * A signed-in account's load hands a portfolio refresh on a second later (through the wealth service);
 * the portfolio's watchers get the loaded summary, and the wealth service then gives other modules the holdings.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioLoginRefreshTest {
    private final AtomicReference<List<WealthSummary>> loaded = new AtomicReference<>();
    private final PortfolioWatcher watcher = list -> loaded.set(new ArrayList<>(list));

    @After
    public void signOut() throws InterruptedException {
        WealthDataManager.getInstance().removeSummaryWatcher(watcher);
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady()); // no refresh left in flight
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void signingInRefreshesThePortfolioForItsWatchers() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        WealthDataManager manager = WealthDataManager.getInstance();
        manager.addPortfolioWatcher(watcher);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        account.requestAccountStatus(item -> { });
        // the account list's answer hands the refresh on a second later: let the clock run until it comes
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loaded.get() != null;
        });
        List<StockHold> summaryHolds = loaded.get().get(0).stockholdSummary.holdings;
        assertEquals("ST/HK/700", summaryHolds.get(0).counter_id);
        WealthService wealth = (WealthService) ARouter.getInstance().build("/wealth/service").navigation();
        List<StockHold> holds = wealth.getStockHolds(null, true, false);
        assertFalse(holds.isEmpty());
        assertEquals("ST/HK/700", holds.get(0).counter_id);
    }
}
