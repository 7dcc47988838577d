package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lot-size price input: plus and minus snap the price to whole lots (an off-grid price goes to the
 * lot below on minus and above on plus), minus stops at 0, and without a counter both steppers are off.
 * The trigger count beside it starts at 1 and a tap moves the order's count on.
 */
@RunWith(RobolectricTestRunner.class)
public class DealLotSizePriceInputViewTest {
    @Test
    public void stepsSnapToWholeLotsAndStopAtZero() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealLotSizePriceInputView view = new DealLotSizePriceInputView(activity, null);
        view.initViews();
        DealInfoBean info = new DealInfoBean();
        info.counterId = "ST/HK/700";
        view.bindDealInfo(info);
        view.setLotSize(0.05);

        view.setValue(1.23);
        view.ibMinus.performClick();
        assertEquals("1.20", view.getInputEt().getText().toString());
        view.ibMinus.performClick();
        assertEquals("1.15", view.getInputEt().getText().toString());
        view.setValue(1.23);
        view.ibPlus.performClick();
        assertEquals("1.25", view.getInputEt().getText().toString());

        view.setValue(0);
        view.ibMinus.performClick();
        assertEquals(0, view.getValue(), 0);

        TextView times = view.findViewById(R.id.tv_times);
        assertEquals("1×", times.getText().toString());
        times.performClick();
        assertEquals("2", info.trigger_count);

        info.counterId = "";
        view.bindDealInfo(info);
        assertFalse(view.ibPlus.isEnabled());
        assertFalse(view.ibMinus.isEnabled());
    }
}
