package com.melritec.libcomment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.melritec.android.mdcomment.export.entity.Comment;
import com.melritec.libcomment.ui.view.CommentChildModel;
import com.melritec.libcomment.ui.view.CommentItemModel;
import com.melritec.libcomment.ui.view.CommentMoreRepliesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A comment list shows two replies under a comment and a "more" row for the rest, opens
 * far enough to show the reply it is opened at, and leaves out folded comments without replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListBuilderTest {

    private static Comment comment(String id, int replies, boolean folded) {
        Comment c = new Comment();
        c.id = id;
        c.body = "body " + id;
        c.folded = folded;
        c.comments = new ArrayList<>();
        for (int i = 0; i < replies; i++) c.comments.add(comment(id + "-" + i, 0, false));
        return c;
    }

    private static List<EpoxyModel<?>> build(List<Comment> comments, String replyTo) {
        EpoxyController controller = new EpoxyController() {
            @Override
            protected void buildModels() {
                CommentListBuilderKt.buildCommentList(this, RuntimeEnvironment.getApplication(), "n1", "news", comments,
                        comments.size(), false, false, null, null, null, null, null, null, replyTo, null, true, null);
            }
        };
        controller.requestModelBuild();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.getAdapter().getCopyOfModels();
    }

    private static long count(List<EpoxyModel<?>> models, Class<?> type) {
        return models.stream().filter(m -> m.getClass() == type).count();
    }

    @Test
    public void repliesFoldToTwoOpenToTheRepliedOneAndFoldedCommentsAreLeftOut() {
        List<EpoxyModel<?>> models = build(Arrays.asList(comment("a", 4, false), comment("b", 0, true)), null);
        assertEquals(1, count(models, CommentItemModel.class)); // b is folded and has no replies
        assertEquals(2, count(models, CommentChildModel.class));
        assertEquals(1, count(models, CommentMoreRepliesModel.class));

        List<EpoxyModel<?>> opened = build(Arrays.asList(comment("a", 9, false)), "a-7");
        assertEquals(9, count(opened, CommentChildModel.class)); // 2 + 5 + 5 reach index 7: all nine show
        assertFalse(opened.stream().anyMatch(m -> m instanceof CommentMoreRepliesModel));
    }
}
