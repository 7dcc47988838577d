package com.melritec.wealth.mvp.ui.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.config.MarketPreferences;
import com.melritec.common.uiLib.dialog.CapitalAccountSelectDialogFragment;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The portfolio tab (/wealth/wealthTab) picks the wealth main page for a signed-in user whose
 * capital account is opened (channel "lb"), once trading is unlocked, and the
 * create-account screen once the service answers that the member has no capital account.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthContainerFragmentTest {

    @After
    public void signOut() throws InterruptedException {
        // the main page's portfolio refresh: wait it out, or the engine stays loading for the next test class
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        UserPrefs.clearLoginCache();
    }

    private static Fragment shown(Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Opens the portfolio tab of the signed-in member's opened account: without a trade token it asks to unlock
     * trading first, and once unlocked (the stand-in's member has no trade password) it shows the wealth main page.
     */
    public static Fragment openUnlocked(FragmentActivity activity) throws InterruptedException {
        Fragment tab = (Fragment) ARouter.getInstance().build("/wealth/wealthTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> shown(tab) instanceof SecondVerifyFragment || shown(tab) instanceof WealthMainFragment2);
        if (shown(tab) instanceof SecondVerifyFragment) { // a token of an earlier test may still be good
            shown(tab).getView().findViewById(R.id.wealth_verify_unlock).performClick();
        }
        waitUntil(() -> shown(tab) instanceof WealthMainFragment2);
        return tab;
    }

    @Test
    public void picksWealthMainForAnOpenedAccount() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = openUnlocked(activity);
        assertTrue(shown(tab) instanceof WealthMainFragment2);
        // the title names the account (its organisation), not its channel
        assertEquals("Securities", ((TextView) tab.getView().findViewById(R.id.select_account_view)).getText().toString());
    }

    @Test
    public void picksCreateAccountWhenTheMemberHasNoCapitalAccount() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        Login login = SignIn.signIn(server);
        // the signed-in member becomes one of the stand-in's members without a capital account
        server.<Map<String, JsonObject>>state("acc_members", ConcurrentHashMap::new).get(login.member_id).addProperty("mobile", "13700000000");
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).clearCurrentAccount(); // no account of an earlier test
        AccountManager.getInstance().saveLogin(login);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/wealth/wealthTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> shown(tab) instanceof CreateAccountFragment2);
        TextView status = shown(tab).getView().findViewById(R.id.wealth_account_status);
        assertEquals(activity.getString(R.string.wealth_account_state_not_applied), status.getText().toString());
    }

    /**
     * A funded member of the stand-in (13800000000) has a trade password: the unlock asks for it, refuses a wrong
     * one, and once unlocked offers the fingerprint.
     */
    @Test
    public void fundedMemberUnlocksWithTheTradePassword() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        MarketPreferences.setFingerprintBoot(0);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server, "1", "13800000000"));
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).clearCurrentAccount();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/wealth/wealthTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> shown(tab) instanceof SecondVerifyFragment);
        Fragment verify = shown(tab);
        verify.getView().findViewById(R.id.wealth_verify_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = verify.getChildFragmentManager().findFragmentByTag("PasswordInputBottomSheetDialog");
        assertNotNull(sheet);
        EditText input = sheet.getView().findViewById(R.id.market_trade_pwd_input);
        View error = sheet.getView().findViewById(R.id.market_trade_pwd_error);

        input.setText("111111");
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(shown(tab) instanceof SecondVerifyFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the sheet takes one try a second
        input.setText("147258");
        // unlocked, the app offers the fingerprint for the next unlock: Cancel
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ToggleFingerGuideDialog") != null);
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ToggleFingerGuideDialog");
        ArrayList<View> cancel = new ArrayList<>();
        offer.getDialog().getWindow().getDecorView().findViewsWithText(cancel, activity.getString(R.string.comm_cancel), View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        waitUntil(() -> shown(tab) instanceof WealthMainFragment2);
        assertTrue(shown(tab) instanceof WealthMainFragment2);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The title opens the account selector; the account picked there becomes current and the tab shows its figures. */
    @Test
    public void theTitleSwitchesTheCapitalAccountAndItsFigures() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        Login login = SignIn.signIn(server);
        // the stand-in's member with two opened capital accounts
        server.<Map<String, JsonObject>>state("acc_members", ConcurrentHashMap::new).get(login.member_id).addProperty("mobile", "13900000000");
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).clearCurrentAccount();
        AccountManager.getInstance().saveLogin(login);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = openUnlocked(activity);
        waitUntil(() -> shows(tab.getView(), "HKD 100000.00"));
        assertTrue(shows(tab.getView(), "HKD 100000.00"));

        tab.getView().findViewById(R.id.select_account_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment selector = tab.getChildFragmentManager().findFragmentByTag(CapitalAccountSelectDialogFragment.class.getSimpleName());
        View second = null;
        for (View row : selector.getView().getTouchables()) {
            if (row instanceof TextView && ((TextView) row).getText().toString().endsWith("A20002")) second = row;
        }
        second.performClick();

        waitUntil(() -> shows(tab.getView(), "HKD 25000.00"));
        assertTrue(shows(tab.getView(), "HKD 25000.00"));
        assertEquals("A20002", ((AccountService) ARouter.getInstance().build("/account/service").navigation()).getFirstCapitalAccount().getAaid());
    }
}
