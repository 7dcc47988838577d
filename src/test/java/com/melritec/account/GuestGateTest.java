package com.melritec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.mvp.ui.activity.WelcomeActivity;
import com.melritec.common.dialog.TouristGuideDialog;
import com.melritec.common.router.service.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;

/** AC30: a guest who tries a member's action gets the "log in first" guide (type 1), or the welcome page (type 0). */
@RunWith(RobolectricTestRunner.class)
public class GuestGateTest {

    private static TouristGuideDialog guide(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TouristGuideDialog) return (TouristGuideDialog) f;
        }
        return null;
    }

    @Test
    public void aGuestIsAskedToLogInOrSentToWelcome() {
        UserPrefs.clearLoginCache();
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        service.checkTradeQualification(activity, 1, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_login_first), guide(activity).getArguments().getString("title"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        service.checkTradeQualification(activity, 0, null, null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
