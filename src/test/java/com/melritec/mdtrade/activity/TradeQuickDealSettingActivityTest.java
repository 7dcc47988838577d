package com.melritec.mdtrade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.TradeConfig;

/** TR12: the intraday mode picked on the quick-deal page is kept. */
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
}
