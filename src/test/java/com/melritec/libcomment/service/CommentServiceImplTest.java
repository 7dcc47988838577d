package com.melritec.libcomment.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper;
import com.melritec.android.mdcomment.export.service.CommentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

/**
 * SO1: the comment service at /community/service follows a member (search's follow button) and likes an article.
 * SO3: a draft is saved; an empty one is not sent.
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
        waitUntil(() -> server.state.get("drafts") != null);
        Map<?, ?> drafts = (Map<?, ?>) server.state.get("drafts");
        assertEquals("hi", drafts.get("t1"));
        assertFalse(drafts.containsKey("t2"));
    }
}
