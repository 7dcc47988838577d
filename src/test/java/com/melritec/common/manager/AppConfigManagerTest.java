package com.melritec.common.manager;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The server's feature flags and banners reach AppConfigManager and its listeners. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {


    @Test
    public void serverFlagsTurnFeaturesOnAndBannersReachListeners() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Map<String, Object> flags = server.state("feature_flags", ConcurrentHashMap::new);
        flags.put("cm17_flag", true);
        UserPrefs.setToken("token-cm17");
        AppConfigManager config = AppConfigManager.getInstance();
        assertFalse(config.isFeatureEnabled("cm17_flag"));

        config.loadFeatureFlags(null);
        waitUntil(() -> config.isFeatureEnabled("cm17_flag"));
        assertTrue(config.isFeatureEnabled("cm17_flag"));
        assertFalse(config.isFeatureEnabled("async_inflater_android"));

        AtomicBoolean updated = new AtomicBoolean();
        config.addBannerListener(() -> updated.set(true));
        config.fetchBanners(true);
        waitUntil(updated::get);
        assertTrue(updated.get());
    }
}
