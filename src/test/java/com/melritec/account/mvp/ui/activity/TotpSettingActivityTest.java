package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.melritec.account.R;
import com.melritec.common.uiLib.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import event.H5NotifyEvent;
import eventbus.EventBusHelper;


/** Closing the authenticator asks first, then opens its web page; the page's cancel leaves the settings open and its success closes them. */
@RunWith(RobolectricTestRunner.class)
public class TotpSettingActivityTest {

    @Test
    public void closeOpensTheWebPageAndItsSuccessClosesTheSettings() throws InterruptedException {
        ActivityController<TotpSettingActivity> controller = Robolectric.buildActivity(TotpSettingActivity.class).setup();
        TotpSettingActivity activity = controller.get();
        activity.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        dialog.getRightBtn().performClick();
        AtomicReference<Intent> page = new AtomicReference<>();
        waitUntil(() -> page.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(page.get());
        assertTrue(page.get().getStringExtra("url").contains("/account/totp/setting"));
        assertFalse(activity.isFinishing());

        EventBusHelper.post(new H5NotifyEvent("cancel", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        EventBusHelper.post(new H5NotifyEvent("success", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
