package com.melritec.watchlist.service;

import static org.junit.Assert.assertEquals;

import com.melritec.watchlist.export.router.WatchListTenantConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watchlistrouter.WatchListRouter;

/** The watchlist's tenant switches at /watchlist/tenantConfig/service; with no tenant config the tenant is "hk". */
@RunWith(RobolectricTestRunner.class)
public class WatchListTenantConfigServiceTest {
    @Test
    public void tenantFallsBackToHk() {
        WatchListTenantConfigService service = WatchListRouter.INSTANCE.tenantConfigService().navigate().get();
        assertEquals("hk", service.getTenantId());
    }
}
