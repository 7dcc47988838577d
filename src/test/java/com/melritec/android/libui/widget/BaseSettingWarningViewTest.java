package com.melritec.android.libui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialog with "don't remind again" reports the box, and can hold its confirm until the box is ticked. */
@RunWith(RobolectricTestRunner.class)
public class BaseSettingWarningViewTest {

    private final List<String> heard = new ArrayList<>();

    private final BaseSettingWarningView.Listener listener = new BaseSettingWarningView.Listener() {
        @Override
        public void onConfirm(boolean isNoLongerReminder) {
            heard.add("confirm " + isNoLongerReminder);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void tickedBoxReachesTheConfirm() {
        BaseSettingWarningView dialog = BaseSettingWarningView.create("Title", "Content", "OK", activity().getSupportFragmentManager(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) dialog.getView().findViewById(R.id.cb_no_repeat)).setChecked(true);
        dialog.getRightBtn().performClick();
        assertEquals(List.of("confirm true"), heard);
    }

    @Test
    public void confirmWaitsForTheBoxWhenAsked() {
        BaseSettingWarningView dialog = BaseSettingWarningView.createWithNoRepeatOptions("Title", "Content", "No", "OK", "Agree",
                true, activity().getSupportFragmentManager(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.getRightBtn().isEnabled());
        dialog.getView().findViewById(R.id.ll_no_repeat).performClick();
        assertTrue(dialog.getRightBtn().isEnabled());
        dialog.getLeftBtn().performClick();
        assertEquals(List.of("cancel"), heard);
    }
}
