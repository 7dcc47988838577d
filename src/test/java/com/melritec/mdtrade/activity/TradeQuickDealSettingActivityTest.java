package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.network.NetworkConfig;
import com.melritec.trade.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.TradeConfig;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The intraday mode picked on the quick-deal page is kept; the quick-trade switch stays on and shows the mode rows. */
@RunWith(RobolectricTestRunner.class)
public class TradeQuickDealSettingActivityTest {
    @Test
    public void pickedModeIsKept() {
        TradeQuickDealSettingActivity page = Robolectric.buildActivity(TradeQuickDealSettingActivity.class).setup().get();
        CommonListItemView modeOne = page.findViewById(R.id.mode_one_item);
        modeOne.performClick();
        assertEquals(1, TradeConfig.INSTANCE.getIntradaySetting().getMode_default());

        TradeQuickDealSettingActivity again = Robolectric.buildActivity(TradeQuickDealSettingActivity.class).setup().get();
        CommonListItemView reopened = again.findViewById(R.id.mode_one_item);
        assertTrue(reopened.getCheckBox().isChecked());
    }

    @Test
    public void switchedOnStaysOnAndShowsTheModes() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        AccountService accounts = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        accounts.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        // Day-trade mode is on for the app and for the broker.
        AppConfigManager.getInstance().loadFeatureFlags(null);
        TenantConfigManager.getInstance().pullTenantConfigs();
        waitUntil(TradeOrderHelper.INSTANCE::isDayTradeModeEnabled);

        TradeQuickDealSettingActivity page = Robolectric.buildActivity(TradeQuickDealSettingActivity.class).setup().get();
        CommonListItemView quickTrade = page.findViewById(R.id.quick_deal_switch_item);
        assertFalse(quickTrade.getSwitch().isChecked());
        quickTrade.getSwitch().performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mode_container).getVisibility());
        // The stock page reads the same setting to open its quick-trade drawer.
        assertTrue(accounts.isQuickDealEnabled());

        TradeQuickDealSettingActivity again = Robolectric.buildActivity(TradeQuickDealSettingActivity.class).setup().get();
        assertTrue(((CommonListItemView) again.findViewById(R.id.quick_deal_switch_item)).getSwitch().isChecked());
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        UserPrefs.clearLoginCache();
    }
}
