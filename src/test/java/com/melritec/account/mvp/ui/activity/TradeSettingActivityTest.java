package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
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

/** AC19: switch the order double check off: the server keeps NO and a reopened page shows it off. */
@RunWith(RobolectricTestRunner.class)
public class TradeSettingActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @SuppressWarnings("unchecked")
    private static String serverDoubleCheck(StandInServer server) {
        Map<String, JsonObject> members = (Map<String, JsonObject>) server.state.get("acc_members");
        return members.values().iterator().next().getAsJsonObject("setting").get("trade_double_check").getAsString();
    }

    private static CommonListItemView doubleCheck(TradeSettingActivity activity) {
        return activity.findViewById(R.id.item_double_check);
    }

    @Test
    public void doubleCheckOffIsKeptByTheServerAndShownOnReopen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        TradeSettingActivity first = Robolectric.buildActivity(TradeSettingActivity.class).setup().get();
        assertTrue(doubleCheck(first).getSwitch().isChecked());

        doubleCheck(first).getSwitch().setChecked(false);
        waitUntil(() -> doubleCheck(first).getSwitch().isEnabled());
        assertEquals("NO", serverDoubleCheck(server));
        assertFalse(AccountManager.isDoubleCheckOn());

        TradeSettingActivity reopened = Robolectric.buildActivity(TradeSettingActivity.class).setup().get();
        assertFalse(doubleCheck(reopened).getSwitch().isChecked());
    }
}
