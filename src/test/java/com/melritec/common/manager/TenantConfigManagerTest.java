package com.melritec.common.manager;

import static org.junit.Assert.assertEquals;
import static stubs.server.MainLooper.waitUntil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.single.ReleasableSingletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The signed-in member's broker config is pulled from the server's file and read: markets, lists, features. */
@RunWith(RobolectricTestRunner.class)
public class TenantConfigManagerTest {

    @After
    public void restore() {
        StandInServer.shared().reset();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        UserPrefs.clearLoginCache();
    }

    @Test
    public void theBrokersConfigIsPulledAndRead() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        // this test's own manager hears the sign-in: an earlier one's late download would leave it nothing to load
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        Map<String, Object> tenant = server.state("tenant_config", ConcurrentHashMap::new);
        tenant.put("market_us", true);
        tenant.put("market_hk", true);
        tenant.put("market_cn", false);
        tenant.put("main_tab_array", Arrays.asList("market", "mine"));
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);

        TenantConfigManager config = TenantConfigManager.getInstance();
        config.pullTenantConfigs();
        waitUntil(() -> config.getEnabledMarkets().size() == 2);
        assertEquals(Arrays.asList("US", "HK"), config.getEnabledMarkets());
        assertEquals(Arrays.asList("market", "mine"), config.getStringList("main_tab_array"));
        assertEquals(false, config.isFeatureEnabled("market_sg"));
    }
}
