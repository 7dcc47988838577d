package com.melritec.wealth.mvp.widget;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.activity.ChangeFinancialAmountResultActivity;
import com.melritec.wealth.mvp.ui.activity.MarginCalculatorActivity;
import com.melritec.wealth.mvp.ui.fragment.WealthContainerFragmentTest;
import com.melritec.wealth.mvp.ui.fragment.WealthMainFragment2;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import account.SignInEvent;
import eventbus.EventBusHelper;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The portfolio tab of a margin account shows the risk panels; the financing panel shows what is used of
 * the credit (GET /v2/app/risk/account_finance/query): here USD 2,000 borrowed, HKD 15,625.00 at 7.8125, shown
 * in the risk currency.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthRiskAmountViewTest {

    @After
    public void signOut() throws InterruptedException {
        // the page's portfolio refresh: wait it out, or the engine stays loading for the next test class
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The label above a figure. */
    private static String labelOf(View figure) {
        ViewGroup row = (ViewGroup) figure.getParent();
        return ((TextView) row.getChildAt(row.indexOfChild(figure) - 1)).getText().toString();
    }

    private static WealthMainFragment2 main(Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof WealthMainFragment2 && f.getView() != null) return (WealthMainFragment2) f;
        }
        return null;
    }

    /** Signs in a margin account with that cash and opens the portfolio tab: its financing panel. */
    private static WealthRiskAmountView openPanel(StandInServer server, String hkd, String usd) throws InterruptedException {
        server.reset();
        JsonObject cash = new JsonObject();
        cash.addProperty("HKD", hkd);
        cash.addProperty("USD", usd);
        server.state("wealth_cash", () -> cash);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = WealthContainerFragmentTest.openUnlocked(activity);
        return find(main(tab).getView(), WealthRiskAmountView.class);
    }

    /** The exchange rates, as the app's sign-in loads them (100 HKD = 12.80 USD). */
    private static void loadRates(StandInServer server) throws InterruptedException {
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        EventBusHelper.post(new SignInEvent());
        BigDecimal hundred = new BigDecimal("100");
        waitUntil(() -> CurrencyManager.getInstance().convertAmount(hundred, "HKD", "USD").compareTo(hundred) != 0);
    }

    /** The financing panel and the risk overview give the financing in the risk currency that titles them. */
    @Test
    public void aMarginAccountShowsTheFinancingUsed() throws Exception {
        StandInServer server = StandInServer.shared();
        loadRates(server);
        WealthRiskAmountView amount = openPanel(server, "100000.00", "-2000.00");
        TextView used = amount.findViewById(R.id.tv_interest_amount);
        waitUntil(() -> "2,000.00".equals(used.getText().toString()));
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals("Financing(USD)", ((TextView) amount.findViewById(R.id.tv_amount_title)).getText().toString());
        // HKD 15,625.00 used of HKD 200,000.00: the limit, what is left of it and what is used, each under its label
        assertEquals("2,000.00", used.getText().toString());
        assertEquals("25,600.00", ((TextView) amount.findViewById(R.id.tv_finance_ratio)).getText().toString());
        assertEquals("23,600.00", ((TextView) amount.findViewById(R.id.tv_finance_amount)).getText().toString());
        assertEquals(amount.getContext().getString(R.string.wealth_finance_available), labelOf(amount.findViewById(R.id.tv_finance_amount)));
        assertEquals("Remaining 92%", ((TextView) amount.findViewById(R.id.tv_leave_ratio)).getText().toString());
        WealthRiskView overview = find((View) amount.getParent(), WealthRiskView.class);
        TextView finance = overview.findViewById(R.id.tv_finance);
        waitUntil(() -> "2,000.00".equals(finance.getText().toString()));
        assertEquals("2,000.00", finance.getText().toString());
    }

    /** The risk overview gives the HKD account's profit and loss and market value in the risk currency. */
    @Test
    public void theRiskOverviewIsInTheRiskCurrency() throws Exception {
        StandInServer server = StandInServer.shared();
        loadRates(server);
        WealthRiskAmountView amount = openPanel(server, "100000.00", "5000.00");
        WealthRiskView overview = find((View) amount.getParent(), WealthRiskView.class);
        TextView total = overview.findViewById(R.id.tv_total);
        // the 200 shares at the quote's 380.20, HKD 76,040.00, bought for HKD 60,000.00
        waitUntil(() -> "9,733.12".equals(total.getText().toString()));
        assertEquals("9,733.12", total.getText().toString());
        assertEquals("2,053.12", ((TextView) overview.findViewById(R.id.tv_profit_and_loss)).getText().toString());
        assertEquals("Risk overview(USD)", ((TextView) overview.findViewById(R.id.tv_risk_title)).getText().toString());
    }

    /**
     * With a margin call due (HKD 60,000 borrowed against HKD 76,040 of stock), the danger panel shows
     * and its calculator opens the margin calculator.
     */
    @Test
    public void aMarginCallShowsTheDangerPanelAndItsCalculator() throws Exception {
        WealthRiskAmountView amount = openPanel(StandInServer.shared(), "-60000.00", "0.00");
        // the tab may put a new portfolio page in place once the account list is in: the panel of the page shown
        View root = ((android.app.Activity) amount.getContext()).getWindow().getDecorView();
        waitUntil(() -> find(root, WealthRiskDangerView.class) != null
                && find(root, WealthRiskDangerView.class).getVisibility() == View.VISIBLE);
        WealthRiskDangerView danger = find(root, WealthRiskDangerView.class);
        assertEquals(View.VISIBLE, danger.getVisibility());
        View calculator = danger.findViewById(R.id.rb_calculator);
        assertTrue(calculator.isEnabled());
        calculator.performClick();
        assertEquals(MarginCalculatorActivity.class.getName(),
                shadowOf((android.app.Activity) danger.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * "Change the amount" asks for a new credit limit and applies for it (POST
     * /v2/app/risk/credit_adjust/apply) in the risk currency that the panel shows; once applied, its result page
     * opens, and on its next load the panel says the change is in progress and opens that page again.
     */
    @Test
    public void aCreditChangeIsAppliedForAndThenInProgress() throws Exception {
        StandInServer server = StandInServer.shared();
        WealthRiskAmountView amount = openPanel(server, "100000.00", "-2000.00");
        TextView change = amount.findViewById(R.id.tv_change_amount);
        waitUntil(() -> change.getVisibility() == View.VISIBLE);
        change.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wealth_change_amount_input)).setText("300000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.called("/v2/app/risk/credit_adjust/apply"));
        StandInServer.Req apply = null;
        for (StandInServer.Req r : server.calls) if (r.path.equals("/v2/app/risk/credit_adjust/apply")) apply = r;
        assertEquals("300000", apply.param("apply_amount"));
        // in the currency that the panel shows its figures in
        assertEquals("USD", apply.param("credit_currency"));
        ShadowActivity page = shadowOf((android.app.Activity) amount.getContext());
        waitUntil(() -> page.peekNextStartedActivity() != null);
        assertEquals(ChangeFinancialAmountResultActivity.class.getName(), page.getNextStartedActivity().getComponent().getClassName());

        WealthRiskAmountView again = new WealthRiskAmountView(amount.getContext());
        again.refreshStatus(false);
        TextView inProgress = again.findViewById(R.id.tv_change_amount);
        String progress = amount.getContext().getString(R.string.wealth_change_amount_progress);
        waitUntil(() -> progress.contentEquals(inProgress.getText()));
        assertEquals(progress, inProgress.getText().toString());
        inProgress.performClick();
        assertEquals(ChangeFinancialAmountResultActivity.class.getName(),
                shadowOf((android.app.Activity) amount.getContext()).getNextStartedActivity().getComponent().getClassName());
    }
}
