package com.melritec.common.manager;

import stubs.server.MainLooper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The account's rates from the server convert amounts between currencies. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyManagerTest {

    @Test
    public void serverRatesConvertAmounts() throws InterruptedException {
        StandInServer.shared().reset();
        UserPrefs.setToken("token-cm19");
        CurrencyManager currencies = CurrencyManager.getInstance();
        currencies.refreshRates();
        BigDecimal hundred = new BigDecimal("100");
        MainLooper.waitUntil(() -> currencies.convertAmount(hundred, "HKD", "USD").compareTo(hundred) != 0);
        assertEquals(new BigDecimal("12.80"), currencies.convertAmount(hundred, "HKD", "USD"));
        assertEquals(new BigDecimal("781.25"), currencies.convertAmount(hundred, "USD", "HKD"));
        assertEquals(BigDecimal.ONE, currencies.getExchangeRate("USD", "USD"));
    }
}
