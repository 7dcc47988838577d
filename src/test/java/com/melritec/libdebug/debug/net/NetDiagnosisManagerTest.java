package com.melritec.libdebug.debug.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.libdebug.debug.net.netease.LDNetDiagnoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/** The network diagnosis of the API host hands its lines and then the report to the listener. */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisManagerTest {

    @Test
    public void diagnosisReachesTheApiHost() throws InterruptedException {
        StandInServer.shared().reset();
        List<String> lines = new CopyOnWriteArrayList<>();
        AtomicReference<String> report = new AtomicReference<>();
        NetDiagnosisManager.INSTANCE.start(new LDNetDiagnoService.ITraceListener() {
            @Override
            public void onTrace(String line) {
                lines.add(line);
            }

            @Override
            public void onFinish(String text) {
                report.set(text);
            }
        });
        for (long end = System.currentTimeMillis() + 60_000; report.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(report.get());
        assertTrue(lines.contains("Diagnosis done"));
        assertTrue(report.get(), report.get().contains("/_ping: HTTP 200"));
        assertTrue(StandInServer.shared().called("/_ping"));
    }
}
