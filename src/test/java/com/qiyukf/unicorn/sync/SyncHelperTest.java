package com.qiyukf.unicorn.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.storage.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {
    @Before
    public void setUp() {
        Unicorn.clearCache();
    }

    @Test
    public void pendingConfigIsMarkedSyncedOnlyAfterTheServerAccepts() {
        SyncHelper.syncConfigIfNeeded();
        ShadowLooper.idleMainLooper();
        assertFalse(ConfigStore.isConfigSynced());

        ConfigStore.setPendingConfig("{\"lang\":\"en\"}");
        SyncHelper.syncConfigIfNeeded();
        assertFalse(ConfigStore.isConfigSynced());
        ShadowLooper.idleMainLooper();
        assertTrue(ConfigStore.isConfigSynced());
    }
}
