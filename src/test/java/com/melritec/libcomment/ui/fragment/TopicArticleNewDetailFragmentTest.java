package com.melritec.libcomment.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melritec.account.AccountManager;
import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.ModelConverter;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.ArticleCreateWrapper;
import com.melritec.libcomment.ui.activity.TopicDetailActivity;
import com.melritec.libcomment.ui.view.CommentItemModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import api.ArticleApi;
import callback.RequestCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The topic detail page (/community/topic_detail) shows a post; its like button toggles the
 * like and the count follows; an article changed elsewhere ("topic_update": made private, edited)
 * is refreshed in place, and one meant for another article is left alone; its list shows the post's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicArticleNewDetailFragmentTest {
    private ActivityController<TopicDetailActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        UserPrefs.clearLoginCache();
        StandInServer.shared().reset();
        serverTenant();
    }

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

    private CommentItemModel commentRow() {
        TopicArticleNewDetailFragment page = (TopicArticleNewDetailFragment)
                controller.get().getSupportFragmentManager().getFragments().get(0);
        for (EpoxyModel<?> model : page.epoxyControllerOf().getAdapter().getCopyOfModels()) {
            if (model instanceof CommentItemModel) return (CommentItemModel) model;
        }
        return null;
    }

    private static String publish(String title, String body) throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        AtomicReference<ArticleCreateWrapper> created = new AtomicReference<>();
        ArticleApi.INSTANCE.createArticle(1, 0, "topic", title, body, null, null,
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

    private TextView open(Intent intent, String title) throws InterruptedException {
        controller = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        TextView shown = controller.get().findViewById(R.id.tv_topic_detail_title);
        waitUntil(() -> title.equals(shown.getText().toString()));
        return shown;
    }

    @Test
    public void theRouteOpensThePostAndItsLikeButtonCounts() throws InterruptedException {
        String id = publish("Tencent deep dive", "<p>Ten years of growth</p>");
        AppRoutes.getInstance().openTopicDetail(id, "feed").navigate();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        open(opened, "Tencent deep dive");

        WebView body = controller.get().findViewById(R.id.wv_topic_detail_body);
        assertEquals("<p>Ten years of growth</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
        TextView like = controller.get().findViewById(R.id.tv_topic_detail_like);
        assertEquals("Like (0)", like.getText().toString());
        like.performClick();
        waitUntil(() -> "Like (1)".equals(like.getText().toString()));
        assertTrue(like.isSelected());
        like.performClick();
        waitUntil(() -> "Like (0)".equals(like.getText().toString()));
    }

    @Test
    public void anArticleChangedElsewhereIsRefreshedInPlace() throws InterruptedException {
        String id = publish("Apple event", "<p>New phones</p>");
        open(new Intent().putExtra("id", id), "Apple event");
        WebView body = controller.get().findViewById(R.id.wv_topic_detail_body);
        View privateTag = controller.get().findViewById(R.id.tv_topic_detail_private);
        assertEquals(View.GONE, privateTag.getVisibility());

        Article other = new Article();
        other.id = "another";
        other.body = "<p>Not this one</p>";
        LiveEventBus.get("topic_update", Article.class).post(other);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(body).getLastEvaluatedJavascript());

        // the comment service's privacy switch tells the page through "topic_update"
        Article shown = new Article();
        shown.id = id;
        shown.title = "Apple event";
        shown.body = "<p>New phones</p>";
        CommentRouter.INSTANCE.commentService().navigate().get().shareArticle(shown);
        waitUntil(() -> privateTag.getVisibility() == View.VISIBLE);

        Article edited = ModelConverter.copy(shown, Article.class);
        edited.is_private = true;
        edited.body = "<p>New phones and watches</p>";
        LiveEventBus.get("topic_update", Article.class).post(edited);
        waitUntil(() -> String.valueOf(shadowOf(body).getLastEvaluatedJavascript()).contains("New phones and watches"));
        assertEquals(View.VISIBLE, privateTag.getVisibility());
    }

    @Test
    public void thePageListsThePostsComments() throws Exception {
        String id = publish("Nvidia chips", "<p>Demand stays high</p>");
        Map<String, Object> tenant = StandInServer.shared().state("tenant_config", ConcurrentHashMap::new);
        tenant.put("news_topic_comment", true);
        serverTenant();
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment"));
        ArticleApi.INSTANCE.sendComment("Topic", id, null, "Margins too").executeSync();
        open(new Intent().putExtra("id", id), "Nvidia chips");
        waitUntil(() -> commentRow() != null);

        TextView row = new TextView(RuntimeEnvironment.getApplication());
        commentRow().bind(row);
        assertEquals("Margins too", row.getText().toString());
    }
}
