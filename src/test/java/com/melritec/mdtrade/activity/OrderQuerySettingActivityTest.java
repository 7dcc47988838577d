package com.melritec.mdtrade.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import config.TradeConfig;

/** An order-list status filter switched off stays off when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class OrderQuerySettingActivityTest {
    private static CommonListItemView canceledRow(OrderQuerySettingActivity activity) {
        return activity.findViewById(R.id.today_canceled_item);
    }

    @Test
    public void switchedOffFilterIsKept() {
        ActivityController<OrderQuerySettingActivity> first = Robolectric.buildActivity(OrderQuerySettingActivity.class).setup();
        assertTrue(canceledRow(first.get()).getSwitch().isChecked());
        canceledRow(first.get()).getSwitch().performClick();
        first.destroy();

        OrderQuerySettingActivity again = Robolectric.buildActivity(OrderQuerySettingActivity.class).setup().get();
        assertFalse(canceledRow(again).getSwitch().isChecked());
        assertFalse(TradeConfig.INSTANCE.getOrderQuerySetting().getTodaySetting().getCanceledSelect());
    }
}
