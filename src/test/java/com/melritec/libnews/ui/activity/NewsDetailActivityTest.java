package com.melritec.libnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.google.gson.JsonArray;
import com.melritec.android.mdcomment.export.uilib.widget.ChatGptIconView;
import com.melritec.android.mdcomment.export.uilib.widget.TopicBottomNaviBar;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.uiLib.DataErrorView;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.NewsService;
import com.melritec.libcomment.ui.view.CommentItemModel;
import com.melritec.libnews.R;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StandInServer;

/**
 * A news item opened from the news service shows its article, its likes and its comment with their count; a
 * like raises the likes, a bookmark counts and is taken back, a reply writes a comment and raises the count; an
 * unknown one shows the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static TextView praise(TopicBottomNaviBar bar) {
        return (TextView) bar.getChildAt(2);
    }

    @Test
    public void openedNewsShowsItsLikesAndALikeRaisesThem() throws Exception {
        StandInServer.shared().reset();
        MarketTabFragmentTest.serverTenant();
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment"));
        NewsService news = AppRoutes.instance.newsService().navigate().get();
        Application app = RuntimeEnvironment.getApplication();
        news.openNewsDetail("1001");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());

        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().visible().get();
        TopicBottomNaviBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        waitUntil(() -> "Like\n3".contentEquals(praise(bar).getText()));
        assertEquals("Like\n3", praise(bar).getText().toString());
        int unliked = praise(bar).getCurrentTextColor();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // while the article loads its skeleton stands over the article, not over the bar
        View skeleton = activity.findViewById(R.id.vSkeleton);
        assertTrue(skeleton.isShown() && praise(bar).isShown() && bar.getHeight() > 0);
        assertTrue(skeleton.getBottom() <= bar.getTop());
        // the article's comment is in the page's list (the list shows once the web view has drawn the body), and the
        // bar counts it
        EpoxyControllerAdapter list = (EpoxyControllerAdapter) ((RecyclerView) activity.findViewById(R.id.mERecyclerView)).getAdapter();
        waitUntil(() -> list.getCopyOfModels().stream().anyMatch(CommentItemModel.class::isInstance));
        TextView comment = new TextView(activity);
        ((CommentItemModel) list.getCopyOfModels().stream().filter(CommentItemModel.class::isInstance).findFirst().get()).bind(comment);
        assertEquals("Value Hunter: Orders look strong into next quarter.", comment.getText().toString());
        waitUntil(() -> "Comments\n1".contentEquals(((TextView) bar.getChildAt(1)).getText()));
        assertEquals("Comments\n1", ((TextView) bar.getChildAt(1)).getText().toString());

        praise(bar).performClick();
        waitUntil(() -> "Like\n4".contentEquals(praise(bar).getText()));
        assertEquals("Like\n4", praise(bar).getText().toString());
        assertTrue(praise(bar).isSelected());
        // a set like shows in another colour than an unset one
        assertNotEquals(unliked, praise(bar).getCurrentTextColor());

        // a bookmark (ShareUtils reads the article's id as a number) counts one, in the set colour, and a second tap
        // takes it back
        TextView bookmark = (TextView) bar.getChildAt(3);
        bookmark.performClick();
        waitUntil(() -> "Bookmark\n1".contentEquals(bookmark.getText()));
        assertTrue(bookmark.isSelected());
        // the article opened again reads the kept bookmark
        NewsDetailActivity again = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().visible().get();
        TextView kept = (TextView) ((TopicBottomNaviBar) again.findViewById(R.id.bottom_navigation_bar)).getChildAt(3);
        waitUntil(() -> "Bookmark\n1".contentEquals(kept.getText()));
        assertTrue(kept.isSelected());
        bookmark.performClick();
        waitUntil(() -> "Bookmark\n0".contentEquals(bookmark.getText()));
        assertFalse(bookmark.isSelected());

        bar.getChildAt(0).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Strong orders indeed");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Comments\n2".contentEquals(((TextView) bar.getChildAt(1)).getText()));
        assertEquals("Strong orders indeed", StandInServer.shared().<Map<String, JsonArray>>state("comments", ConcurrentHashMap::new)
                .get("1001").get(0).getAsJsonObject().get("body").getAsString());
    }

    @Test
    public void anArticleTheServerDoesNotHaveShowsNotFound() throws InterruptedException {
        StandInServer.shared().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "gone");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.view_data_error) != null);

        DataErrorView error = activity.findViewById(R.id.view_data_error);
        assertNotNull(error);
        assertTrue(error.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    /** A bookmark tapped while the page knows no bookmark state of the article leaves the page standing. */
    @Test
    public void aBookmarkTappedBeforeTheArticleIsKnownKeepsThePage() throws InterruptedException {
        StandInServer.shared().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "gone");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.view_data_error) != null);

        ((TopicBottomNaviBar) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(3).performClick();
        assertTrue(activity.findViewById(R.id.view_data_error).isShown());
    }

    /** A closed page no longer hands the Port AI's answer to its web view. */
    @Test
    public void aClosedPageNoLongerHearsThePortAi() throws InterruptedException {
        StandInServer.shared().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "gone");
        ActivityController<NewsDetailActivity> page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        waitUntil(() -> page.get().findViewById(R.id.view_data_error) != null);
        WebView web = page.get().findViewById(R.id.mWebView);
        page.pause().stop().destroy();

        ChatGptIconView.Companion.onResult(true);
        String last = shadowOf(web).getLastEvaluatedJavascript();
        assertFalse(last, last != null && last.startsWith("window.articleText"));
    }
}
