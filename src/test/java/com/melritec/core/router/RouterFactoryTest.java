package com.melritec.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.PathReplaceServiceImpl;
import com.melritec.common.router.RouterPaths;
import com.melritec.core.router.annotation.ARFlags;
import com.melritec.core.router.annotation.ARParam;
import com.melritec.core.router.annotation.ARPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouterFactoryTest {
    public static class ScreenActivity extends Activity {
    }

    public static class Pos {
        int x = 5;
    }

    interface Routes {
        @ARFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        @ARPath("/routertest/screen")
        RouteRequest<Void> openScreen(@ARParam("title") String title, @ARParam("count") int count,
                                      @ARParam("ids") ArrayList<String> ids, @ARParam("skip") String skip,
                                      @ARParam("pos") Pos pos);

        @ARPath(RouterPaths.pathReplacePath)
        RouteRequest<PathReplaceService> pathReplace();
    }

    private final Routes routes = RouterFactory.getInstance().create(Routes.class);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/routertest/screen",
                RouteMeta.build(RouteType.ACTIVITY, ScreenActivity.class, "/routertest/screen", "routertest", -1, Integer.MIN_VALUE)));
    }

    @Test
    public void activityRouteStartsScreenWithExtrasAndFlags() throws InterruptedException {
        routes.openScreen("Title", 3, new ArrayList<>(Arrays.asList("a", "b")), null, new Pos()).navigate(app);
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 60_000; intent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) Thread.sleep(20);
        }
        assertNotNull(intent);
        assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals(3, intent.getIntExtra("count", 0));
        assertEquals(Arrays.asList("a", "b"), intent.getSerializableExtra("ids"));
        assertTrue(!intent.hasExtra("skip"));
        assertEquals("{\"x\":5}", intent.getStringExtra("pos"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void providerRouteHandsBackTheServiceThatRedirectsOldPaths() {
        PathReplaceService service = routes.pathReplace().navigate().get();
        assertTrue(service instanceof PathReplaceServiceImpl);
        assertEquals("/settings/notification", service.forString("/mine/account/message_notify"));
        assertEquals("/settings/notification", ARouter.getInstance().build("/mine/account/message_notify").getPath());
    }
}
