package global.longbridge.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melritec.account.AccountManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import appcontext.AppContextHolder;
import stubs.server.MainLooper;

/**
 * The application of every Robolectric test (Robolectric picks "Test" + the manifest's application class by itself).
 * A process has one application, but a test JVM makes one per test while ARouter is set up once, on the first: its
 * context then still names the first test's application, and a route opened without a context would start there.
 * So each test's application becomes the router's context again.
 * <p>
 * Robolectric ends each test with {@link #onTerminate()}: every page the test built and left open is then paused,
 * stopped and destroyed through its controller, as a test that destroys its page does, so that no page, window or
 * listener of one test (quote watchers, layout listeners) runs in a later test; then the main looper runs the work
 * due within a second, so what pages and dialogs hand it on their way out (a listener removed after a delay) is done.
 * Last, a portfolio load still on its way is waited out: its answer would be lost with this test's looper, and the
 * wealth data engine, which lives as long as the JVM, would stay loading (and refuse a new load of the same session)
 * in every later test. A load that does not end within the wait is dropped, so no later test inherits it. So are the
 * chart data centre's in-flight marks of minute lines and K-lines: one whose answer is lost with this looper would stop
 * every later load of that stock's minute line or K-line of that period.
 * <p>
 * A returning member (set before the application is created: the start's start.member, or a test's) starts as when the
 * phone reopens the app: the member's session, signed in on the stand-in server, is saved before the application's
 * start.
 */
public class TestMainApplication extends MainApplication {

    private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

    /** The pages not yet destroyed, with how far each came: created, started or resumed. */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();

    /** The returning member's mobile, or null. */
    static String returningMember;

    @Override
    public void onCreate() {
        if (returningMember != null) {
            AppContextHolder.init(this);
            AccountManager.getInstance().saveLogin(StartApp.login(returningMember));
        }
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
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.put(activity, CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                open.put(activity, STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                open.put(activity, RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                open.put(activity, STARTED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                open.put(activity, CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }
        });
    }

    @Override
    public void onTerminate() {
        List<Activity> left = new ArrayList<>(open.keySet());
        for (int i = left.size() - 1; i >= 0; i--) {
            Activity activity = left.get(i);
            ActivityController<?> controller = controllerOf(activity);
            if (controller == null) continue;
            int state = open.getOrDefault(activity, 0);
            if (state == 0) continue;
            if (state >= RESUMED) controller.pause();
            if (state >= STARTED) controller.stop();
            controller.destroy();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            Field instances = ReleasableSingletons.class.getDeclaredField("instances");
            instances.setAccessible(true);
            // Peeked at, not made: a manager made here would start a load of its own.
            Map<?, ?> singletons = (Map<?, ?>) instances.get(null);
            WealthDataManager wealth = (WealthDataManager) singletons.get(WealthDataManager.class);
            if (wealth != null) {
                MainLooper.waitUntil(() -> !wealth.isDataReady());
                wealth.stopRefresh();
            }
            KLineDataCenter klines = (KLineDataCenter) singletons.get(KLineDataCenter.class);
            if (klines != null) {
                for (String marks : new String[] {"minuteRequesting", "klineRequesting"}) {
                    Field requesting = KLineDataCenter.class.getDeclaredField(marks);
                    requesting.setAccessible(true);
                    ((Set<?>) requesting.get(klines)).clear();
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static ActivityController<?> controllerOf(Activity activity) {
        try {
            Field controller = ShadowActivity.class.getDeclaredField("controller");
            controller.setAccessible(true);
            return (ActivityController<?>) controller.get(Shadow.extract(activity));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
