package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.melritec.account.AccountManager;
import com.melritec.wealth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** /open_account/status shows the opening state of the member's capital account and the open-account button. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountGuideActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void showsStatusAndOpenButton() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        ActivityController<CreateAccountGuideActivity> controller = Robolectric.buildActivity(CreateAccountGuideActivity.class).setup();
        Activity activity = controller.get();
        TextView status = activity.findViewById(R.id.wealth_account_status);
        // the stand-in's account is opened (state 1)
        waitUntil(() -> activity.getString(R.string.wealth_account_state_opened).equals(status.getText().toString()));
        Button open = activity.findViewById(R.id.wealth_open_account);
        assertEquals(activity.getString(R.string.wealth_open_account), open.getText().toString());
        controller.pause().stop().destroy();
    }
}
