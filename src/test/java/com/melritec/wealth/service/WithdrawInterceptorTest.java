package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.melritec.account.AccountManager;
import com.melritec.common.router.Router;
import com.melritec.wealth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * WE15: the withdraw link (lb://page/fortune/withdraw), which the wealth service's route interceptor takes, asks
 * for the withdrawal cards first; with none on file it shows the add-card guide in place of the trade check.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawInterceptorTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void withdrawWithNoCardShowsTheCardGuide() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        server.state("wealth_cards", JsonArray::new); // no card on file
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Router.open("lb://page/fortune/withdraw");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wealth_bank_card_guide_text),
                ((TextView) guide.findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.called("/v3/portfolio/withdraw/cards"));
        guide.dismiss();
    }
}
