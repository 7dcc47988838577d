package com.melritec.libcomment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.libcomment.R;
import com.melritec.search.ui.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The profile page /profile/index shows a member's header and their posts and watched stocks; another
 * member's page follows them (their followers count and a search card for them follow); one's own page (from
 * the Mine tab's isSelf) has no follow button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileIndexActivityTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static ProfileIndexActivity open(Runnable route) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        route.run();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileIndexActivity.class, started).setup().get();
    }

    private static List<String> stockNames(ProfileIndexActivity page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_stock_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static String text(ProfileIndexActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherMembersPageFollowsThemAndListsTheirStocks() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(com.melritec.search.R.id.et_search_keyword)).setText("value");
        waitUntil(() -> search.findViewById(com.melritec.search.R.id.layout_card) != null);
        TextView cardFollow = search.findViewById(com.melritec.search.R.id.layout_card).findViewById(com.melritec.search.R.id.tv_follow);
        ProfileIndexActivity page = open(() -> ARouter.getInstance().build("/profile/index").withString("memberId", "10002")
                .navigation(RuntimeEnvironment.getApplication()));
        waitUntil(() -> "Value Hunter".equals(text(page, R.id.tv_profile_name)));
        assertEquals("Dividend stocks", text(page, R.id.tv_profile_description));
        assertEquals(page.getString(R.string.comment_relationship_followers, "80"), text(page, R.id.tv_profile_followers));

        TextView follow = page.findViewById(R.id.tv_profile_follow);
        assertEquals(page.getString(R.string.comment_follow), follow.getText().toString());
        follow.performClick();
        waitUntil(() -> page.getString(R.string.comment_relationship_followers, "81").equals(text(page, R.id.tv_profile_followers)));
        assertEquals(page.getString(R.string.comment_followed), follow.getText().toString());
        assertTrue(server.<Set<String>>state("follows", ConcurrentHashMap::newKeySet).contains("10002"));
        assertEquals(page.getString(R.string.comment_followed), cardFollow.getText().toString());

        page.findViewById(R.id.tab_profile_stocks).performClick();
        waitUntil(() -> stockNames(page).size() == 2);
        assertEquals(List.of("Tencent", "Apple"), stockNames(page));
    }

    @Test
    public void onesOwnPageHasNoFollowButton() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        ProfileIndexActivity page = open(() -> AppRoutes.INSTANCE.openProfileIndexSelf(true).navigate(RuntimeEnvironment.getApplication()));
        waitUntil(() -> "New Member".equals(text(page, R.id.tv_profile_name)));
        assertEquals(View.GONE, page.findViewById(R.id.tv_profile_follow).getVisibility());
        assertTrue(server.called("/v1/social/profile/own"));
    }
}
