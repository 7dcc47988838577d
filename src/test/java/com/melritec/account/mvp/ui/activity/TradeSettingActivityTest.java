package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * Switch the order double check off: the server keeps NO and a reopened page shows it off. On the trade password
 * validity page, the option picked is saved and checked on reopen.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSettingActivityTest {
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
        assertTrue(doubleCheck(first).getSwitch().isShown());
        assertEquals(first.getString(R.string.account_trade_double_check), doubleCheck(first).getTitle().toString());

        doubleCheck(first).getSwitch().setChecked(false);
        waitUntil(() -> doubleCheck(first).getSwitch().isEnabled());
        assertEquals("NO", serverSetting(server, "trade_double_check"));
        assertFalse(AccountManager.isDoubleCheckOn());

        TradeSettingActivity reopened = Robolectric.buildActivity(TradeSettingActivity.class).setup().get();
        assertFalse(doubleCheck(reopened).getSwitch().isChecked());
    }

    private static CommonListItemView validityRow(ActivityController<TradePwdDurationSettingActivity> page, int index) {
        return (CommonListItemView) ((LinearLayout) page.get().findViewById(R.id.item_root)).getChildAt(index);
    }

    @Test
    public void thePickedValidityIsCheckedOnReopen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        ActivityController<TradePwdDurationSettingActivity> first = Robolectric.buildActivity(TradePwdDurationSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CommonListItemView twoHours = validityRow(first, 1);
        assertEquals("2 hours", twoHours.getTitle().toString());
        assertTrue(twoHours.getHeight() >= 48 * first.get().getResources().getDisplayMetrics().density);
        twoHours.performClick();
        waitUntil(() -> AccountManager.getTradePwdDuration() == 7200);
        assertEquals("7200", serverSetting(server, "trade_expires_in"));
        first.destroy();

        ActivityController<TradePwdDurationSettingActivity> reopened = Robolectric.buildActivity(TradePwdDurationSettingActivity.class).setup();
        assertTrue(validityRow(reopened, 1).getCheckBox().isChecked());
        assertFalse(validityRow(reopened, 0).getCheckBox().isChecked());
        reopened.destroy();
    }
}
