package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.CashBalanceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import account.api.AccountApi;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * WE9: the currency-exchange screen estimates the target amount from the typed one, and flags an
 * amount over the available cash of the source currency: the warning shows and convert is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyExchangeActivityInGrayTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void flagsAnAmountOverTheAvailableCash() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountApi.service.sendVerificationCode("852", "61234567", "sms", "login", new HashMap<>(), false).executeSync();
        String code = ((Map<String, String>) server.state.get("acc_codes")).get("852 61234567");
        Login login = AccountApi.service.loginWithMobile("61234567", 852, code, new HashMap<>(), new HashMap<>(), "", "").executeSync().getData();
        AccountManager.getInstance().saveLogin(login);
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> CashBalanceUtils.findByCurrency("HKD") != null);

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
}
