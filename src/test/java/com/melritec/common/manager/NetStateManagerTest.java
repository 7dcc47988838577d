package com.melritec.common.manager;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The server's ping answer gives the region and whether the device is on the mainland. */
@RunWith(RobolectricTestRunner.class)
public class NetStateManagerTest {


    @Test
    public void pingGivesRegionAndMainland() throws InterruptedException {
        StandInServer.shared().reset();
        NetStateManager net = NetStateManager.getInstance();

        net.fetchRegion();
        // read once this fetch's ping is answered: a ping's answer holds the flag at mainland until it has read the
        // header, and the start's own fetch may still be on its way when the test begins
        waitUntil(() -> StandInServer.shared().called("/_ping") && "HK".equals(net.getRegion()) && !net.isMainland());
        assertEquals("HK", net.getRegion());
        assertFalse(net.isMainland());
        assertTrue(StandInServer.shared().called("/_ping"));

        AtomicReference<Boolean> mainland = new AtomicReference<>();
        net.checkMainland(mainland::set);
        waitUntil(() -> mainland.get() != null);
        assertFalse(mainland.get());
    }

    @Test
    public void connectivityChangeInFrontRefreshesMarketStatus() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        UserPrefs.setToken("token-cm20");
        Robolectric.setupActivity(Activity.class);
        new NetWorkChangReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.called("/v1/quote/config"));
        assertTrue(server.called("/v1/quote/config"));
    }
}
