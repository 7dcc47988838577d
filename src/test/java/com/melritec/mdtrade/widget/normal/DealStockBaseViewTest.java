package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.melritec.mdtrade.fragment.DealStockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A form view handed to another form is heard by that form alone. */
@RunWith(RobolectricTestRunner.class)
public class DealStockBaseViewTest {
    @Test
    public void aViewMovedToAnotherFormLeavesTheFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealCapitalAccountView view = new DealCapitalAccountView(activity, null);
        activity.setContentView(view);
        DealStockFragment first = new DealStockFragment();
        DealStockFragment second = new DealStockFragment();

        view.setDealStockInterface(first);
        view.setDealStockInterface(second);

        assertTrue(first.getWatchers().isEmpty());
        assertEquals(1, second.getWatchers().size());
    }
}
