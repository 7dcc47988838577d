package com.melritec.libcomment.ui.fragment;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melritec.account.AccountManager;
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.ArticleCreateWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ArticleApi;
import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * A stock's community tab (TopicStockArticleNewFragment.newInstance(slug, counterId)) lists
 * the posts that mention the stock; a like told by the "article_like" event shows in the post's
 * count; the filter's "Long posts" leaves the short ones out.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicStockArticleNewFragmentTest {
    private ActivityController<AppCompatActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        UserPrefs.clearLoginCache();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_topic_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static String likes(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView like = list.getChildAt(i).findViewById(R.id.tv_topic_like);
            if (like != null) return like.getText().toString();
        }
        return null;
    }

    private static String publish(String kind, String title, String body) throws InterruptedException {
        AtomicReference<ArticleCreateWrapper> created = new AtomicReference<>();
        ArticleApi.INSTANCE.createArticle(1, 0, kind, title, body, null, null,
                null, null, 0, null, false, null, null, null, null, null, null, null, 0)
                .enqueue(new RequestCallback<ArticleCreateWrapper>() {
                    @Override
                    public void onReqSuccess(ArticleCreateWrapper result) {
                        created.set(result);
                    }
                });
        waitUntil(() -> created.get() != null);
        return created.get().getArticle().id;
    }

    @Test
    public void stockTabListsItsPostsAndALikeRaisesTheCount() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        publish("tweet", "Tencent results", "A strong quarter for [st]ST/HK/700#Tencent[/st]");
        publish("tweet", "Apple event", "New phones from [st]ST/US/AAPL#Apple[/st]");
        String deepDive = publish("topic", "Tencent deep dive", "Ten years of [st]ST/HK/700#Tencent[/st]");

        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TopicStockArticleNewFragment tab = TopicStockArticleNewFragment.newInstance("stock_topic", "ST/HK/700");
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = controller.get().findViewById(R.id.erv_list);
        waitUntil(() -> titles(list).size() == 2);
        assertEquals(List.of("Tencent deep dive", "Tencent results"), titles(list));
        assertEquals(2, tab.getTopicCount());

        // the newest post comes first: its action row is the first
        assertEquals("0", likes(list));
        LiveEventBus.get("article_like", LikeToggleResultWrapper.class).post(new LikeToggleResultWrapper(deepDive, true, 1));
        waitUntil(() -> "1".equals(likes(list)));

        tab.switchArticleType(2);
        waitUntil(() -> titles(list).size() == 1);
        assertEquals(List.of("Tencent deep dive"), titles(list));
    }

    /** The stock page's Comments tab (its route /community/comment_topic_stock_fragment) lists the stock's posts. */
    @Test
    public void theStockPagesCommentsTabListsItsPosts() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        publish("tweet", "Tencent results", "A strong quarter for [st]ST/HK/700#Tencent[/st]");
        MarketTabFragmentTest.serverTenant();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", "ST/HK/700").navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<DynamicStockDetailActivity> page = Robolectric.buildActivity(DynamicStockDetailActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ViewPager pager = page.get().findViewById(com.melritec.market.R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes().contains("comment"));
        pager.setCurrentItem(((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes().indexOf("comment"));
        waitUntil(() -> page.get().findViewById(R.id.erv_list) != null && titles(page.get().findViewById(R.id.erv_list)).size() == 1);
        assertEquals(List.of("Tencent results"), titles(page.get().findViewById(R.id.erv_list)));
        page.pause().stop().destroy();
    }
}
