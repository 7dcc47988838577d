package com.melritec.market.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.checkbox.SilentCheckBox;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import stubs.server.StandInServer;

/**
 * The market-moves alert types load from the server; unticking one saves it there, and on
 * reopening it is still unticked.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketQuoteSettingActivityTest {


    /** The check box of the first alert type of the first category, once the list has loaded. */
    private static SilentCheckBox firstAlertType(MarketQuoteSettingActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.market_check_box) != null;
        });
        View category = list.getChildAt(0);
        assertNotNull(category);
        RecyclerView types = category.findViewById(R.id.market_recycle_view);
        return (SilentCheckBox) ((ViewGroup) types.getChildAt(0)).findViewById(R.id.market_check_box);
    }

    @Test
    public void untickedAlertTypeStaysUntickedAfterReopening() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();

        ActivityController<MarketQuoteSettingActivity> first = Robolectric.buildActivity(MarketQuoteSettingActivity.class).setup();
        SilentCheckBox box = firstAlertType(first.get());
        assertTrue(box.isChecked());
        box.performClick();
        waitUntil(() -> server.called("/v1/quote/change/config"));
        assertTrue(server.called("/v1/quote/change/config"));
        first.pause().stop().destroy();

        MarketQuoteSettingActivity reopened = Robolectric.buildActivity(MarketQuoteSettingActivity.class).setup().get();
        assertFalse(firstAlertType(reopened).isChecked());
    }
}
