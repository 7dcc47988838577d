package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quantity input steps in whole lots, and tops an odd holding up to all of it. */
@RunWith(RobolectricTestRunner.class)
public class DealQuantityInputViewTest {
    private DealQuantityInputView view;
    private DealInfoBean info;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new DealQuantityInputView(activity, null);
        info = new DealInfoBean();
        info.counterId = "ST/HK/700";
        info.quantityStep = 100;
    }

    private String text() {
        return view.getInputEt().getText().toString();
    }

    @Test
    public void stepsSnapToWholeLots() {
        view.bindDealInfo(info);
        view.setValue(250);
        view.ibPlus.performClick();
        assertEquals("300", text());
        view.setValue(250);
        view.ibMinus.performClick();
        assertEquals("200", text());
        view.ibMinus.performClick();
        assertEquals("100", text());
        assertEquals(100, view.getValue(), 1e-9);
    }

    @Test
    public void plusTopsAnOddLotHoldingUpToTheWholeHolding() {
        info.holdCanSellNum = 250;
        view.bindDealInfo(info);
        view.setValue(200);
        view.ibPlus.performClick();
        assertEquals("250", text());
    }
}
