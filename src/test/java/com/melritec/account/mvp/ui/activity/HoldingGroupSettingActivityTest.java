package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melritec.account.AccountManager;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.AppRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The holdings-group page opens by its route; auto sort switched on is kept and shown on reopen. */
@RunWith(RobolectricTestRunner.class)
public class HoldingGroupSettingActivityTest {
    @After
    public void restore() {
        AccountManager.setAutoSort(false);
    }

    private static CommonListItemView autoSort(HoldingGroupSettingActivity activity) {
        return activity.findViewById(8324);
    }

    @Test
    public void autoSortIsKeptAndShownOnReopen() throws InterruptedException {
        AccountManager.setAutoSort(false);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRoutes.INSTANCE.openHoldGroupSettings().navigate();
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();
        assertEquals(HoldingGroupSettingActivity.class.getName(), started.getComponent().getClassName());

        HoldingGroupSettingActivity first = Robolectric.buildActivity(HoldingGroupSettingActivity.class, started).setup().get();
        assertFalse(autoSort(first).getSwitch().isChecked());
        assertTrue(autoSort(first).getSwitch().isShown());
        autoSort(first).getSwitch().setChecked(true);
        assertTrue(AccountManager.isAutoSort());

        HoldingGroupSettingActivity reopened = Robolectric.buildActivity(HoldingGroupSettingActivity.class).setup().get();
        assertTrue(autoSort(reopened).getSwitch().isChecked());
    }
}
