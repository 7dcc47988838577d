package com.melritec.account.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StandInServer;

/**
 * The manual uplink-SMS check is offered only by another vendor's build (LongPortService.isFirstOpen): on this
 * build an HK number gets no check — nothing is asked of the server, no dialog shows, no callback is told.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsManualVerifyFlowTest {
    @Test
    public void thisVendorsBuildOffersNoManualCheckToAnHkNumber() {
        StandInServer server = StandInServer.shared();
        server.reset();
        assertFalse(SmsManualVerifyFlow.isManualVerifyEnabled(852, "login"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean told = new AtomicBoolean();
        new SmsManualVerifyFlow(activity, "challenge", "login", 852, "61234567", new SmsManualVerifyFlow.Callback() {
            @Override public void onSmsReady() { told.set(true); }
            @Override public void onCodeReceived(String verifyCredentials) { told.set(true); }
            @Override public void onUserCancel() { told.set(true); }
            @Override public void onVerifyFailed() { told.set(true); }
            @Override public void onSendFailed(int code, String message) { told.set(true); }
            @Override public void onFlowEnd(String message) { told.set(true); }
        }).start();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(server.called("/v1/auth/uplink/sms/verification"));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(told.get());
    }
}
