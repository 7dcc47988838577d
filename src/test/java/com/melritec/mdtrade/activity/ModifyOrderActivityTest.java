package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.AttachedOrder;
import com.melritec.android.mdtrade.export.entity.GridOrder;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.android.mdtrade.export.service.OrderService;
import com.melritec.android.mdtrade.export.service.OrderServiceRouter;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.mdtrade.data.entity.GridTradingSubmit;
import com.melritec.mdtrade.fragment.DealStrategyGirdStockFragment;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.PlaceOrder;
import stubs.server.StandInServer;

/**
 * The modify page changes a working order. A new quantity goes through the order edit checks and the confirm
 * sheet, a new price alone through the quick price change; both change the order on the server and in the order
 * list, and the page closes. A grid strategy opens in the grid form with its rule, and a change is sent for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyOrderActivityTest {
    private ActivityController<ModifyOrderActivity> page;

    @After
    public void cleanUp() {
        if (page != null) page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        StandInServer.shared().state.remove("trade_grids");
        UserPrefs.clearLoginCache();
    }

    /** Signs in, loads the capital account as the app's start does, and places a buy of 200 Tencent at 380.4. */
    private static OrderCompose placeOrder(StandInServer server) throws InterruptedException {
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        return new OrderCompose(PlaceOrder.buyTencent("380.4", "200"), null, null, null);
    }

    private ModifyOrderActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(ModifyOrderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return page.get();
    }

    private static ModifyOrderActivity change(ModifyOrderActivity activity, String price, String quantity) {
        ((EditText) activity.findViewById(R.id.et_modify_price)).setText(price);
        ((EditText) activity.findViewById(R.id.et_modify_quantity)).setText(quantity);
        activity.findViewById(R.id.tv_modify_submit).performClick();
        return activity;
    }

    /** Goes on through each dialog of the change (trade password, risk notices, confirm sheet) with its confirming button until done. */
    private static void confirm(ModifyOrderActivity activity, BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 6 && !done.getAsBoolean(); step++) {
            waitUntil(() -> done.getAsBoolean() || dialog(activity) != null);
            DialogFragment dialog = dialog(activity);
            if (dialog == null) break;
            if (dialog instanceof PasswordInputBottomSheetDialog) {
                ((EditText) dialog.requireView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
            } else if (dialog instanceof BaseDialog) {
                ((BaseDialog) dialog).getRightBtn().performClick();
            } else {
                dialog.requireView().findViewById(R.id.market_order_check_sure).performClick();
            }
            waitUntil(() -> done.getAsBoolean() || dialog(activity) != dialog);
        }
    }

    /** The dialog open on the page, or on the grid form (its dialogs go to the form's own fragment manager). */
    private static DialogFragment dialog(ModifyOrderActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && !f.isRemoving() && f.getView() != null) return (DialogFragment) f;
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (c instanceof DialogFragment && c.isAdded() && !c.isRemoving() && c.getView() != null) return (DialogFragment) c;
            }
        }
        return null;
    }

    private static JsonObject serverOrder(StandInServer server) {
        return server.state("trade_orders", JsonArray::new).get(0).getAsJsonObject();
    }

    @Test
    public void aNewQuantityAndPriceGoThroughTheConfirmSheet() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        OrderCompose order = placeOrder(server);
        TradeRouter.instance.modifyOrderRoute(order).navigation(RuntimeEnvironment.getApplication());
        ModifyOrderActivity activity = open();
        assertEquals("380.4", ((EditText) activity.findViewById(R.id.et_modify_price)).getText().toString());
        assertEquals("200", ((EditText) activity.findViewById(R.id.et_modify_quantity)).getText().toString());

        change(activity, "379.0", "100");
        confirm(activity, () -> "100".equals(serverOrder(server).get("quantity").getAsString()));
        assertEquals("379.0", serverOrder(server).get("price").getAsString());
        // The form's price goes as the market price, as a new order's does; the order has no monitor price.
        assertEquals("379.0", replace(server).param("market_price"));
        assertNull(replace(server).param("monitor_price"));
        waitUntil(activity::isFinishing);
        // The order list (the stock page's orders) follows the change.
        OrderService orders = (OrderService) OrderServiceRouter.instance.orderServiceRoute().routeService().target();
        waitUntil(() -> orders.getOrdersByCounter("ST/HK/700").size() == 1 && "100".equals(orders.getOrdersByCounter("ST/HK/700").get(0).quantity));
        assertEquals("379.0", orders.getOrdersByCounter("ST/HK/700").get(0).price);
    }

    /** A new price alone is a quick change; the order's take-profit and stop-loss go with it, by id and trigger price. */
    @Test
    public void aNewPriceAloneIsAQuickChange() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        OrderCompose order = placeOrder(server);
        // The order as the order list gives it, with a take-profit and a stop-loss attached.
        order.getOrder().attached_orders = java.util.List.of(attached("TP1", 1, "420"), attached("SL1", 2, "350"));
        TradeRouter.instance.modifyOrderRoute(order).navigation(RuntimeEnvironment.getApplication());
        ModifyOrderActivity activity = change(open(), "379.0", "200");
        confirm(activity, () -> "379.0".equals(serverOrder(server).get("price").getAsString()));
        assertEquals("379.0", serverOrder(server).get("price").getAsString());
        assertEquals("200", serverOrder(server).get("quantity").getAsString());
        waitUntil(activity::isFinishing);
        StandInServer.Req replace = replace(server);
        assertEquals("TP1", replace.param("first_attach_order_id"));
        assertEquals("SL1", replace.param("second_attach_order_id"));
        assertEquals("420", replace.json.getAsJsonObject("attached").get("profit_taker_trigger_price").getAsString());
        assertEquals("350", replace.json.getAsJsonObject("attached").get("stop_loss_trigger_price").getAsString());
    }

    private static AttachedOrder attached(String id, int type, String triggerPrice) {
        AttachedOrder attached = new AttachedOrder();
        attached.order_id = id;
        attached.attached_type = type;
        attached.trigger_price = triggerPrice;
        return attached;
    }

    private static StandInServer.Req replace(StandInServer server) {
        for (StandInServer.Req r : server.calls) if (r.path.equals("/v1/trade/orders/replace")) return r;
        throw new AssertionError("no change was sent");
    }

    /** Submit is on only for a change: not for an empty quantity, nor for the order's own price and quantity. */
    @Test
    public void anEmptyQuantityOrAnUnchangedOrderCannotBeSubmitted() throws InterruptedException {
        OrderCompose order = placeOrder(StandInServer.shared());
        TradeRouter.instance.modifyOrderRoute(order).navigation(RuntimeEnvironment.getApplication());
        ModifyOrderActivity activity = open();
        View submit = activity.findViewById(R.id.tv_modify_submit);
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_modify_price)).setText("379.0");
        assertTrue(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_modify_quantity)).setText("");
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_modify_price)).setText("380.40");
        ((EditText) activity.findViewById(R.id.et_modify_quantity)).setText("200");
        assertFalse(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(dialog(activity));
    }

    @Test
    public void aGridStrategyIsChangedInTheGridForm() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        placeOrder(server);
        Map<String, Object> grid = new HashMap<>();
        grid.put("current_base_price", "300");
        grid.put("lower_limit_price", "250");
        grid.put("upper_limit_price", "350");
        grid.put("trigger_price_type", 1);
        grid.put("trigger_percent_up", "2");
        grid.put("trigger_percent_down", "2");
        grid.put("trigger_buy_quantity", "100");
        grid.put("trigger_sell_quantity", "100");
        AtomicReference<GridTradingSubmit> placed = new AtomicReference<>();
        MdTradeApi.Companion.api().placeGridOrder("ST/HK/700", "", null, grid).enqueue(new RequestCallback<GridTradingSubmit>() {
            @Override
            public void onReqSuccess(GridTradingSubmit result) {
                placed.set(result);
            }
        });
        waitUntil(() -> placed.get() != null);
        AtomicReference<GridOrder> strategy = new AtomicReference<>();
        MdTradeApi.Companion.api().getGridOrder(placed.get().getOrder_id()).enqueue(new RequestCallback<GridOrder>() {
            @Override
            public void onReqSuccess(GridOrder result) {
                strategy.set(result);
            }
        });
        waitUntil(() -> strategy.get() != null);

        TradeRouter.instance.gridModifyRoute(strategy.get()).navigation(RuntimeEnvironment.getApplication());
        ModifyOrderActivity activity = open();
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.fl_modify_container);
        assertTrue(form instanceof DealStrategyGirdStockFragment);
        DealStrategyGirdStockFragment grid2 = (DealStrategyGirdStockFragment) form;
        assertNotNull(grid2.getGridOrder());
        waitUntil(() -> "300".equals(grid2.getBinding().etBasePrice.getInputEt().getText().toString()));
        assertEquals("350", grid2.getBinding().etInputEnd.getText().toString());
        assertEquals("250", grid2.getBinding().etInputStart.getText().toString());

        // A new upper price is sent as a change of the same strategy.
        grid2.getBinding().etInputEnd.setText("360");
        waitUntil(() -> grid2.getDealViewModel().getStockInfoLiveData().getValue() != null);
        grid2.getBinding().btnSubmit.performClick();
        JsonObject kept = server.state("trade_grids", JsonArray::new).get(0).getAsJsonObject();
        confirm(activity, () -> "360".equals(kept.get("upper_limit_price").getAsString()));
        assertEquals("360", kept.get("upper_limit_price").getAsString());
        assertEquals(1, server.state("trade_grids", JsonArray::new).size());
    }
}
