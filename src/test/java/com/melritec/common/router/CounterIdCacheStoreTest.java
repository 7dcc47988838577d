package com.melritec.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static stubs.server.MainLooper.waitUntil;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melritec.core.single.ReleasableSingletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubs.server.StandInServer;

/**
 * The stock page opened by a symbol alone asks the counter-id cache, which fetches the symbol's counter id
 * (GET /v1/stock-info/basicinfo) and keeps it for the symbol; an unknown symbol gets an error and no id.
 */
@RunWith(RobolectricTestRunner.class)
public class CounterIdCacheStoreTest {

    @After
    public void release() {
        ReleasableSingletons.INSTANCE.release(CounterIdCacheStore.class);
    }

    @Test
    public void aSymbolsCounterIdIsFetchedAndKept() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CounterIdCacheStore store = CounterIdCacheStore.Companion.getInstance();
        AtomicReference<String> found = new AtomicReference<>();
        AtomicReference<Exception> failed = new AtomicReference<>();
        store.fetchCounterId(LifecycleOwnerKt.getLifecycleScope(page), "", "700.HK", (id, e) -> {
            found.set(id);
            return Unit.INSTANCE;
        });
        store.fetchCounterId(LifecycleOwnerKt.getLifecycleScope(page), "", "1.XX", (id, e) -> {
            failed.set(e);
            return Unit.INSTANCE;
        });
        waitUntil(() -> found.get() != null && failed.get() != null);
        assertEquals("ST/HK/700", found.get());
        assertEquals("ST/HK/700", store.getCounterId("700.HK"));
        assertNotNull(failed.get());
        assertNull(store.getCounterId("1.XX"));
    }
}
