package com.melritec.common.webview.offlinepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.melritec.core.single.ReleasableSingletons;

import stubs.server.StandInServer;

/** A package the server lists is downloaded and unzipped, and its pages are then served from local files. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageManagerTest {

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void listedPackageIsServedLocally() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        // The manager outlives a test, and an earlier test's main page may have left it mid-download (that download's
        // reply went to a main looper since reset): start from a new one, whose first return to the foreground fetches.
        ReleasableSingletons.release(OfflinePackageManager.class);
        OfflinePackageManager manager = OfflinePackageManager.getInstance();
        manager.setWebEnabledState(true);
        String page = server.url() + "/spa/demo/index.html";

        manager.onForeground2();
        WebResourceResponse local = null;
        for (long end = System.currentTimeMillis() + 60_000; local == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            local = manager.shouldInterceptRequest(null, page, page, () -> null);
        }
        assertNotNull(local);
        assertEquals("<html><body>offline demo page</body></html>", read(local.getData()));
    }
}
