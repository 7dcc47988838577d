package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.melritec.mdtrade.manager.OrderManager;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.mdtrade.fragment.DealStockFragment;
import com.melritec.mdtrade.utils.OrderUtils;
import com.melritec.trade.R;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.CashBalanceUtils;

import global.longbridge.libpierui.button.RoundButton;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import orderbook.OrderBookView;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The order form opened at /trade/order for an HK counter shows its quote, a tapped order-book level fills the
 * price, the quantity steps by the lot, the amount follows, the Buy / Sell switch turns the side, and Buy starts the
 * pre-trade check chain; through the chain and its confirm sheet the order is placed, or refused with the
 * server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DealStockActivityTest {

    @Before
    public void startSignedOut() {
        AccountManager.getInstance().logout();
    }

    private ActivityController<DealStockActivity> controller;

    @After
    public void cleanUp() throws InterruptedException {
        // An order the stand-in took is answered before the test ends (the app's answer would else land in the next test).
        waitUntil(() -> StandInServer.shared().state("trade_orders", JsonArray::new).size() == 0 || !OrderManager.getInstance().getOrders().isEmpty());
        // The form leaves the quote feed of its counter as its page goes.
        if (controller != null) controller.pause().stop().destroy();
        UserPrefs.clearLoginCache();
    }

    /** Signs in, loads the cash, and opens the order form at /trade/order for Tencent (buy). */
    private View openForm() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        WealthDataManager.getInstance().scheduleRefresh();
        waitUntil(() -> CashBalanceUtils.findByCurrency("HKD") != null);

        Application app = RuntimeEnvironment.getApplication();
        // The green channel skips the route's gates (stock select, trade password): TradableCheckHelperTest and DealSelectStockDialogTest cover those.
        ARouter.getInstance().build("/trade/order").greenChannel().withString("counter_id", "ST/HK/700").withString("name", "Tencent")
                .withString("direction", "1").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DealStockActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(DealStockActivity.class, started).setup();
        DealStockFragment form = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DealStockFragment) form = (DealStockFragment) f;
        }
        assertNotNull(form);
        // The form takes an order once its counter's order info has come: Buy is off until then, and a tap would end
        // the check chain before its first dialog.
        View placeOrder = form.requireView().findViewById(R.id.container).findViewById(R.id.tv_place_order);
        waitUntil(placeOrder::isEnabled);
        assertTrue(placeOrder.isEnabled());
        return form.requireView();
    }

    @Test
    public void fillsAnOrderForTencent() throws InterruptedException {
        View root = openForm();
        DealStockActivity activity = controller.get();
        StandInServer server = StandInServer.shared();

        // The quote row shows the stand-in's last price.
        TextView lastDone = root.findViewById(R.id.item_price).findViewById(R.id.tv_quote_item_price);
        waitUntil(() -> String.valueOf(lastDone.getText()).contains("380.2"));
        // The holdings drawer names each held stock by its code.
        ViewGroup holds = activity.findViewById(R.id.draw_view);
        waitUntil(() -> holds.getChildCount() > 0);
        assertEquals("Tencent 700.HK", ((TextView) holds.getChildAt(0)).getText().toString());
        // The form's price starts at the quote's last price.
        EditText price = root.findViewById(R.id.div_price).findViewById(R.id.et_input);
        assertEquals("380.2", price.getText().toString());
        // The attached take-profit / stop-loss rows are titled.
        assertEquals("Take-profit price", ((TextView) root.findViewById(R.id.div_profit_trigger_price).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Stop-loss price", ((TextView) root.findViewById(R.id.div_loss_trigger_price).findViewById(R.id.tv_title)).getText().toString());

        // Tapping the first ask level (the row above the best bid) fills the price.
        OrderBookView book = findBook(root);
        assertNotNull(book);
        waitUntil(() -> book.getAdapter().getItemCount() == 20);
        book.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        book.layout(0, 0, 1080, 4000);
        book.findViewHolderForAdapterPosition(9).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("380.4", price.getText().toString());

        // The quantity steps by the lot (100).
        View quantityView = root.findViewById(R.id.div_quantity);
        EditText quantity = quantityView.findViewById(R.id.et_input);
        quantityView.findViewById(R.id.ib_plus).performClick();
        quantityView.findViewById(R.id.ib_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200", quantity.getText().toString());
        // The order's amount follows its price and quantity.
        TextView amount = root.findViewById(R.id.deal_total_amount).findViewById(R.id.tv_market_amount);
        assertEquals(0, new BigDecimal("76080").compareTo(new BigDecimal(amount.getText().toString())));

        // The Buy / Sell switch turns the order (and its button) to a sell, and back.
        TextView placeOrder = root.findViewById(R.id.container).findViewById(R.id.tv_place_order);
        ViewGroup side = root.findViewById(R.id.divider_buy_sell_type);
        side.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sell", placeOrder.getText().toString());
        side.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Buy", placeOrder.getText().toString());

        // Buy starts the pre-trade check chain: its first step's dialog shows.
        placeOrder.performClick();
        waitUntil(() -> chainDialog(activity) != null);
        assertNotNull(chainDialog(activity));

        // Each step goes on with its confirming button (the confirm sheet's, else the dialog's right one), and
        // the order is placed with the stand-in.
        JsonArray orders = server.state("trade_orders", JsonArray::new);
        assertTrue(confirmChain(activity, orders));
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("380.4", order.get("price").getAsString());
        assertEquals("200", order.get("quantity").getAsString());
    }

    /** The order placed from the form shows in the stock page's list of today's orders, with its side, price, quantity and status. */
    @Test
    public void aPlacedOrderShowsOnTheStockPage() throws InterruptedException {
        View root = openForm();
        ((EditText) root.findViewById(R.id.div_price).findViewById(R.id.et_input)).setText("380.4");
        ((EditText) root.findViewById(R.id.div_quantity).findViewById(R.id.et_input)).setText("200");
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.container).findViewById(R.id.tv_place_order).performClick();
        waitUntil(() -> chainDialog(controller.get()) != null);
        confirmChain(controller.get(), StandInServer.shared().state("trade_orders", JsonArray::new));

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", "ST/HK/700").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<DynamicStockDetailActivity> page = Robolectric.buildActivity(DynamicStockDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        String row = "Tencent  Buy  380.4 × 200  " + OrderUtils.Companion.getStatusText(app, "NewStatus");
        waitUntil(() -> texts(page.get().getWindow().getDecorView()).contains(row));
        assertTrue(texts(page.get().getWindow().getDecorView()).contains(row));
        page.pause().stop().destroy();
    }

    /**
     * The form shows what the cash buys and, on the sell side, the sellable holding (200); selling 100 of
     * them goes through the confirm sheet (which names the margin account) with no shortfall warning.
     */
    @Test
    public void sellsPartOfTheHolding() throws InterruptedException {
        View root = openForm();
        DealStockActivity activity = controller.get();
        View enable = root.findViewById(R.id.deal_quantity_enable);
        // 100,000 HKD at the ask of 380.40 buys two lots.
        waitUntil(() -> texts(enable).trim().endsWith("  200"));
        assertEquals("Cash can buy  200", texts(enable).trim());
        ((ViewGroup) root.findViewById(R.id.divider_buy_sell_type)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sellable  200", texts(enable).trim());

        ((EditText) root.findViewById(R.id.div_price).findViewById(R.id.et_input)).setText("380.2");
        ((EditText) root.findViewById(R.id.div_quantity).findViewById(R.id.et_input)).setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.container).findViewById(R.id.tv_place_order).performClick();
        JsonArray orders = StandInServer.shared().state("trade_orders", JsonArray::new);
        String sheet = null;
        for (int step = 0; step < 6 && orders.size() == 0; step++) {
            waitUntil(() -> chainDialog(activity) != null);
            DialogFragment dialog = chainDialog(activity);
            assertTrue(!texts(dialog.requireView()).contains("sellable position"));
            View sure = dialog.requireView().findViewById(R.id.market_order_check_sure);
            if (sure != null) {
                RecyclerView rows = dialog.requireView().findViewById(R.id.rv);
                waitUntil(() -> rows.getChildCount() > 0);
                sheet = texts(dialog.requireView());
            }
            (sure != null ? sure : lastButton(dialog.requireView())).performClick();
            waitUntil(() -> orders.size() > 0 || chainDialog(activity) != dialog && chainDialog(activity) != null);
        }
        assertNotNull(sheet);
        assertTrue(sheet, sheet.contains("Margin account"));
        assertTrue(sheet, !sheet.contains("Not enough shares held"));
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getAsJsonObject().get("action").getAsInt());
    }

    /** Goes through the check chain with each step's confirming button until the stand-in holds an order; tells whether the confirm sheet listed the order's rows. */
    private static boolean confirmChain(DealStockActivity activity, JsonArray orders) throws InterruptedException {
        boolean sheetSeen = false;
        for (int step = 0; step < 6 && orders.size() == 0; step++) {
            DialogFragment dialog = chainDialog(activity);
            assertNotNull(dialog);
            View sure = dialog.requireView().findViewById(R.id.market_order_check_sure);
            if (sure != null) {
                // The confirm sheet lists the order's rows (price, quantity, amount).
                RecyclerView rows = dialog.requireView().findViewById(R.id.rv);
                waitUntil(() -> rows.getChildCount() > 0);
                assertTrue(rows.getChildCount() >= 3);
                sheetSeen = true;
            }
            (sure != null ? sure : lastButton(dialog.requireView())).performClick();
            waitUntil(() -> orders.size() > 0 || chainDialog(activity) != dialog && chainDialog(activity) != null);
        }
        return sheetSeen;
    }

    /** An order the server refuses (an odd lot) shows the server's message, and the form stays. */
    @Test
    public void aRefusedOrderShowsTheServersMessage() throws InterruptedException {
        View root = openForm();
        DealStockActivity activity = controller.get();
        waitUntil(() -> String.valueOf(((TextView) root.findViewById(R.id.item_price).findViewById(R.id.tv_quote_item_price)).getText()).contains("380.2"));
        ((EditText) root.findViewById(R.id.div_price).findViewById(R.id.et_input)).setText("380.4");
        ((EditText) root.findViewById(R.id.div_quantity).findViewById(R.id.et_input)).setText("150");
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.container).findViewById(R.id.tv_place_order).performClick();
        String refusal = "The quantity must be a whole number of lots";
        for (int step = 0; step < 6 && !dialogSays(chainDialog(activity), refusal); step++) {
            waitUntil(() -> chainDialog(activity) != null);
            DialogFragment dialog = chainDialog(activity);
            assertNotNull(dialog);
            View sure = dialog.requireView().findViewById(R.id.market_order_check_sure);
            (sure != null ? sure : lastButton(dialog.requireView())).performClick();
            waitUntil(() -> chainDialog(activity) != dialog && chainDialog(activity) != null);
        }
        assertTrue(dialogSays(chainDialog(activity), refusal));
        assertEquals(0, StandInServer.shared().state("trade_orders", JsonArray::new).size());
        assertTrue(!activity.isFinishing());
        // Its OK closes it.
        lastButton(chainDialog(activity).requireView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, chainDialog(activity));
    }

    private static boolean dialogSays(DialogFragment dialog, String text) {
        return dialog != null && dialog.getView() != null && texts(dialog.getView()).contains(text);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(' ').append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    private static View lastButton(View view) {
        if (view instanceof RoundButton && view.getVisibility() == View.VISIBLE) return view;
        View found = null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View button = lastButton(group.getChildAt(i));
                if (button != null) found = button;
            }
        }
        return found;
    }

    private static DialogFragment chainDialog(DealStockActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && !f.isRemoving()) return (DialogFragment) f;
        }
        return null;
    }

    private static OrderBookView findBook(View view) {
        if (view instanceof OrderBookView) return (OrderBookView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                OrderBookView found = findBook(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
