package com.melritec.common.rust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.FeatureFlagKeys;
import com.melritec.core.network.ApiMethod;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.POST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** With the engine flag on, the engine starts, and once a session is logged in it takes requests except file uploads. */
@RunWith(RobolectricTestRunner.class)
public class RustEngineTest {

    interface Api {
        @GET("/v1/quote/list")
        Object list();

        @POST("/file/upload")
        Object upload();
    }

    @Test
    public void engineTakesSupportedRequestsOnceLoggedIn() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        Map<String, Object> flags = server.state("feature_flags", ConcurrentHashMap::new);
        flags.put(FeatureFlagKeys.ENGINE, true);
        UserPrefs.setToken("token-cm22");
        AppConfigManager config = AppConfigManager.getInstance();
        config.loadFeatureFlags(null);
        for (long end = System.currentTimeMillis() + 60_000; !config.isFeatureEnabled(FeatureFlagKeys.ENGINE) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(config.isFeatureEnabled(FeatureFlagKeys.ENGINE));
        ApiMethod list = new ApiMethod(Api.class.getDeclaredMethod("list"));
        ApiMethod upload = new ApiMethod(Api.class.getDeclaredMethod("upload"));
        RustEngine.INSTANCE.initEngine();
        assertTrue(com.melritec.core.rust.EngineCore.Companion.getInstance().isInitialized());
        assertTrue(RustEngine.INSTANCE.isReady());
        // no session: one that an earlier test's sign-in logged in is closed first
        RustEngine.INSTANCE.disconnectEngine();
        assertFalse(RustEngine.INSTANCE.shouldUseRust(list));

        RustEngine.INSTANCE.reconnectSession("uuid-1", "member-1");
        assertTrue(RustEngine.INSTANCE.shouldUseRust(list));
        assertFalse(RustEngine.INSTANCE.shouldUseRust(upload));
        assertFalse(RustEngine.INSTANCE.shouldUseRust(null));

        RustEngine.INSTANCE.disconnectEngine();
        assertFalse(RustEngine.INSTANCE.shouldUseRust(list));
    }

    @Test
    public void engineReadsAndKeepsTheSessionRefreshToken() {
        UserPrefs.setRefreshToken("refresh-cm22");
        RustConfigProvider config = new RustConfigProvider();
        assertEquals("refresh-cm22", config.get("refresh_token"));

        config.set("refresh_token", "refresh-cm22-new");
        assertEquals("refresh-cm22-new", UserPrefs.getRefreshToken());
    }

    @Test
    public void engineKeepsTheSessionTokenItSets() {
        UserPrefs.setToken("token-cm22");
        new RustConfigProvider().set("token", "token-cm22-new");
        assertEquals("token-cm22-new", UserPrefs.getToken());
    }
}
