package com.melritec.common.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;

/** Certificate pinning: the bundled stores, then the server's encrypted certificate replacing them. */
@RunWith(RobolectricTestRunner.class)
public class CertificateManagerTest {
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    public void bundledStoresThenFetchedCertificateIsPinned() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        CertificateManager manager = CertificateManager.getInstance();
        manager.init(KEY, "online");
        // both bundled online stores, merged
        KeyStore bundled = manager.getKeyStore();
        assertNotNull(bundled);
        assertEquals(2, bundled.size());

        server.state.put("cert_aes_key", KEY);
        AtomicInteger ready = new AtomicInteger();
        manager.setReadyListener(ready::incrementAndGet);
        manager.fetchPublicCert();
        for (long end = System.currentTimeMillis() + 60_000; ready.get() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ready.get());
        KeyStore pinned = manager.getKeyStore();
        assertTrue(pinned.containsAlias("standin"));
        assertEquals(1, pinned.size());
    }
}
