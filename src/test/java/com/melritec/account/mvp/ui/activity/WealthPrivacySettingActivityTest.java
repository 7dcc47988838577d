package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * Wealth privacy is turned on with the right trade password, and the page then shows it on; "Show zero
 * holdings" lists a holding sold to zero and clears its red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthPrivacySettingActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRightTradePasswordTurnsPrivacyOn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        member.addProperty("trade_password", "147258");
        WealthPrivacySettingActivity privacy = Robolectric.buildActivity(WealthPrivacySettingActivity.class).setup().get();
        CommonListItemView on = privacy.findViewById(R.id.item_open);
        assertFalse(on.getCheckBox().isChecked());

        on.performClick();
        ShadowActivity shadow = shadowOf(privacy);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        CheckPasswordActivity password = Robolectric.buildActivity(CheckPasswordActivity.class, check.intent).setup().get();
        // the sixth digit submits the password
        ((EditText) password.findViewById(R.id.et_trade_password)).setText("147258");
        waitUntil(password::isFinishing);
        shadow.receiveResult(check.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        assertTrue(on.getCheckBox().isChecked());
        assertTrue(AccountManager.isWealthPrivacyOn());
    }

    @Test
    public void showingZeroHoldingsListsTheSoldOutHoldingAndClearsItsRedDot() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        AccountManager.setShowZeroHold(false);
        WealthDataManager wealth = WealthDataManager.getInstance();
        wealth.scheduleRefresh();
        waitUntil(() -> wealth.getStockHold("ST/HK/700") != null);
        // the data's Alibaba holding was sold to zero
        assertNull(wealth.getStockHold("ST/HK/9988"));

        WealthSettingActivity settings = Robolectric.buildActivity(WealthSettingActivity.class).setup().get();
        CommonListItemView zero = settings.findViewById(R.id.holdings_zero_view);
        zero.getSwitch().setChecked(true);
        assertTrue(AccountManager.isZeroHoldRedDotRead());
        assertTrue(zero.getmRedDot().getVisibility() != View.VISIBLE);
        waitUntil(() -> wealth.getStockHold("ST/HK/9988") != null);
        assertTrue(AccountManager.isShowZeroHold());
        assertNotNull(wealth.getStockHold("ST/HK/9988"));
    }
}
