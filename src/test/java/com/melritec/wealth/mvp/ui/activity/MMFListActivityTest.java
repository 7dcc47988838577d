package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.CurrencyFundHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The money-market fund page (/fortune/currency_fund) shows the portfolio's fund holdings
 * by currency and the service status; the service row's stop, behind the trade check, lists the
 * merchants paid from the fund.
 */
@RunWith(RobolectricTestRunner.class)
public class MMFListActivityTest {

    /** The page's rows are ButterKnife-bound: start with its static tap debounce on. */
    @Before
    public void enableButterKnifeTaps() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void showsTheHoldingsAndStopListsTheMerchants() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> WealthDataManager.getInstance().getMmfSummary() != null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CurrencyFundHelper.instance.show(host);
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MMFListActivity.class.getName(), started.getComponent().getClassName());
        MMFListActivity page = Robolectric.buildActivity(MMFListActivity.class, started).setup().get();

        // a card per currency of the stand-in's fund: HKD 20,000.00 and USD 1,500.00
        ViewGroup holds = page.findViewById(R.id.group_hold);
        waitUntil(() -> holds.getChildCount() == 2);
        assertEquals(2, holds.getChildCount());
        assertEquals("HKD", ((TextView) holds.getChildAt(0).findViewById(R.id.tv_mmf_hold_name)).getText().toString());
        assertEquals("20,000.00", ((TextView) holds.getChildAt(0).findViewById(R.id.tv_mmf_hold_balance)).getText().toString());

        page.findViewById(R.id.rl_mmf_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog service = ShadowDialog.getLatestDialog();
        service.findViewById(R.id.wealth_mmf_stop).performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("mmf_service") != null);
        DialogFragment close = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("mmf_service");
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = close.getDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("City Pay"));
        assertTrue(close.getDialog() instanceof AlertDialog);
    }
}
