package com.melritec.android.mdtrade.export.manger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melritec.common.uiLib.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A counter restricted to selling stops a buy with the limit dialog, and lets a sell through. */
@RunWith(RobolectricTestRunner.class)
public class TradableCheckHelperTest {
    @Test
    public void restrictedBuyIsStoppedSellGoesOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        assertTrue(TradableCheckHelper.checkTradable(2, "1", activity, fm));
        assertFalse(TradableCheckHelper.checkTradable(1, "1", activity, fm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.getFragments().stream().anyMatch(f -> f instanceof CommonDialog));
    }
}
