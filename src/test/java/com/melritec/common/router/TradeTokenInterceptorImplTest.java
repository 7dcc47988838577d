package com.melritec.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.base.HookTestActivity;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.utils.LoginChecker;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * An order page opened without a valid trade token waits for the trade password: cancelling the password
 * sheet stops the route, the right password lets it through.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTokenInterceptorImplTest {
    private static final String SHEET = PasswordInputBottomSheetDialog.class.getSimpleName();

    @After
    public void signOut() {
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        UserPrefs.clearLoginCache();
    }

    /** Opens the path from the screen on top; "arrived" or "interrupted" once the route has run its interceptors. */
    private static AtomicReference<String> open(HookTestActivity top, String path) {
        AtomicReference<String> outcome = new AtomicReference<>();
        ARouter.getInstance().build(path).navigation(top, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                outcome.set("arrived");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                outcome.set("interrupted");
            }
        });
        return outcome;
    }

    /** Signs a member in whose account asks for the trade password (the stand-in's does not: its trade unlocks silently), none held yet. */
    private static AccountService signInAskingForTheTradePassword() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        account.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        assertTrue(loaded.get());
        account.getFirstCapitalAccount().check_trade = true;
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        return account;
    }

    @Test
    public void anOrderPageWaitsForTheTradePassword() throws InterruptedException {
        AccountService account = signInAskingForTheTradePassword();
        HookTestActivity top = Robolectric.buildActivity(HookTestActivity.class).setup().get();
        FragmentManager fm = top.getSupportFragmentManager();

        AtomicReference<String> first = open(top, "/condition/trade/order");
        waitUntil(() -> fm.findFragmentByTag(SHEET) != null);
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) fm.findFragmentByTag(SHEET);
        assertNotNull(sheet);
        sheet.getView().findViewById(com.melritec.market.R.id.market_trade_pwd_close).performClick();
        waitUntil(() -> first.get() != null);
        assertEquals("interrupted", first.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AtomicReference<String> second = open(top, "/condition/trade/order");
        waitUntil(() -> fm.findFragmentByTag(SHEET) != null && fm.findFragmentByTag(SHEET).getView() != null);
        // sent as for an account without the check: a checked account's 1 s window against repeated checks would
        // outlive this test (each test's clock starts over) and hold back the next test's check
        account.getFirstCapitalAccount().check_trade = false;
        ((EditText) fm.findFragmentByTag(SHEET).getView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        waitUntil(() -> second.get() != null);
        assertEquals("arrived", second.get());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melritec.mdtrade.activity.DealStockConditionActivity", started.getComponent().getClassName());
        assertFalse(top.isFinishing());
    }

    /** A trade action checked from a view's themed context (it wraps the screen) also waits for the trade password. */
    @Test
    public void aCheckFromAWrappedContextWaitsForTheTradePassword() throws InterruptedException {
        signInAskingForTheTradePassword();
        HookTestActivity top = Robolectric.buildActivity(HookTestActivity.class).setup().get();
        FragmentManager fm = top.getSupportFragmentManager();

        AtomicBoolean ran = new AtomicBoolean();
        LoginChecker.check(new ContextThemeWrapper(top, 0), true, false, () -> {
            ran.set(true);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran.get());
        waitUntil(() -> fm.findFragmentByTag(SHEET) != null);
        assertNotNull(fm.findFragmentByTag(SHEET));
        assertFalse(ran.get());
    }
}
