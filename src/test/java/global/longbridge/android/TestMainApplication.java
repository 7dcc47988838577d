package global.longbridge.android;

import java.lang.reflect.Field;

/**
 * The application of every Robolectric test (Robolectric picks "Test" + the manifest's application class by itself).
 * A process has one application, but a test JVM makes one per test while ARouter is set up once, on the first: its
 * context then still names the first test's application, and a route opened without a context would start there.
 * So each test's application becomes the router's context again.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                    "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                Field context = Class.forName(name).getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
