package com.melritec.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.google.android.material.tabs.TabLayout;
import com.melritec.account.AccountManager;
import com.melritec.libnews.ui.activity.NewsDetailActivity;
import com.melritec.search.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import prefs.UserPrefs;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The search page (/discovery/search-stocks) finds "700" among the stand-in's stocks in its
 * "All" results, and the row's follow button adds the stock to the watchlist. Its "News" tab
 * lists the stand-in's news about the keyword, and a tap opens the article. A keyword that
 * matches nothing shows the page's "No results" answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void findsAStockByCodeAndFollowsIt() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        watchList.resetState();
        Postcard route = new Postcard("/discovery/search-stocks", "discovery");
        LogisticsCenter.completion(route);
        assertEquals(SearchActivity.class, route.getDestination());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.findViewById(R.id.fl_search_content);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("700");
        waitUntil(() -> findText(root, "700") != null);
        assertNotNull(findText(root, activity.getString(R.string.common_stock_quote)));
        assertFalse(watchList.isFollowed("ST/HK/700"));

        View follow = findText(root, activity.getString(R.string.search_follow));
        follow.performClick();
        waitUntil(() -> watchList.isFollowed("ST/HK/700") && findText(root, activity.getString(R.string.search_followed)) != null);
        assertTrue(watchList.isFollowed("ST/HK/700"));
        watchList.resetState();
    }

    @Test
    public void aKeywordWithNoMatchShowsNoResults() throws Exception {
        StandInServer.shared().reset();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.findViewById(R.id.fl_search_content);
        String none = activity.getString(R.string.search_empty_result);
        assertNull(findText(root, none));

        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("zzqx");
        waitUntil(() -> findText(root, none) != null);
        assertNull(findText(root, activity.getString(R.string.common_stock_quote)));
    }

    @Test
    public void newsTabListsTheKeywordsNewsAndOpensOne() throws Exception {
        StandInServer.shared().reset();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("700");
        TabLayout tabs = activity.findViewById(R.id.tl_search_tabs);
        assertEquals(activity.getString(R.string.search_information), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();

        View news = activity.getSupportFragmentManager().findFragmentByTag("news").getView();
        String title = "Tech shares rise as chip makers report strong orders";
        waitUntil(() -> findText(news, title) != null);
        assertNotNull(findText(news, "New listings: three IPOs open for subscription this week"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ((View) findText(news, title).getParent()).performClick();
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("id"));
    }

    /** A member whose name holds the keyword shows as the member card, the next keyword's member in its place; its button follows them. */
    @Test
    public void findsAMemberAndFollowsThem() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.findViewById(R.id.fl_search_content);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("er");
        waitUntil(() -> root.findViewById(R.id.layout_card) != null && findText(root.findViewById(R.id.layout_card), "New Member") != null);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("value");
        waitUntil(() -> findText(root.findViewById(R.id.layout_card), "Value Hunter") != null);
        View card = root.findViewById(R.id.layout_card);
        TextView follow = card.findViewById(R.id.tv_follow);
        assertEquals(activity.getString(R.string.comment_follow), follow.getText().toString());

        card.findViewById(R.id.layout_follow).performClick();
        waitUntil(() -> activity.getString(R.string.comment_followed).contentEquals(follow.getText()));
        assertTrue(server.<Set<String>>state("follows", ConcurrentHashMap::newKeySet).contains("10002"));
        UserPrefs.clearLoginCache();
    }

    /** The card's member is left out of the Users rows; a row opens its own member's profile. */
    @Test
    public void aUserRowOpensThatMembersProfile() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.findViewById(R.id.fl_search_content);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("er");
        waitUntil(() -> findText(root, "Value Hunter") != null);
        ((View) findText(root, "Value Hunter").getParent()).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals("10002", app.getNextStartedActivity().getStringExtra("memberId"));
        UserPrefs.clearLoginCache();
    }
}
