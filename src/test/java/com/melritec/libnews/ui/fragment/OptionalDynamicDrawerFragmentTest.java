package com.melritec.libnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melritec.android.mdnews.export.inter.OptionalDynamicDrawer;
import com.melritec.core.rust.EngineCore;
import com.melritec.libnews.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import prefs.UserPrefs;
import stubs.server.CommunityEndpoints;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The watchlist's news drawer (/news_single/optional_dynamic_drawer) opens on the current group
 * and lists the news of its stocks; a news push about one of them shows the "N new" bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalDynamicDrawerFragmentTest {
    private ActivityController<AppCompatActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        UserPrefs.setToken("");
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.melritec.libcomment.R.id.tv_topic_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void drawerListsTheGroupsNewsAndAPushShowsTheNewBar() throws Exception {
        StandInServer.shared().reset();
        UserPrefs.setToken("token-so18");
        WatchListManagerService watchlist = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        watchlist.resetState();
        AtomicInteger saved = new AtomicInteger();
        EngineCore.Callback cb = new EngineCore.Callback() {
            @Override
            public void onFailure(Error error) {
            }

            @Override
            public void onSuccess(boolean v) {
                saved.incrementAndGet();
            }
        };
        for (String id : Arrays.asList("ST/HK/700", "ST/US/TSLA")) {
            int before = saved.get();
            watchlist.followStock(id, cb);
            waitUntil(() -> saved.get() == before + 1);
        }

        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        OptionalDynamicDrawer drawer = (OptionalDynamicDrawer) ARouter.getInstance().build("/news_single/optional_dynamic_drawer").navigation();
        drawer.showIn(controller.get().getSupportFragmentManager(), android.R.id.content);
        idle(500);
        RecyclerView list = controller.get().findViewById(R.id.erv_list);
        waitUntil(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("Tech shares rise as chip makers report strong orders",
                "New listings: three IPOs open for subscription this week"), titles(list));

        JsonObject news = new JsonObject();
        news.addProperty("id", "n9");
        news.addProperty("title", "Tencent opens a new data centre");
        news.addProperty("timestamp", 1765710000L);
        JsonArray ids = new JsonArray();
        ids.add("ST/HK/700");
        news.add("counterIds", ids);
        news.addProperty("important", false);
        int sent = 0;
        for (long end = System.currentTimeMillis() + 60_000; sent == 0 && System.currentTimeMillis() < end; ) {
            idle(100);
            sent = CommunityEndpoints.pushStockNews(news);
        }
        assertEquals(1, sent);
        View bar = controller.get().findViewById(R.id.v_new_message);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("1 new", ((TextView) controller.get().findViewById(R.id.v_message_count)).getText().toString());

        bar.findViewById(R.id.v_message_count).performClick();
        waitUntil(() -> titles(list).size() == 3);
        assertTrue(titles(list).contains("Tencent opens a new data centre"));
    }

    /** A drawer closing with its screen reloads no groups and reports no data as it goes. */
    @Test
    public void aClosingDrawerReloadsNothing() throws Exception {
        StandInServer.shared().reset();
        ((WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get()).resetState();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        OptionalDynamicDrawerFragment drawer = new OptionalDynamicDrawerFragment();
        AtomicInteger loads = new AtomicInteger();
        drawer.setDataListener(hasData -> loads.incrementAndGet());
        drawer.showIn(controller.get().getSupportFragmentManager(), android.R.id.content);
        idle(500);
        waitUntil(() -> loads.get() > 0);

        int shown = loads.get();
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(shown, loads.get());
    }

    /** Each group made while the drawer is open gets its tab, not only the first. */
    @Test
    public void everyGroupMadeWhileOpenGetsItsTab() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService watchlist = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        watchlist.resetState();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new OptionalDynamicDrawerFragment().showIn(controller.get().getSupportFragmentManager(), android.R.id.content);
        idle(500);
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null);

        watchlist.createGroup("Tech", null);
        watchlist.createGroup("Energy", null);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
