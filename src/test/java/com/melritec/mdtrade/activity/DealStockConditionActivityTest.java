package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.mdtrade.fragment.DealSetConditionFragment;
import com.melritec.mdtrade.widget.condition.ConditionOrderCheckDialog;
import com.melritec.trade.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.CashBalanceUtils;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The conditional order form sends a trigger-price order for an HK counter, the stand-in keeps it and the list tab
 * shows it; a counter whose buying the broker restricts gets the limit dialog instead, and no order. A trailing stop
 * fall rate may be typed starting with the decimal point.
 */
@RunWith(RobolectricTestRunner.class)
public class DealStockConditionActivityTest {

    @Before
    public void startSignedOut() {
        AccountManager.getInstance().logout();
    }

    @After
    public void cleanUp() throws InterruptedException {
        // A portfolio load still on its way would be dropped with this test's main looper and leave
        // the wealth data engine loading for good (later tests then see no cash or holdings).
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        StandInServer.shared().state.remove("trade_conditions");
        UserPrefs.clearLoginCache();
    }

    @Test
    public void placesATriggerPriceOrder() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        // The capital account, as the app's start loads it.
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        // The portfolio (cash to buy with), as the app's start loads it.
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> CashBalanceUtils.findByCurrency("HKD") != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealStockConditionActivity.class)
                .putExtra("counter_id", "700.HK").putExtra("name", "Tencent").putExtra("direction", 1);
        DealStockConditionActivity activity = Robolectric.buildActivity(DealStockConditionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DealSetConditionFragment form = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealSetConditionFragment) form = (DealSetConditionFragment) f;
        }
        assertNotNull(form);
        DealSetConditionFragment page = form;
        // The form reloads the portfolio (the cash it buys with) as it opens; the cash loaded before shows at once:
        // with 100,000 HKD it buys whole lots at the quote (not "Shares 0").
        TextView canBuy = page.getView().findViewById(R.id.tv_currecy_buy);
        waitUntil(() -> canBuy.getText().toString().matches("Shares [1-9][0-9,]*00"));
        assertTrue(canBuy.getText().toString(), canBuy.getText().toString().matches("Shares [1-9][0-9,]*00"));
        ((EditText) page.getView().findViewById(R.id.div_trigger_price).findViewById(R.id.et_input)).setText("330.00");
        ((EditText) page.getView().findViewById(R.id.div_price).findViewById(R.id.et_input)).setText("330.00");
        ((EditText) page.getView().findViewById(R.id.div_quantity).findViewById(R.id.et_input)).setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        // The order button takes one click per half second of the device's uptime clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.getView().findViewById(R.id.btn_place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = page.getChildFragmentManager();
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        // The confirm sheet shows first only when the user has order confirmation on.
        waitUntil(() -> fm.findFragmentByTag("ConditionOrderCheckDialog") != null || fm.findFragmentByTag(sheetTag) != null || kept(server) > 0);
        ConditionOrderCheckDialog check = (ConditionOrderCheckDialog) fm.findFragmentByTag("ConditionOrderCheckDialog");
        if (check != null) {
            ((AlertDialog) check.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> fm.findFragmentByTag(sheetTag) != null || kept(server) > 0);
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) fm.findFragmentByTag(sheetTag);
        if (sheet != null) {
            ((EditText) sheet.getView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        }
        waitUntil(() -> kept(server) == 1);
        JsonObject condition = ((JsonArray) server.state.get("trade_conditions")).get(0).getAsJsonObject();
        assertEquals(0, new BigDecimal("330").compareTo(condition.get("trigger_price").getAsBigDecimal()));
        assertEquals(0, new BigDecimal("100").compareTo(condition.get("submit_quantity").getAsBigDecimal()));
        assertEquals(1, condition.get("action").getAsInt());
        // The list tab then shows it.
        RecyclerView list = (RecyclerView) activity.getConditionListFragment().getView();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aBuyRestrictedCounterGetsTheLimitDialogAndNoOrder() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        // The broker restricts buying Alibaba (stock_info restricted 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealStockConditionActivity.class)
                .putExtra("counter_id", "9988.HK").putExtra("name", "Alibaba").putExtra("direction", 1);
        DealStockConditionActivity activity = Robolectric.buildActivity(DealStockConditionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DealSetConditionFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealSetConditionFragment) page = (DealSetConditionFragment) f;
        }
        assertNotNull(page);
        // The quantity hint names the lot size once the order stock info is in.
        EditText quantity = page.getView().findViewById(R.id.div_quantity).findViewById(R.id.et_input);
        String lotHint = activity.getString(R.string.market_least_input_quantity, "100");
        waitUntil(() -> lotHint.equals(String.valueOf(quantity.getHint())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.getView().findViewById(R.id.btn_place_order).performClick();
        FragmentManager fm = page.getChildFragmentManager();
        CommonDialog[] limit = new CommonDialog[1];
        waitUntil(() -> {
            for (Fragment f : fm.getFragments()) if (f instanceof CommonDialog) limit[0] = (CommonDialog) f;
            return limit[0] != null;
        });
        assertNotNull(limit[0]);
        assertEquals(activity.getString(R.string.market_stock_dialog_limit_buy_title),
                limit[0].getArguments().getCharSequence(CommonDialog.KEY_TITLE).toString());
        assertEquals(0, kept(server));
    }

    @Test
    public void aTrailingStopFallRateMayStartWithTheDecimalPoint() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealStockConditionActivity.class)
                .putExtra("counter_id", "AAPL.US").putExtra("name", "Apple").putExtra("direction", 1);
        DealStockConditionActivity activity = Robolectric.buildActivity(DealStockConditionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DealSetConditionFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealSetConditionFragment) page = (DealSetConditionFragment) f;
        }
        assertNotNull(page);
        // The form has the counter's trade info (its currency, and with it the quantity's hint).
        EditText quantity = page.getView().findViewById(R.id.div_quantity).findViewById(R.id.et_input);
        waitUntil(() -> String.valueOf(quantity.getHint()).contains("100"));
        // The order type row offers a trailing stop for a US counter: the user picks it in the popup.
        page.getView().findViewById(R.id.tv_buy_sell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        types.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 600, types.getMeasuredHeight());
        View trailing = types.getChildAt(1);
        float x = trailing.getLeft() + trailing.getWidth() / 2f, y = trailing.getTop() + trailing.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        types.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        types.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EditText fallRate = page.getView().findViewById(R.id.et_trailing_fall_rate);
        assertTrue(fallRate.isShown());
        // Typing the decimal point first, as for a fall rate of .5, keeps the form open.
        fallRate.setText(".");
        fallRate.append("5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".5", fallRate.getText().toString());
    }

    private static int kept(StandInServer server) {
        JsonArray kept = (JsonArray) server.state.get("trade_conditions");
        return kept == null ? 0 : kept.size();
    }
}
