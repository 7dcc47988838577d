package com.melritec.market.mvp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.melritec.market.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Left-out file: the stock-group name dialog (nothing in the tree opens it; opened by newInstance
 * as a host would): confirm stays off until the name is new and not blank, a leading
 * space is dropped, and confirm hands the trimmed name to the listener and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StockGroupCreatorDialogTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StockGroupCreatorDialog open(boolean stockList) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockGroupCreatorDialog dialog = StockGroupCreatorDialog.newInstance("Rename group", "Tech", stockList);
        dialog.show(activity.getSupportFragmentManager(), "group");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmsANewNameOnly() {
        StockGroupCreatorDialog dialog = open(false);
        List<String> names = new ArrayList<>();
        dialog.setOnConfirmListener(name -> {
            names.add(name);
            return kotlin.Unit.INSTANCE;
        });
        EditText field = dialog.getView().findViewById(R.id.edit_text);
        assertEquals("Tech", field.getText().toString());
        assertFalse("the unchanged name", dialog.getRightBtn().isEnabled());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_tip).getVisibility());

        field.setText("   ");
        assertFalse("a blank name", dialog.getRightBtn().isEnabled());
        field.setText("");
        field.append("  Energy ");
        assertEquals("leading spaces are dropped", "Energy ", field.getText().toString());
        assertTrue(dialog.getRightBtn().isEnabled());

        dialog.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Energy"), names);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aStockListShowsItsTip() {
        StockGroupCreatorDialog dialog = open(true);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tv_tip).getVisibility());
    }
}
