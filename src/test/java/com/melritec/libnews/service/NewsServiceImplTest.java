package com.melritec.libnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.android.mdnews.export.api.MdNewsServiceImpl;
import com.melritec.android.mdnews.export.service.MdNewsService;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.NewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.SharedPrefs;
import stubs.server.StandInServer;

/** The news service the main screen and search call (/news_single/service): push switch, news list, read marks. */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceImplTest {

    private static List<String> load(NewsService news, String channel) throws InterruptedException {
        List<String> steps = new CopyOnWriteArrayList<>();
        news.loadNewsList(channel, true, false, new NewsService.NewsLoadCallback() {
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
        for (long end = System.currentTimeMillis() + 60_000; steps.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return steps;
    }

    @Test
    public void loadsAChannelAndCountsWhatIsStillUnread() throws InterruptedException {
        StandInServer.shared().reset();
        NewsService news = AppRoutes.instance.newsService().navigate().get();
        news.setNewsPush(false);
        assertFalse(SharedPrefs.getBoolean(NewsServiceImpl.KEY_NEWS_PUSH, true));

        assertEquals(List.of("start", "success"), load(news, "important_news"));
        assertTrue(news.isNewsLoaded());
        assertTrue(news.hasUnreadNews());

        news.markNewsRead("1001");
        load(news, "important_news");
        assertFalse(news.hasUnreadNews());
    }

    @Test
    public void searchReadsNewsAndPerMemberPostMarksThroughMdNewsService() {
        MdNewsService news = MdNewsServiceImpl.getInstance().getNewsService().get();
        assertFalse(news.isNewsRead("n42"));
        news.markNewsRead("n42");
        assertTrue(news.isNewsRead("n42"));

        news.markTopicRead("t7", "10002");
        assertTrue(news.isTopicRead("t7", "10002"));
        assertFalse(news.isTopicRead("t7", "10003"));
    }
}
