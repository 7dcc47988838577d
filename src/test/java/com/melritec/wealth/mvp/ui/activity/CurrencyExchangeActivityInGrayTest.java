package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.CashBalanceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The currency-exchange screen estimates the target amount from the typed one, flags an
 * amount over the available cash of the source currency (the warning shows and convert is off),
 * and converts behind the trade check (the stand-in's account needs no password): the result page
 * opens and the cash changes.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyExchangeActivityInGrayTest {

    /**
     * The convert button's tap goes through ButterKnife's debounce: one static flag that a message
     * on the main looper turns back on. A test that ends right after tapping a ButterKnife-bound
     * view leaves it off (its looper queue is dropped), and the convert tap would be swallowed.
     */
    @Before
    public void enableButterKnifeTaps() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static void signIn() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        // The capital account, as the portfolio tab loads it at start.
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> CashBalanceUtils.findByCurrency("HKD") != null);
    }

    @Test
    public void flagsAnAmountOverTheAvailableCash() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(CurrencyExchangeActivityInGray.class).setup().get();
        EditText amount = activity.findViewById(R.id.et_exchange_from_amount);
        View convert = activity.findViewById(R.id.tv_convert);
        TextView warning = activity.findViewById(R.id.tv_currency_convert_warn_tips);

        amount.setText("1000");
        assertTrue(convert.isEnabled());
        assertEquals(View.GONE, warning.getVisibility());
        assertFalse(((EditText) activity.findViewById(R.id.et_exchange_to_amount)).getText().toString().isEmpty());

        amount.setText("100000.01");
        assertFalse(convert.isEnabled());
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(activity.getString(R.string.wealth_exchange_over_available), warning.getText().toString());
    }

    @Test
    public void aConversionGoesThroughAndChangesTheCash() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(CurrencyExchangeActivityInGray.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_exchange_from_amount)).setText("1000");
        activity.findViewById(R.id.tv_convert).performClick();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent result = app.getNextStartedActivity();
        assertEquals(ConvertCurrencyResultActivity.class.getName(), result.getComponent().getClassName());
        waitUntil(() -> "99000.00".equals(CashBalanceUtils.findByCurrency("HKD").withdraw_cash));
        assertEquals("99000.00", CashBalanceUtils.findByCurrency("HKD").withdraw_cash);
        // the result page gives the amounts converted
        TextView amounts = Robolectric.buildActivity(ConvertCurrencyResultActivity.class, result).setup().get()
                .findViewById(R.id.wealth_exchange_result_amounts);
        waitUntil(() -> amounts.getText().length() > 0);
        assertEquals("HKD 1,000.00 → USD 128.00", amounts.getText().toString());
    }
}
