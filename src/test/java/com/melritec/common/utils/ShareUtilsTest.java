package com.melritec.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bookmark.BookmarkEvent;
import stubs.server.StandInServer;

/** The bookmark toggle of a shared item asks the server and tells the screens the new state. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    public static class Host extends FBaseActivity<BasePresenter<?, ?>> {
    }

    public static class Events {
        final List<BookmarkEvent> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onBookmark(BookmarkEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void bookmarkToggleReachesTheServerAndTheScreens() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Robolectric.buildActivity(Host.class).setup();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ShareUtils.toggleBookmark("news", 7L, false);
            waitUntil(() -> events.seen.size() == 1);
            assertTrue(server.called("/social/actions"));
            assertTrue(events.seen.get(0).matches("news", "7"));
            assertTrue(events.seen.get(0).bookmarked);

            ShareUtils.toggleBookmark("news", 7L, true);
            waitUntil(() -> events.seen.size() == 2);
            assertEquals(false, events.seen.get(1).bookmarked);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
