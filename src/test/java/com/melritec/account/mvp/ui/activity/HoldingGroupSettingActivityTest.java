package com.melritec.account.mvp.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melritec.account.AccountManager;
import com.melritec.android.libui.item.CommonListItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AC20: on the holdings-group page, auto sort switched on is kept and shown on reopen. */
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
    public void autoSortIsKeptAndShownOnReopen() {
        AccountManager.setAutoSort(false);
        HoldingGroupSettingActivity first = Robolectric.buildActivity(HoldingGroupSettingActivity.class).setup().get();
        assertFalse(autoSort(first).getSwitch().isChecked());
        autoSort(first).getSwitch().setChecked(true);
        assertTrue(AccountManager.isAutoSort());

        HoldingGroupSettingActivity reopened = Robolectric.buildActivity(HoldingGroupSettingActivity.class).setup().get();
        assertTrue(autoSort(reopened).getSwitch().isChecked());
    }
}
