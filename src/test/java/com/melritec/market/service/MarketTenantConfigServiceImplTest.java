package com.melritec.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melritec.android.mdmarket.export.router.MarketTenantConfigService;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import java.util.List;

import marketrouter.TrackerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The tenant switches service at /market/tenantConfig/service reads each switch from the
 * tenant config the server sends: market edit, discover tools and live trading on, and a market
 * portal tab for each market switch that is on (SG is off), stock connect last.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTenantConfigServiceImplTest {

    @Test
    public void switchesFollowTheServersTenantConfig() throws Exception {
        StandInServer.shared().reset();
        MarketTabFragmentTest.serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_edit"));

        MarketTenantConfigService service = TrackerHelper.INSTANCE.getService().navigate().get();
        assertTrue(service.isMarketEditEnabled());
        assertTrue(service.isDiscoverToolsEnabled());
        assertTrue(service.isLiveTradingEnabled());
        assertEquals(List.of("market_cn", "market_hk", "market_us", "market_stock_connect"), service.getMarketPortalTabs(true));
        assertTrue(service.isMarketPortalTabsEnabled());
    }
}
