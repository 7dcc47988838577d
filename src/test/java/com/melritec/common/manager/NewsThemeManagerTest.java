package com.melritec.common.manager;

import stubs.server.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melritec.common.router.service.NewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

/** Following a news topic reaches the server, then open pages hear of it. */
@RunWith(RobolectricTestRunner.class)
public class NewsThemeManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void followedTopicIsSavedAndWatchersHear() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        List<String> heard = new CopyOnWriteArrayList<>();
        List<String> steps = new CopyOnWriteArrayList<>();
        NewsThemeManager.ThemeWatcher watcher = (topic, followed) -> heard.add(topic + "=" + followed);
        NewsThemeManager.INSTANCE.register(watcher);
        try {
            NewsThemeManager.INSTANCE.followNewsTheme("t-ai", true, true, new NewsService.NewsLoadCallback() {
                @Override
                public void onLoadStart() {
                    steps.add("start");
                }

                @Override
                public void onFail() {
                    steps.add("fail");
                }

                @Override
                public void onSuccess() {
                    steps.add("success");
                }
            });
            MainLooper.waitUntil(() -> !steps.isEmpty());
            assertEquals(List.of("success"), steps);
            assertEquals(List.of("t-ai=true"), heard);
            assertTrue(((Map<String, Boolean>) server.state.get("topic_focus")).get("t-ai"));
        } finally {
            NewsThemeManager.INSTANCE.unRegister(watcher);
        }
    }
}
