package com.melritec.mdtrade.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.service.OrderService;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOrderListView;
import com.melritec.mdtrade.activity.OrderDetailActivity;
import com.melritec.mdtrade.utils.OrderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.PlaceOrder;
import stubs.server.StandInServer;

/**
 * A signed-in account load refreshes today's orders through the order service at
 * /order/service (the account load hands the refresh on a second later, through the wealth
 * service's refresh), which then lists the working order with its status text; the stock page's
 * today's orders list it, and a tap on its row opens that order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceImplTest {

    /** Starts signed out, as the app signs out: no account's orders are held. */
    @Before
    public void startSignedOut() {
        AccountManager.getInstance().logout();
    }

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void signedInAccountLoadRefreshesTodaysOrders() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        Order placed = PlaceOrder.buyTencent("319.80", "100");
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        account.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        OrderService orders = (OrderService) ARouter.getInstance().build("/order/service").navigation();
        waitUntil(() -> orders.getOrders() != null && orders.getOrders().stream().anyMatch(o -> placed.id.equals(o.id)));
        Order order = orders.getOrders().stream().filter(o -> placed.id.equals(o.id)).findFirst().get();
        assertTrue(orders.isCancelable(order.status));
        assertEquals(OrderUtils.Companion.getStatusText(RuntimeEnvironment.getApplication(), "NewStatus"),
                orders.getOrderStatusDisplay(RuntimeEnvironment.getApplication(), order.status));

        StockDetailOrderListView todays = new StockDetailOrderListView(RuntimeEnvironment.getApplication(), null);
        todays.setCounterId("ST/HK/700");
        TextView row = (TextView) todays.getChildAt(1);
        assertEquals("Tencent  Buy  319.80 × 100  Submitting", row.getText().toString());
        row.performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(placed.id, detail.getStringExtra("id"));
    }
}
