package com.melritec.common.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melritec.common.R;
import com.melritec.common.dialog.TouristGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prefs.UserPrefs;

/** A request refused with the guest limit (701010) asks the guest on screen to sign in; other codes ask nothing. */
@RunWith(RobolectricTestRunner.class)
public class GuestLimitHandlerTest {

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void theGuestLimitAsksTheGuestToSignIn() {
        UserPrefs.clearLoginCache();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        GuestLimitHandler.handleGuestLimitError(701009, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("TouristGuideDialog"));

        GuestLimitHandler.handleGuestLimitError(701010, "");
        shadowOf(Looper.getMainLooper()).idle();
        TouristGuideDialog dialog = (TouristGuideDialog) fm.findFragmentByTag("TouristGuideDialog");
        assertNotNull(dialog);
        List<String> shown = texts(dialog.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.common_guest_follow_limit_tip)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.common_login_first)));
    }
}
