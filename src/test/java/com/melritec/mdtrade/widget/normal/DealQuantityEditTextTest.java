package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quantity field's rules run again on their own output until no leading zero is left. */
@RunWith(RobolectricTestRunner.class)
public class DealQuantityEditTextTest {
    @Test
    public void leadingZerosAreDroppedOneRuleRunAtATime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealQuantityEditText field = new DealQuantityEditText(activity);

        field.setText("0007");
        assertEquals("7", field.getText().toString());

        field.setText("00");
        assertEquals("0", field.getText().toString());
    }
}
