package com.melritec.mdtrade.widget.normal;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The price field's input rules run again on their own output until the text is stable. */
@RunWith(RobolectricTestRunner.class)
public class DealPriceEditTextTest {
    @Test
    public void leadingZerosGoAndDecimalsAreCutToThePriceScale() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealPriceEditText field = new DealPriceEditText(activity);
        field.setCountAfterPoint(2);

        field.setText("00012.3456");
        assertEquals("12.34", field.getText().toString());

        field.setText(".5");
        assertEquals("0.5", field.getText().toString());
    }
}
