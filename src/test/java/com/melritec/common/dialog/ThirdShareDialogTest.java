package com.melritec.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import share.ShareCallback;

/** The share sheet, closed and shown again, builds its views again with the caller's content. */
@RunWith(RobolectricTestRunner.class)
public class ThirdShareDialogTest {

    @Test
    public void aSheetShownAgainShowsItsContentOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareCallback info = new ShareCallback();
        info.title = "Article";
        ThirdShareDialog sheet = ThirdShareDialog.newInstance(info);
        sheet.setOnViewCreatedListener(() -> {
            TextView row = new TextView(activity);
            row.setText("Text size");
            sheet.getContentContainer().addView(row);
        });
        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(sheet.getView(), sheet.getContentContainer().getParent());
        assertEquals(1, sheet.getContentContainer().getChildCount());
    }
}
