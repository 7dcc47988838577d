package com.melritec.account.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.CustomTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StandInServer;

/**
 * The watchlist's settings (/mine/watchlistSetting, the watchlist header's Settings): the holdings page opens over
 * the list under its title, its choice is kept, and back shows the list again; the sort row opens sort by market;
 * the expired-options page ticks the choice made.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListSettingActivityTest {

    @After
    public void tearDown() {
        AccountManager.setPositionMarker("YES|tag");
    }

    private static WatchListSettingActivity open(Application app) throws InterruptedException {
        StandInServer.shared().reset();
        AppRoutes.INSTANCE.openWatchlistSetting().navigate(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WatchListSettingActivity.class, started).setup().get();
    }

    @Test
    public void expiredOptionsPageTicksTheChoice() throws InterruptedException {
        WatchListSettingActivity page = open(RuntimeEnvironment.getApplication());
        page.findViewById(R.id.item_watchlist_options_clear).performClick();
        waitUntil(() -> page.findViewById(R.id.item_week) != null);
        CommonListItemView week = page.findViewById(R.id.item_week);
        CommonListItemView monday = page.findViewById(R.id.item_monday);
        week.performClick();
        assertTrue(week.getCheckBox().isChecked());
        monday.performClick();
        assertTrue(monday.getCheckBox().isChecked());
        assertFalse(week.getCheckBox().isChecked());
    }

    @Test
    public void holdingsPageOpensOverTheListAndKeepsItsChoice() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        WatchListSettingActivity page = open(app);

        page.findViewById(R.id.item_watchlist_holding).performClick();
        waitUntil(() -> page.findViewById(R.id.item_detail) != null);
        assertEquals(View.GONE, page.findViewById(R.id.ll_watchlist_setting).getVisibility());
        CustomTitleBar title = page.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.account_holding_display), title.getTitleBarTitle().getText().toString());
        page.findViewById(R.id.item_detail).performClick();
        assertTrue(AccountManager.isPositionMarkerDetail());

        page.onBackPressed();
        waitUntil(() -> page.findViewById(R.id.ll_watchlist_setting).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_watchlist_setting).getVisibility());

        page.findViewById(R.id.item_watchlist_market_sort).performClick();
        assertEquals(FollowListSettingActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
