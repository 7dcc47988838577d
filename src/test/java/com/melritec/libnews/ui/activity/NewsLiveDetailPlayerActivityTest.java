package com.melritec.libnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.libnews.R;
import com.melritec.libnews.ui.fragment.SettingKeys;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import prefs.SharedPrefs;
import prefs.UserPrefs;
import stubs.server.CommunityEndpoints;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * /news_live/detail with a live's id loads it and plays its stream; a subtitle line pushed on the live's
 * subtitle topic shows over the player until the subtitle button turns subtitles off; on a replay the speed panel's
 * 1.5X is applied to the player; a live whose stream stopped with a lost network starts again when it is back; an upcoming live shows its cover and booking count; a room mute closes the chat box; a live the server refuses (1901700) says why and
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsLiveDetailPlayerActivityTest {
    private ActivityController<NewsLiveDetailPlayerActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        SharedPrefs.putFloat(SettingKeys.speedKey, 1.0f);
        UserPrefs.clearLoginCache();
    }

    private NewsLiveDetailPlayerActivity open(String liveId) throws InterruptedException {
        NewsLiveDetailPlayerActivity page = start(liveId);
        waitUntil(() -> page.findViewById(R.id.live_detail_video_view_id) != null
                && ((AliyunVodPlayerView) page.findViewById(R.id.live_detail_video_view_id)).getPlayerState() == 3);
        return page;
    }

    /** Opens the live page the way the app's router does. */
    private NewsLiveDetailPlayerActivity start(String liveId) throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AppRoutes.instance.openNewsLiveDetail(liveId).navigation();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(NewsLiveDetailPlayerActivity.class, next.get()).setup();
        return controller.get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    @Test
    public void liveStreamPlaysAndItsSubtitlesShowUntilTurnedOff() throws InterruptedException {
        NewsLiveDetailPlayerActivity page = open("1001");
        View player = page.findViewById(R.id.live_detail_video_view_id);
        assertEquals("120 watching", ((TextView) page.findViewById(R.id.tv_watcher_count)).getText().toString());

        JsonObject line = new JsonObject();
        line.addProperty("live_id", "1001");
        line.addProperty("text", "Good morning, markets are opening");
        waitUntil(() -> CommunityEndpoints.pushLive("live:1001:subtitle:en", "subtitle", line)
                + CommunityEndpoints.pushLive("live:1001:subtitle:zh-CN", "subtitle", line) > 0
                && findText(player, "Good morning, markets are opening") != null);
        TextView subtitle = findText(player, "Good morning, markets are opening");
        assertTrue(shown(subtitle));

        page.findViewById(R.id.iv_subtitle).performClick();
        assertTrue(!shown(subtitle));

        // A mute of the whole room (member 0) closes the chat box.
        JsonObject mute = new JsonObject();
        mute.addProperty("live_id", "1001");
        mute.addProperty("member_id", 0);
        mute.addProperty("room_muted", true);
        waitUntil(() -> CommunityEndpoints.pushLive("live:1001", "9", mute) > 0
                && chatMuted(page));
        assertTrue(chatMuted(page));
    }

    @Test
    public void aLiveStartsAgainWhenTheLostNetworkIsBack() throws InterruptedException {
        NewsLiveDetailPlayerActivity page = open("1001");
        AliyunVodPlayerView player = page.findViewById(R.id.live_detail_video_view_id);
        // The stream stops with the network.
        player.stopPlayback();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onLost(network);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(network);
        waitUntil(() -> player.getPlayerState() == 3);
        assertEquals(3, player.getPlayerState());
    }

    private static boolean chatMuted(NewsLiveDetailPlayerActivity page) {
        View chat = findHint(page.getWindow().getDecorView(), "You are muted");
        return chat != null && !chat.isEnabled();
    }

    private static View findHint(View view, String hint) {
        if (view instanceof TextView && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anUpcomingLiveShowsItsCoverAndBookings() throws InterruptedException {
        NewsLiveDetailPlayerActivity page = start("1003");
        TextView booked = page.findViewById(R.id.tv_subscribe_count);
        waitUntil(() -> booked.getVisibility() == View.VISIBLE);
        assertEquals("12 booked", booked.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void aLiveTheServerRefusesSaysWhyAndCloses() throws InterruptedException {
        NewsLiveDetailPlayerActivity page = start("9999");
        waitUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("This live is not available", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void replaySpeedChosenInTheSettingPanelIsApplied() throws InterruptedException {
        NewsLiveDetailPlayerActivity page = open("1002");
        AliyunVodPlayerView player = page.findViewById(R.id.live_detail_video_view_id);
        page.findViewById(R.id.iv_setting).performClick();
        AtomicReference<TextView> item = new AtomicReference<>();
        waitUntil(() -> {
            // The panel sizes its list after a layout pass: frames need the clock to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            androidx.fragment.app.Fragment panel = page.getSupportFragmentManager().findFragmentByTag("live_setting_speed");
            item.set(panel == null || panel.getView() == null ? null : findText(panel.getView(), "1.5X"));
            return item.get() != null;
        });
        ((View) item.get().getParent()).performClick();
        waitUntil(() -> player.getSpeed() == 1.5f);
        assertEquals(1.5f, player.getSpeed(), 0f);
    }
}
