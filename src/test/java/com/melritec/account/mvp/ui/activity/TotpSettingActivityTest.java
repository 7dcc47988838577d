package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import cipher.CodeCipher;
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

    private static String shownPhone(Intent intent) {
        ActivityController<VerifyMyPhoneActivity> page = Robolectric.buildActivity(VerifyMyPhoneActivity.class,
                intent.putExtra("type", "totp").putExtra("countryCode", 852)).setup();
        String shown = ((TextView) page.get().findViewById(R.id.tv_phone)).getText().toString();
        page.destroy();
        return shown;
    }

    /** Closing it verifies the phone that the contact list gives as a cipher: the page shows that number, the one its code goes to. */
    @Test
    public void phoneCheckShowsTheNumberGivenAsACipher() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), VerifyMyPhoneActivity.class);
        String plain = shownPhone(new Intent(page).putExtra("mobile", "69876543"));
        assertTrue(plain.startsWith("+852 698"));
        assertEquals(plain, shownPhone(new Intent(page).putExtra("mobile_cipher", CodeCipher.encrypt("69876543"))));
    }
}
