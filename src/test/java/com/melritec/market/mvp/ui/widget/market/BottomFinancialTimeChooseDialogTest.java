package com.melritec.market.mvp.ui.widget.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvvm.entity.FinancialPeriodItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The earnings calendar's period sheet, opened by BottomFinancialTimeChooseDialog.create, lists
 * the periods with the picked one marked; the expanded mode shows each period's description; a tap
 * on a period hands its position to the listener and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class BottomFinancialTimeChooseDialogTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        FinancialTimeChoseViewNew.setDisplayMode(1);
    }

    @Test
    public void expandsThePeriodsAndHandsOnThePickedOne() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<FinancialPeriodItem> periods = Arrays.asList(
                new FinancialPeriodItem("2026 Q3", "Jul-Sep", false, true),
                new FinancialPeriodItem("2026 Q2", "Apr-Jun", false, false));
        List<Integer> picked = new ArrayList<>();
        BottomFinancialTimeChooseDialog dialog = BottomFinancialTimeChooseDialog.Companion.create(periods, true);
        dialog.setFinancialPeriodChooseListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "period");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View root = dialog.requireView();
        RecyclerView list = root.findViewById(R.id.rv_list);
        FinancialPeriodItemView first = (FinancialPeriodItemView) list.getChildAt(0);
        assertEquals("2026 Q3", first.<android.widget.TextView>findViewById(R.id.tv_period).getText().toString());
        assertEquals(Boolean.TRUE, first.getSelected());
        assertFalse(first.findViewById(R.id.tv_period_dec).isShown());

        root.findViewById(R.id.iv_list_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FinancialPeriodItemView) list.getChildAt(0)).findViewById(R.id.tv_period_dec).isShown());
        assertEquals(2, FinancialTimeChoseViewNew.getDisplayMode());

        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.findViewHolderForAdapterPosition(2).itemView;

        second.findViewById(R.id.layout_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("period"));
    }
}
