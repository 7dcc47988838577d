package com.melritec.libcomment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.service.CommentService;
import com.melritec.common.router.AppRoutes;
import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * A share list's page (/community/sharelist/detail, from the comment service) shows the list's change log by
 * year and month, the latest month open; a tap opens another month; a stock's tap needs the quote data licence. The route
 * with the list's id shows the same log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShareListDetailActivityTest {

    /** The text rows shown, top to bottom (a change's own row, with its local time, is left out). */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) texts.add(((TextView) row).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    @Test
    public void showsTheChangeLogByYearAndMonth() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentService service = CommentRouter.INSTANCE.commentService().navigate().get();
        service.openCommentDetail(host, "{\"id\":\"sl-1\",\"name\":\"Tech leaders\"}", null);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareListDetailActivity.class.getName(), opened.getComponent().getClassName());

        ShareListDetailActivity page = Robolectric.buildActivity(ShareListDetailActivity.class, opened).setup().get();
        assertEquals("Tech leaders", ((TextView) page.findViewById(R.id.tv_share_list_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> rows(list).contains("11-20 Added 1 stocks"));
        assertEquals(List.of("2025: 2 added, 1 removed", "03-02 Removed 1 stocks", "1. Tencent HK this year +12.30%",
                "2. Apple US this year -3.10%", "1. Alibaba HK this year --", "2024: 1 added, 0 removed",
                "11-20 Added 1 stocks"), rows(list));

        row(list, "11-20 Added 1 stocks").performClick();
        waitUntil(() -> rows(list).size() == 8);
        assertEquals("1. Alibaba HK this year --", rows(list).get(7));

        // No quote data licence for this tenant: the stock stays closed and the page says why.
        row(list, "1. Tencent HK this year +12.30%").performClick();
        assertEquals(page.getString(R.string.comment_share_list_quote_permission_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The route with the list's id alone (the search's share-list rows) shows the same log.
        AppRoutes.instance.openSharelistDetail("sl-1", false).navigation();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ShareListDetailActivity> byId = Robolectric.buildActivity(ShareListDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // the route carries no name: the page is titled as a share list
        assertEquals("Share list", ((TextView) byId.get().findViewById(R.id.tv_share_list_title)).getText().toString());
        RecyclerView log = byId.get().findViewById(R.id.recycler_view);
        waitUntil(() -> rows(log).contains("11-20 Added 1 stocks"));
        byId.destroy();
    }
}
