package com.melritec.wealth.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.melritec.common.router.AppRoutes;
import com.melritec.wealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** WE8: /open_account/status shows the opening status and the open-account button. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountGuideActivityTest {
    @Test
    public void showsStatusAndOpenButton() {
        StandInServer.shared();
        ActivityController<CreateAccountGuideActivity> controller = Robolectric.buildActivity(CreateAccountGuideActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        TextView status = activity.findViewById(R.id.wealth_account_status);
        assertNotNull(status);
        Button open = activity.findViewById(R.id.wealth_open_account);
        assertEquals(activity.getString(R.string.wealth_open_account), open.getText().toString());
    }
}
