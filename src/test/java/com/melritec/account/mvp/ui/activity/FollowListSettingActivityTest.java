package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** Switching the watchlist's market sort off is saved on the account (wch_order_on) and shown so on reopen. */
@RunWith(RobolectricTestRunner.class)
public class FollowListSettingActivityTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @SuppressWarnings("unchecked")
    private static String serverSetting(StandInServer server, String key) {
        Map<String, JsonObject> members = (Map<String, JsonObject>) server.state.get("acc_members");
        JsonObject setting = members.values().iterator().next().getAsJsonObject("setting");
        return setting.has(key) ? setting.get(key).getAsString() : null;
    }

    @Test
    public void sortSwitchedOffIsKeptOnTheAccount() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signIn(server);

        FollowListSettingActivity first = Robolectric.buildActivity(FollowListSettingActivity.class).setup().get();
        CommonListItemView sort = first.findViewById(R.id.item_follow_list_sort);
        waitUntil(() -> sort.getSwitch().isChecked());
        assertTrue(sort.getSwitch().isShown());
        sort.getSwitch().setChecked(false);
        waitUntil(() -> "NO".equals(serverSetting(server, "wch_order_on")));
        assertEquals("NO", serverSetting(server, "wch_order_on"));
        first.finish();

        FollowListSettingActivity reopened = Robolectric.buildActivity(FollowListSettingActivity.class).setup().get();
        View content = reopened.findViewById(R.id.ll_openContent);
        waitUntil(() -> content.getVisibility() == View.GONE);
        assertEquals(View.GONE, content.getVisibility());
        assertFalse(((CommonListItemView) reopened.findViewById(R.id.item_follow_list_sort)).getSwitch().isChecked());
    }
}
