package com.melritec.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.mdmarket.export.router.MarketCalculateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calculate service the app registers at /market/calculate/service gives an option's
 * intrinsic value (the in-the-money part, never below zero) and its time value.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketCalculateServiceImplTest {

    @Test
    public void intrinsicValueIsTheInTheMoneyPartAndNeverNegative() {
        MarketCalculateService service = (MarketCalculateService) ARouter.getInstance().build("/market/calculate/service").navigation();
        assertTrue(service instanceof MarketCalculateServiceImpl);
        assertEquals(10f, service.calculateIntrinsicValue(true, 110f, 100f), 1e-6);
        assertEquals(0f, service.calculateIntrinsicValue(false, 110f, 100f), 1e-6);
        assertEquals(5f, service.calculateIntrinsicValue(false, 95f, 100f), 1e-6);
        assertEquals(2f, service.calculateTimeValue(12f, 10f), 1e-6);
    }
}
