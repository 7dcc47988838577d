package com.melritec.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.melritec.android.mdmarket.export.router.MarketQuoteService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import lb.quote.gateway.MarketTimeOuterClass.MarketTime;
import marketrouter.TrackerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The market status service at /market/quote/service keeps each market's status and time
 * from the market-time pushes; a subscriber hears a market only when its status changes, and no
 * more once its owner is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketQuoteServiceImplTest {

    private static MarketTime time(String market, int status, long timestamp) {
        return MarketTime.newBuilder().setMarket(market).setTradeStatus(status).setTimestamp(timestamp).build();
    }

    @Test
    public void keepsMarketStatusesAndTellsChanges() {
        MarketQuoteService service = TrackerHelper.INSTANCE.marketQuoteService().navigate().get();
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(owner);
        registry[0] = lifecycle;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        List<String> heard = new ArrayList<>();
        service.subMarketStatus(new String[]{"SG"}, owner, false, (market, status, ts) -> {
            heard.add(market + ":" + status);
            return Unit.INSTANCE;
        });

        service.updateMarketTime(time("SG", 105, 1000L));
        service.updateMarketTime(time("SG", 105, 2000L));
        service.updateMarketTime(time("US", 106, 3000L));
        assertEquals(105, service.getMarketStatus("SG"));
        assertEquals(2000L, service.getMarketTimestamp("SG"));
        assertTrue(service.isAnyMarketOpen("US", "SG"));
        assertEquals(List.of("SG:105"), heard);

        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        service.updateMarketTime(time("SG", 106, 4000L));
        assertFalse(service.isAnyMarketOpen("SG"));
        assertEquals(List.of("SG:105"), heard);
    }
}
