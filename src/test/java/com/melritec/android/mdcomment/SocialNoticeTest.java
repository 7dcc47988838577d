package com.melritec.android.mdcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.SignIn.signIn;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import global.longbridge.android.R;
import global.longbridge.app.android.MainActivity;
import global.longbridge.app.android.MainTabLayout;
import global.melritec.android.TabRegistry;
import prefs.UserPrefs;
import stubs.server.CommunityEndpoints;
import stubs.server.StandInServer;

/** Community notices that the push socket brings set the home tab's unread dot and offer a recommended member. */
@RunWith(RobolectricTestRunner.class)
public class SocialNoticeTest {
    private final StandInServer server = StandInServer.shared();
    private ActivityController<MainActivity> controller;

    /** The notice center keeps the last count for the next screen: it is left at none. */
    @After
    public void tearDown() throws Exception {
        CommunityEndpoints.pushSocialNotice("watchlist_unread_count", unread(0));
        idle(500);
        if (controller != null) controller.pause().stop().destroy();
        UserPrefs.clearLoginCache();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper, its clock too, until the condition holds: a pushed notice comes later on a loaded machine. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(100);
        }
    }

    private static JsonObject unread(int count) {
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data;
    }

    private static int homeDot(MainActivity main) {
        MainTabLayout tabs = main.findViewById(R.id.main_tab_layout);
        return tabs.getTabAt(TabRegistry.indexOfTab("home")).getCustomView().findViewById(R.id.main_tab_badge).getVisibility();
    }

    @Test
    public void pushedNoticesSetTheBadgeAndRecommendAMember() throws Exception {
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(1000);
        // The main screen's notice listener opens the push socket and subscribes the social topic.
        int sent = 0;
        for (long end = System.currentTimeMillis() + 60_000; sent == 0 && System.currentTimeMillis() < end; ) {
            idle(100);
            sent = CommunityEndpoints.pushSocialNotice("watchlist_unread_count", unread(2));
        }
        assertEquals(1, sent);
        idleUntil(() -> homeDot(main) == View.VISIBLE);
        assertEquals(View.VISIBLE, homeDot(main));

        JsonObject member = new JsonObject();
        member.addProperty("id", "m-42");
        member.addProperty("avatar", "http://127.0.0.1/a.png");
        member.addProperty("type", "user");
        member.addProperty("count", 3);
        CommunityEndpoints.pushSocialNotice("recommended_attention", member);
        String recommend = main.getString(com.melritec.libcomment.R.string.comment_user_recommend_desc, 3);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && recommend.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(recommend, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        CommunityEndpoints.pushSocialNotice("watchlist_unread_count", unread(0));
        idleUntil(() -> homeDot(main) == View.GONE);
        assertEquals(View.GONE, homeDot(main));
    }
}
