package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.melritec.account.AccountManager;
import com.melritec.common.router.Router;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.activity.WealthWithdrawActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer.Req;
import stubs.server.StandInServer;

/**
 * The withdraw link (lb://page/fortune/withdraw), which the wealth service's route interceptor takes, asks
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

    /** A second tap on the withdraw button while the first withdrawal is under way sends nothing more. */
    @Test
    public void aSecondTapWhileTheWithdrawalIsSentWithdrawsOnce() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        WealthWithdrawActivity page = Robolectric.buildActivity(WealthWithdrawActivity.class).setup().get();
        TextView card = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> card.getText().length() > 0); // the first withdrawal card

        ((EditText) page.findViewById(R.id.wealth_withdraw_amount)).setText("100");
        page.findViewById(R.id.wealth_withdraw_submit).performClick();
        page.findViewById(R.id.wealth_withdraw_submit).performClick();
        waitUntil(page::isFinishing);
        int sent = 0;
        for (Req r : server.calls) if (r.path.equals("/v5/portfolio/withdraw")) sent++;
        assertEquals(1, sent);
    }
}
