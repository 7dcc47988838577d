package com.melritec.watchlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.RouterPaths;
import com.melritec.common.router.service.AccountService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import event.SettingChangedEvent;
import stubs.server.StandInServer;

/**
 * On the watchlist icon settings, turning the holdings marker off and on is saved on the
 * account ("NO|tag" / "YES|tag") and announced, so the lists redraw their icons; the chosen mode
 * (detail or tag) is ticked again when the page reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowStockIconsSettingActivityTest {

    public static class Events {
        final List<String> keys = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onSetting(SettingChangedEvent event) {
            keys.add(event.key);
        }
    }

    @Test
    public void theChosenModeIsTickedOnReopen() {
        StandInServer.shared().reset();
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        try {
            ActivityController<FollowStockIconsSettingActivity> first = Robolectric.buildActivity(FollowStockIconsSettingActivity.class).setup();
            first.get().mBinding.itemDetailMode.performClick();
            first.destroy();
            ActivityController<FollowStockIconsSettingActivity> second = Robolectric.buildActivity(FollowStockIconsSettingActivity.class).setup();
            assertTrue(second.get().mBinding.itemDetailMode.getCheckBox().isChecked());
            second.get().mBinding.itemTagMode.performClick();
            second.destroy();
            ActivityController<FollowStockIconsSettingActivity> third = Robolectric.buildActivity(FollowStockIconsSettingActivity.class).setup();
            assertTrue(third.get().mBinding.itemTagMode.getCheckBox().isChecked());
            assertFalse(third.get().mBinding.itemDetailMode.getCheckBox().isChecked());
            third.destroy();
        } finally {
            account.setPositionMarker("YES|tag");
        }
    }

    @Test
    public void holdingsMarkerIsSavedAndAnnounced() {
        StandInServer.shared().reset();
        Postcard route = ARouter.getInstance().build(RouterPaths.MarketPaths.stockIconSetting);
        LogisticsCenter.completion(route);
        assertEquals(FollowStockIconsSettingActivity.class, route.getDestination());
        FollowStockIconsSettingActivity activity = Robolectric.buildActivity(FollowStockIconsSettingActivity.class).setup().get();
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // A new member's marker starts on; switching it off and on again is saved each time.
            assertTrue(activity.mBinding.itemPositionMarker.getSwitch().isChecked());
            activity.mBinding.itemPositionMarker.getSwitch().setChecked(false);
            assertFalse(account.isPositionMarkerEnabled());
            assertEquals(1, events.keys.size());
            assertEquals("position_marker", events.keys.get(0));

            activity.mBinding.itemPositionMarker.getSwitch().setChecked(true);
            assertTrue(account.isPositionMarkerEnabled());
            assertEquals(2, events.keys.size());
        } finally {
            EventBus.getDefault().unregister(events);
            account.setPositionMarker("YES|tag");
        }
    }
}
