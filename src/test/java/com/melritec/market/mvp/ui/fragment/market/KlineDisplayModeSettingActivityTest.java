package com.melritec.market.mvp.ui.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tapping a K-line display mode checks it alone, and it is still the checked one after the
 * screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineDisplayModeSettingActivityTest {

    private static CommonListItemView row(KlineDisplayModeSettingActivity activity, int index) {
        LinearLayout modes = activity.findViewById(R.id.mode_container);
        return (CommonListItemView) modes.getChildAt(index);
    }

    @Test
    public void pickedModeStaysCheckedAfterReopening() {
        ActivityController<KlineDisplayModeSettingActivity> first = Robolectric.buildActivity(KlineDisplayModeSettingActivity.class).setup();
        assertTrue(row(first.get(), 0).getCheckBox().isChecked());

        row(first.get(), 1).performClick();
        assertTrue(row(first.get(), 1).getCheckBox().isChecked());
        assertFalse(row(first.get(), 0).getCheckBox().isChecked());
        first.pause().stop().destroy();

        KlineDisplayModeSettingActivity reopened = Robolectric.buildActivity(KlineDisplayModeSettingActivity.class).setup().get();
        assertEquals(1, ChartSettingsStore.getInstance().getDisplayKlineType());
        assertTrue(row(reopened, 1).getCheckBox().isChecked());
        assertFalse(row(reopened, 2).getCheckBox().isChecked());
    }
}
