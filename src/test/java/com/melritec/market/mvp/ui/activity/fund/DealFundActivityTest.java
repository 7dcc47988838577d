package com.melritec.market.mvp.ui.activity.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The fund order page opened by /fund/deal (buy) shows the typed amount with its fee,
 * keeps Submit off below the minimum (additional) purchase, enables it once the amount and the statement are
 * accepted, and a submit places the order
 * on the server after the trade unlock; a redemption by units opens the fund order's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DealFundActivityTest {

    @Before
    public void startSignedOut() {
        AccountManager.getInstance().logout();
    }

    @After
    public void signOut() {
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyingAThousandShowsTheFeeAndPlacesTheOrder() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        // The capital account, as the app's start loads it.
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/fund/deal").withString("dealType", "1").withString("counter_id", "HK0000447943").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        DealFundActivity activity = Robolectric.buildActivity(DealFundActivity.class, started).setup().get();
        TextView fundName = activity.findViewById(R.id.fund_deal_fund_name);
        waitUntil(() -> "Stable Income Fund".equals(fundName.getText().toString()));
        // the fund's dividend option, under its label
        waitUntil(() -> activity.findViewById(R.id.fund_buy_dividend_label).isShown());
        assertEquals("Dividend option", ((TextView) activity.findViewById(R.id.fund_buy_dividend_label)).getText().toString());
        assertEquals("Reinvest dividends", ((TextView) activity.findViewById(R.id.fund_buy_dividend_text)).getText().toString());

        TextView submit = activity.findViewById(R.id.fund_deal_submit_button);
        EditText amount = activity.findViewById(R.id.fund_buy_amount_input);
        TextView error = activity.findViewById(R.id.fund_buy_error_text);
        // The member holds the fund (its holdings load with the account), so a buy is an additional purchase.
        waitUntil(() -> WealthDataManager.getInstance().getWutHold("HK0000447943") != null);
        amount.setText("50");
        assertEquals("Minimum 100", error.getText().toString());
        assertFalse(submit.isEnabled());
        amount.setText("1000");
        ((CheckBox) activity.findViewById(R.id.fund_deal_statement_check_box)).setChecked(true);
        TextView fee = activity.findViewById(R.id.fund_buy_fee_estimate_text);
        // The estimate is asked for 300 ms after the last edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> fee.getText().toString().equals("1010.00 HKD"));
        assertEquals("1010.00 HKD", fee.getText().toString());
        assertTrue(submit.isEnabled());

        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The trade unlock asks for the trade password first when no trade token is held.
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(sheetTag) != null || activity.isFinishing());
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag(sheetTag);
        if (sheet != null) ((EditText) sheet.getView().findViewById(R.id.market_trade_pwd_input)).setText("123456");
        waitUntil(activity::isFinishing);
        List<Object> orders = (List<Object>) server.state.get("market_fund_orders");
        assertEquals(1, orders.size());
        assertTrue(orders.get(0).toString(), orders.get(0).toString().contains("\"amount\":\"1000\""));
    }

    /** A redemption of 20 of the 500 units held is placed as a sell by units, and the fund order's page shows it. */
    @Test
    @SuppressWarnings("unchecked")
    public void redeemingTwentyUnitsShowsTheFundOrder() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/fund/deal").withString("dealType", "2").withString("counter_id", "HK0000447943").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        DealFundActivity activity = Robolectric.buildActivity(DealFundActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView held = activity.findViewById(R.id.fund_sell_hold_text);
        waitUntil(() -> "500".equals(held.getText().toString()));

        ((EditText) activity.findViewById(R.id.fund_sell_input)).setText("20");
        ((CheckBox) activity.findViewById(R.id.fund_deal_statement_check_box)).setChecked(true);
        TextView submit = activity.findViewById(R.id.fund_deal_submit_button);
        waitUntil(submit::isEnabled);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(sheetTag) != null || activity.isFinishing());
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag(sheetTag);
        if (sheet != null) ((EditText) sheet.getView().findViewById(R.id.market_trade_pwd_input)).setText("123456");
        waitUntil(activity::isFinishing);
        String order = ((List<Object>) server.state.get("market_fund_orders")).get(0).toString();
        assertTrue(order, order.contains("\"side\":\"SELL\"") && order.contains("\"quantity\":\"20\""));

        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        FundOrderDetailActivity detail = Robolectric.buildActivity(FundOrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Stable Income Fund", ((TextView) detail.findViewById(R.id.fund_order_name)).getText().toString());
        assertEquals("Redeem", ((TextView) detail.findViewById(R.id.fund_order_side)).getText().toString());
        assertEquals("Units: 20", ((TextView) detail.findViewById(R.id.fund_order_quantity)).getText().toString());
        assertEquals("Submitted", ((TextView) detail.findViewById(R.id.fund_order_status)).getText().toString());
    }
}
