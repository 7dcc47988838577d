package com.melritec.libnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.FundNavigator;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.libnews.R;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/** The feed tab at /news_single/news_tab shows the sub-tabs the tenant turns on and reopens on the last one. */
@RunWith(RobolectricTestRunner.class)
public class FindDynamicMainFragmentTest {

    /** The app UI config as the app keeps it after a download; the manager is made again over it. */
    private static void serverTenant() throws Exception {
        String body;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandInServer.shared().url() + "/files/AppUI.json").build()).execute()) {
            body = response.body().string();
        }
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write(body);
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    private static ViewPager open() {
        Fragment fragment = AppRoutes.instance.openNewsTab().navigate().get();
        assertTrue(fragment instanceof FindDynamicMainFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.indicator_news_view));
        return activity.findViewById(R.id.vp_news_main);
    }

    @After
    public void restore() throws Exception {
        StandInServer.shared().reset();
        serverTenant();
        FundNavigator.INSTANCE.setCurrentTabSlug(null);
    }

    @Test
    public void tabsFollowTheTenantAndReopenOnTheLastOne() throws Exception {
        StandInServer.shared().reset();
        Map<String, Object> tenant = StandInServer.shared().state("tenant_config", ConcurrentHashMap::new);
        tenant.put("feed_course", true);
        serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("feed_course"));

        ViewPager pager = open();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Following", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("For You", String.valueOf(pager.getAdapter().getPageTitle(1)));
        assertEquals("News", String.valueOf(pager.getAdapter().getPageTitle(2)));
        assertEquals("Research", String.valueOf(pager.getAdapter().getPageTitle(3)));
        assertEquals("Learn", String.valueOf(pager.getAdapter().getPageTitle(4)));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, open().getCurrentItem());
    }

    /** The fund home's "Fund course" opens the feed on Learn, which lists the posts of the course channel. */
    @Test
    public void fundCourseOpensLearnWithItsPosts() throws Exception {
        StandInServer.shared().reset();
        serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("feed_course"));
        FundNavigator.INSTANCE.openCourse();

        ViewPager pager = open();
        assertEquals("Learn", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        View learn = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        MainLooper.waitUntil(() -> {
            RecyclerView list = learn.findViewById(com.melritec.libcomment.R.id.comment_article_list);
            return list != null && list.getChildCount() == 2;
        });
        RecyclerView list = learn.findViewById(com.melritec.libcomment.R.id.comment_article_list);
        assertEquals("Fund basics: what a fund's net asset value tells you",
                ((TextView) list.getChildAt(0).findViewById(com.melritec.libcomment.R.id.tv_article_title)).getText().toString());
    }
}
