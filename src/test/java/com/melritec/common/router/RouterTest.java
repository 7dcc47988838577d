package com.melritec.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    public static class LinkActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (String path : new String[]{"/routerlink/page", "/routerlink/handled"}) {
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, LinkActivity.class, path, "routerlink", -1, Integer.MIN_VALUE));
            }
        });
    }

    private Intent nextStarted() throws InterruptedException {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageLinkOpensItsRouteWithTheQueryAsExtras() throws InterruptedException {
        assertTrue(Router.isRouteUrl("lb://page/routerlink/page?id=7"));
        assertTrue(Router.openUrl(app, "lb://page/routerlink/page?id=7&name=a", false));
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals("a", intent.getStringExtra("name"));
    }

    @Test
    public void dialogLinkOpensTheLinkItCarries() throws InterruptedException {
        Router.openUrl(app, "lb://page/dialog?url=" + android.net.Uri.encode("lb://page/routerlink/page?id=9"), false);
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals("9", intent.getStringExtra("id"));
    }

    @Test
    public void requesterHandlesItsPathAndOnlyACancelGoesOnToTheRoute() throws InterruptedException {
        List<String> asked = new ArrayList<>();
        boolean[] cancel = {false};
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public void requestResult(Bundle bundle, ResultListener listener) {
                asked.add(bundle.getString("id"));
                if (cancel[0]) listener.onResultCancel();
                else listener.onResultSuccess("");
            }

            @Override
            public String getRequestKey() {
                return "/routerlink/handled";
            }
        });
        Router.openUrl(app, "lb://page/routerlink/handled?id=1", false);
        waitUntil(() -> asked.size() == 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        cancel[0] = true;
        Router.openUrl(app, "lb://page/routerlink/handled?id=2", false);
        assertNotNull(nextStarted());
        assertEquals(List.of("1", "2"), asked);
        assertFalse(Router.openUrl(app, "", false));
    }
}
