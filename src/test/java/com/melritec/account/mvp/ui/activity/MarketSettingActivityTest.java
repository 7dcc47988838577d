package com.melritec.account.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The quote settings switch rising prices from red to green; the account keeps it and the rise colour follows. */
@RunWith(RobolectricTestRunner.class)
public class MarketSettingActivityTest {

    @After
    public void tearDown() {
        AccountManager.setStockColorPreference("red_up");
        UserPrefs.clearLoginCache();
    }

    @Test
    public void greenUpIsSavedAndTheRiseColourFollows() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        MarketSettingActivity page = Robolectric.buildActivity(MarketSettingActivity.class).setup().get();
        CommonListItemView greenUp = page.findViewById(R.id.item_green_up);
        assertTrue(((CommonListItemView) page.findViewById(R.id.item_red_up)).getCheckBox().isChecked());
        assertEquals(ContextCompat.getColor(page, R.color.common_color_new_quote_reb), account.getRiseColor());

        greenUp.performClick();
        waitUntil(() -> account.getRiseColor() == ContextCompat.getColor(page, R.color.common_color_new_quote_green));
        assertEquals(ContextCompat.getColor(page, R.color.common_color_new_quote_green), account.getRiseColor());
        assertTrue(greenUp.getCheckBox().isChecked());
        assertFalse(((CommonListItemView) page.findViewById(R.id.item_red_up)).getCheckBox().isChecked());
        @SuppressWarnings("unchecked")
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertEquals("green_up", member.getAsJsonObject("setting").get("stock_color_preference").getAsString());
    }
}
