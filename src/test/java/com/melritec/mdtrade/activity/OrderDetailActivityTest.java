package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.mdtrade.utils.OrderUtils;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubs.server.PlaceOrder;
import stubs.server.StandInServer;

/**
 * The result sheet's Details route opens the order's page: its stock header, side, price, quantity and
 * status; Modify opens the modify page on the order, and Cancel (confirmed) cancels it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private ActivityController<OrderDetailActivity> page;

    @After
    public void cleanUp() {
        if (page != null) page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
    }

    @Test
    public void showsTheOrderAndCancelsIt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        Order order = PlaceOrder.buyTencent("380.4", "200");

        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openOrderDetailWithAccount(order.id, order.account_channel, order.org_id, order.aaid, false).navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        OrderDetailActivity activity = page.get();
        TextView status = activity.findViewById(R.id.tv_order_status);
        waitUntil(() -> OrderUtils.Companion.getStatusText(activity, "NewStatus").contentEquals(status.getText()));
        assertEquals("Buy", ((TextView) activity.findViewById(R.id.tv_order_side)).getText().toString());
        assertEquals("Order price  380.40", ((TextView) activity.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("Quantity  200", ((TextView) activity.findViewById(R.id.tv_order_quantity)).getText().toString());
        assertEquals("Filled quantity  0", ((TextView) activity.findViewById(R.id.tv_order_filled)).getText().toString());
        assertEquals("Tencent", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // An HK stock's header names it once: the name and code, not also the US line "Tencent 700.HK".
        assertFalse(activity.findViewById(R.id.tv_name_with_code).isShown());

        activity.findViewById(R.id.tv_order_modify).performClick();
        // The modify page is an order page: the trade unlock asks for the password when no trade token is held.
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(sheetTag) != null || shadowOf(app).peekNextStartedActivity() != null);
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag(sheetTag);
        if (sheet != null) ((EditText) sheet.getView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent modify = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyOrderActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(order.id, ((OrderCompose) modify.getParcelableExtra("order")).getId());

        View cancel = activity.findViewById(R.id.tv_order_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog confirm = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) confirm = (CommonDialog) f;
        }
        assertNotNull(confirm);
        confirm.getRightBtn().performClick();
        waitUntil(() -> OrderUtils.Companion.getStatusText(activity, "CanceledStatus").contentEquals(status.getText()));
        assertEquals(View.GONE, cancel.getVisibility());
    }
}
