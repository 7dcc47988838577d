package com.melritec.libcomment.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper;
import com.melritec.android.mdcomment.export.service.CommentService;
import com.melritec.common.global.entity.StockListInfo;
import com.melritec.common.webview.WebViewActivity;
import com.melritec.libcomment.ui.activity.ProfileRelationshipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import share.MiniShareConfig;
import share.MiniShareConfigProvider;
import share.ShareCallback;
import stubs.server.StandInServer;

/**
 * The comment service at /community/service follows a member (search's follow button) and likes an article.
 * A draft is saved; an empty one is not sent.
 * A share list is shared as a mini-program card by the remote config's "sharelist" entry; a course by its "course" entry.
 * An article opens its Port AI summary page in the app's web page (through /community/service_global).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentServiceImplTest {


    @Test
    public void followFlipsAndLikeRaisesTheCount() throws InterruptedException {
        StandInServer.shared().reset();
        CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();

        List<Boolean> following = new CopyOnWriteArrayList<>();
        service.likeComment("10002", (targetId, success, nowFollowing) -> {
            assertEquals("10002", targetId);
            assertTrue(success);
            following.add(nowFollowing);
        });
        waitUntil(() -> following.size() == 1);
        service.likeComment("10002", (targetId, success, nowFollowing) -> following.add(nowFollowing));
        waitUntil(() -> following.size() == 2);
        assertEquals(List.of(true, false), following);

        List<LikeToggleResultWrapper> likes = new CopyOnWriteArrayList<>();
        service.reportComment("a1", null, (success, result) -> likes.add(result));
        waitUntil(() -> likes.size() == 1);
        assertTrue(likes.get(0).isLiked());
        assertEquals(1, likes.get(0).likeCount());
    }

    @Test
    public void savesADraftAndSendsNoEmptyOne() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();

        service.saveDraft("t2", "");
        service.saveDraft("t1", "hi");
        // The stand-in makes its drafts map before it puts the draft in.
        waitUntil(() -> server.state.get("drafts") != null && ((Map<?, ?>) server.state.get("drafts")).containsKey("t1"));
        Map<?, ?> drafts = (Map<?, ?>) server.state.get("drafts");
        assertEquals("hi", drafts.get("t1"));
        assertFalse(drafts.containsKey("t2"));
    }

    @Test
    public void openArticleOpensItsPortAiSummary() throws InterruptedException {
        CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();
        Article article = new Article();
        article.id = "a7";
        article.title = "Chip orders";
        Application app = RuntimeEnvironment.getApplication();

        service.openArticle(app, article);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.contains("/portai/chat?") && url.contains("target_id=a7") && url.contains("question=Chip"));
    }

    @Test
    public void shareListTakesTheMiniProgramConfig() throws InterruptedException {
        MiniShareConfig.INSTANCE.setMiniShareConfigJson(Map.of("sharelist",
                "{\"userName\":\"gh_1\",\"path\":\"pages/list?id=:id\",\"webpageUrl\":\"https://m.example/list/:id\"}"));
        try {
            CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();
            ProfileRelationshipActivity activity = Robolectric.buildActivity(ProfileRelationshipActivity.class,
                    new Intent().putExtra("memberId", "10002")).setup().get();
            StockListInfo list = new StockListInfo();
            list.setId("42");
            List<ShareCallback> ready = new CopyOnWriteArrayList<>();
            service.shareStockList(activity, list, new ShareCallback(), "sharelist", ready::add);
            waitUntil(() -> ready.size() == 1);
            ShareCallback info = ready.get(0);
            assertEquals("gh_1", info.userName);
            assertEquals("pages/list?id=42", info.miniPath);
            assertEquals("https://m.example/list/42", info.webPageUrl);
            assertTrue(info.mini_file.isFile());
        } finally {
            MiniShareConfigProvider.INSTANCE.setMiniShareConfig("sharelist", null);
        }
    }

    @Test
    public void forwardedCourseLinksToItsOwnPage() throws InterruptedException {
        MiniShareConfig.INSTANCE.setMiniShareConfigJson(Map.of("course",
                "{\"userName\":\"gh_2\",\"path\":\"pages/course?id=:id\",\"webpageUrl\":\"https://m.example/course/:id\"}"));
        try {
            CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();
            ProfileRelationshipActivity activity = Robolectric.buildActivity(ProfileRelationshipActivity.class,
                    new Intent().putExtra("memberId", "10002")).setup().get();
            List<ShareCallback> ready = new CopyOnWriteArrayList<>();
            service.forwardNews(activity, "c9", "Course", "college", new ShareCallback(), true, ready::add);
            waitUntil(() -> ready.size() == 1);
            ShareCallback info = ready.get(0);
            assertEquals("pages/course?id=c9", info.miniPath);
            assertEquals("https://m.example/course/c9", info.webPageUrl);
        } finally {
            MiniShareConfigProvider.INSTANCE.setMiniShareConfig("course", null);
        }
    }
}
