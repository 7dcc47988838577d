package com.melritec.homewidget.ui.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/** The home widget's model loads the indexes of the tenant's markets, groups them by market in the default order and keeps their quotes. */
@RunWith(RobolectricTestRunner.class)
public class CountryMarketModelTest {

    private final ViewModelStore store = new ViewModelStore();

    @After
    public void tearDown() {
        store.clear();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void indexesAreGroupedByMarketWithTheirQuotes() throws Exception {
        StandInServer.shared().reset();
        Map<String, Object> tenant = StandInServer.shared().state("tenant_config", ConcurrentHashMap::new);
        tenant.put("market_hk", true);
        tenant.put("market_us", true);
        MarketTabFragmentTest.serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_us"));
        CountryMarketModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(CountryMarketModel.class);
        List<Integer> calls = new ArrayList<>();
        model.loadQuoteConfig(() -> {
            calls.add(1);
            return Unit.INSTANCE;
        });
        MainLooper.waitUntil(() -> model.getStockQuote("IX/US/.DJI") != null);

        List<String> markets = new ArrayList<>();
        for (MarketGroup group : model.getMarketGroups()) markets.add(group.getMarket());
        assertEquals(List.of("HK", "US"), markets);
        assertEquals("IX/HK/HSI", model.getMarketGroups().get(0).getIndexes().get(0).getCounter_id());
        assertEquals("17850.32", model.getStockQuote("IX/HK/HSI").getLast_done());
    }
}
