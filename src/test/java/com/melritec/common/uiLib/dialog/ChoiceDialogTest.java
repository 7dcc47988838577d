package com.melritec.common.uiLib.dialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.melritec.market.mvp.model.entity.FundOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The filter sheet, open while its page is made again (a rotation), is made again with it. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogTest {

    @Test
    public void anOpenSheetOutlivesARotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FundOption.Item usd = new FundOption.Item();
        usd.name = "USD";
        usd.value = "USD";
        new ChoiceDialog("Filter", List.of(new FilterChoice("currencies", "Currency", List.of(usd), 3))).show(controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog again = (ChoiceDialog) controller.get().getSupportFragmentManager().findFragmentByTag("ChoiceDialog");
        assertNotNull(again);
        assertNotNull(again.confirmButton());
    }
}
