package com.melritec.common.uiLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.melritec.android.libui.checkbox.SilentCheckBox;
import com.melritec.common.uiLib.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import listener.ViewClickListener;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

    @Test
    public void commonDialogShowsItsTextsAndItsDismissButtonClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger confirmed = new AtomicInteger();
        CommonDialog dialog = CommonDialog.newInstance("Notice", "Market closed", false)
                .setDismissLeftBtn(android.R.string.cancel)
                .setRightBtn("OK", v -> confirmed.incrementAndGet());
        dialog.show(activity);
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isAdded());
        assertFalse(dialog.isCancelable());
        assertTrue(textShown(dialog.requireView(), "Market closed"));
        dialog.getRightBtn().performClick();
        assertEquals(1, confirmed.get());
        dialog.getLeftBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    private static boolean textShown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void silentCheckAndThrottledClicksDoNotReachTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger changes = new AtomicInteger();
        SilentCheckBox box = new SilentCheckBox(activity);
        box.setOnCheckedChangeListener((b, checked) -> changes.incrementAndGet());
        box.setCheckedSilent(true);
        assertTrue(box.isChecked());
        box.setChecked(false);
        assertEquals(1, changes.get());

        AtomicInteger clicks = new AtomicInteger();
        View button = new View(activity);
        button.setOnClickListener(new ViewClickListener(3000L) {
            @Override
            public void onViewClick(View v) {
                clicks.incrementAndGet();
            }
        });
        button.performClick();
        button.performClick();
        ShadowLooper.idleMainLooper(3001, java.util.concurrent.TimeUnit.MILLISECONDS);
        button.performClick();
        assertEquals(2, clicks.get());
    }

    /** An empty view recycled from a model with colours shows its own colours again under a model without. */
    @Test
    public void emptyViewModelWithoutColoursGivesARecycledViewItsOwnBack() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataEmptyView3Model plain = new DataEmptyView3Model().emptyText(com.melritec.common.R.string.common_no_data);
        DataEmptyView3Model coloured = new DataEmptyView3Model().emptyText(com.melritec.common.R.string.common_no_data)
                .textColor(Color.RED).backgroundColor(Color.WHITE);
        DataEmptyView3 view = plain.buildView(new FrameLayout(activity));
        TextView title = (TextView) view.getChildAt(1);
        ColorStateList own = title.getTextColors();

        coloured.bind(view);
        coloured.handlePostBind(view, 0);
        assertEquals(Color.RED, title.getCurrentTextColor());
        plain.bind(view, coloured);
        plain.handlePostBind(view, 0);
        assertEquals(own, title.getTextColors());
        assertNull(view.getBackground());
    }
}
