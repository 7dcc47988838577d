package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.option.OptionDetailUnderlyStockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * An option's page (/stock/detail) loads the option over the quote socket and shows its underlying row with
 * the underlying's live price; a tap on the row opens the underlying's page.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionUnderlyingRowTest {
    private static final String OPTION = "OP/US/AAPL260116C190000";
    private ActivityController<DynamicStockDetailActivity> page;

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        UserPrefs.clearLoginCache();
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Opens the option's page as a signed-in member does. */
    private View openOption() throws InterruptedException {
        StandInServer.shared().reset();
        // the option detail comes over the quote socket, which answers a signed-in session
        QuoteWebSocketManager socket = QuoteWebSocketManager.getInstance();
        socket.quitWs();
        waitUntil(() -> !socket.isValid());
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        // the member's capital accounts, which the main screen loads at the start
        AtomicBoolean accounts = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> accounts.set(true));
        waitUntil(accounts::get);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", OPTION).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(DynamicStockDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        socket.initAndConnectSocket();
        return page.get().getWindow().getDecorView();
    }

    @Test
    public void underlyingRowShowsItsPriceAndOpensIt() throws InterruptedException {
        View root = openOption();
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> find(root, OptionDetailUnderlyStockView.class) != null);
        OptionDetailUnderlyStockView row = find(root, OptionDetailUnderlyStockView.class);
        // the underlying's last price from the server
        waitUntil(() -> texts(row, new ArrayList<>()).contains("189.84"));
        assertTrue(texts(row, new ArrayList<>()).toString(), texts(row, new ArrayList<>()).contains("AAPL.US"));

        row.findViewById(R.id.ll_content).performClick();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("ST/US/AAPL"));
    }

    /** The page names the option in its header, shows its Buy / Sell bar, and the option order form's Sell tab turns the order to a sell. */
    @Test
    public void headerNamesTheOptionAndSellOpensItsOrderForm() throws InterruptedException {
        View root = openOption();
        TextView name = root.findViewById(R.id.tv_stock_name_code);
        waitUntil(() -> "AAPL 260116 190.00 Call".contentEquals(name.getText()));
        assertEquals("AAPL 260116 190.00 Call", name.getText().toString());
        View sell = root.findViewById(R.id.tv_sell);
        waitUntil(sell::isShown);
        assertTrue(sell.isShown());
        // the order form's own Sell tab turns the order to a sell
        waitUntil(() -> root.findViewById(R.id.view_option_place_order) != null);
        TextView placeOrder = root.findViewById(R.id.view_option_place_order).findViewById(R.id.tv_place_order);
        ViewGroup sides = root.findViewById(R.id.view_option_direction);
        sides.getChildAt(1).performClick();
        waitUntil(() -> "Sell".contentEquals(placeOrder.getText()));
        assertEquals("Sell", placeOrder.getText().toString());
    }
}
