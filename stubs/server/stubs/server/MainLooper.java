package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Tests' wait for work that the app hands to the main looper and the stand-in server: until the condition holds,
 * for up to a minute of real time (a loaded machine answers slowly; a condition that holds ends the wait at once).
 */
public final class MainLooper {
    private MainLooper() {
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(20);
        }
    }
}
