package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.common.uiLib.InputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.server.StandInServer;

/** Set the trade password (entered twice); two different entries are refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class SetTradePasswordActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void setsTheTradePasswordAndRefusesTwoDifferentEntries() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTradePasswordActivity.class)
                .putExtra(SetTradePasswordActivity.EXTRA_TYPE, SetTradePasswordActivity.TYPE_SET);
        SetTradePasswordActivity activity = Robolectric.buildActivity(SetTradePasswordActivity.class, intent).setup().get();
        InputView first = activity.findViewById(R.id.input_password);
        InputView again = activity.findViewById(R.id.input_password_again);

        first.getEditText().setText("123456");
        again.getEditText().setText("123457");
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.called("/v2/member/trade/set_password") || server.called("/v1/member/trade/set_password"));
        assertFalse(activity.isFinishing());

        again.getEditText().setText("123456");
        activity.findViewById(R.id.tv_confirm).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertEquals("123456", member.get("trade_password").getAsString());
    }
}
