package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.mdtrade.export.entity.BidSize;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The price input's plus and minus move the price by the tick of the band it is in. */
@RunWith(RobolectricTestRunner.class)
public class DealPriceInputViewTest {
    @Test
    public void plusAndMinusStepByTheTickAndAnEmptyPriceStaysEmpty() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealPriceInputView view = new DealPriceInputView(activity, null);
        DealInfoBean info = new DealInfoBean();
        info.counterId = "ST/HK/700";
        info.bid_sizes = Arrays.asList(new BidSize("0", "10", "0.01"), new BidSize("10", "20", "0.02"));
        view.bindDealInfo(info);

        // No price yet: minus leaves the field empty.
        view.ibMinus.performClick();
        assertEquals("", view.getInputEt().getText().toString());

        view.setValue("9.99");
        view.ibPlus.performClick();
        assertEquals("10.00", view.getInputEt().getText().toString());
        view.ibPlus.performClick();
        assertEquals("10.02", view.getInputEt().getText().toString());
        view.ibMinus.performClick();
        view.ibMinus.performClick();
        assertEquals("9.99", view.getInputEt().getText().toString());
    }

    @Test
    public void theTraceTypeMenuOpensWithTheTypeInForceMarked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealPriceInputView view = new DealPriceInputView(activity, null);
        activity.setContentView(view);
        DealInfoBean info = new DealInfoBean();
        info.counterId = "ST/HK/700";
        view.bindDealInfo(info);

        view.ivDealOperation.performClick();
        assertTrue(view.popupWindow.isShowing());
        view.popupWindow.dismiss();

        // Opened again after the type changed, the menu marks the new one.
        info.dealPriceTraceType = 3;
        view.ivDealOperation.performClick();
        assertTrue(view.popupWindow.isShowing());
        RecyclerView rows = view.popupWindow.getContentView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder third = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().onBindViewHolder(third, 2);
        assertTrue(third.itemView.isSelected());
    }
}
