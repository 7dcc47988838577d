package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.WealthService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The wealth service's commission-fee cache. The first look-up of a signed-in member asks the
 * server once and finds nothing yet; once the answer is kept, a currency the allowance lists gives
 * its amount, one it does not list falls back to HKD, and the share flag comes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionFeeCacheTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void theFeeAllowanceIsAskedOnceAndKeptPerMember() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        WealthService wealth = (WealthService) ARouter.getInstance().build("/wealth/service").navigation();

        Pair<String, Boolean> first = wealth.getCommissionFreeTotal("USD");
        assertEquals("", first.first);
        waitUntil(() -> !wealth.getCommissionFreeTotal("USD").first.isEmpty());

        Pair<String, Boolean> usd = wealth.getCommissionFreeTotal("USD");
        assertTrue(usd.first, usd.first.endsWith(" USD") && usd.first.startsWith("2"));
        assertTrue(usd.second);
        Pair<String, Boolean> jpy = wealth.getCommissionFreeTotal("JPY");
        assertTrue(jpy.first, jpy.first.endsWith(" HKD") && jpy.first.startsWith("15"));
        assertEquals(1, server.calls.stream().filter(r -> r.path.equals("/commssion-free/total")).count());
    }
}
