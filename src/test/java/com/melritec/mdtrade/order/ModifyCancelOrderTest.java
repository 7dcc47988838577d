package com.melritec.mdtrade.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.data.entity.OrderList;
import com.melritec.mdtrade.order.cancel.OrderCancelHelper;
import com.melritec.mdtrade.order.modify.OrderModifyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import stubs.server.PlaceOrder;
import stubs.server.StandInServer;

/** A working limit order's price is changed, a whole-lot mistake is refused, and the order is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCancelOrderTest {
    @Before
    public void setUp() {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; ref.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) Thread.sleep(20);
        }
        return ref.get();
    }

    private static Order today() throws InterruptedException {
        AtomicReference<OrderList> list = new AtomicReference<>();
        MdTradeApi.api().getTodayOrders().enqueue(new RequestCallback<OrderList>() {
            @Override
            public void onReqSuccess(OrderList data) {
                list.set(data);
            }
        });
        return await(list).getOrders().get(0);
    }

    /** The result of a modify or cancel: "ok" or the server's error code. */
    private static final class Outcome implements OrderModifyHelper.ModifyCallback, OrderCancelHelper.CancelCallback {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onModifySuccess() {
            result.set("ok");
        }

        @Override
        public void onModifyError(Integer code, String msg) {
            result.set(String.valueOf(code));
        }

        @Override
        public void onCancelSuccess() {
            result.set("ok");
        }

        @Override
        public void onCancelError(Integer code, String msg) {
            result.set(String.valueOf(code));
        }
    }

    private static String modify(OrderCompose order, String quantity, String price) throws InterruptedException {
        Outcome outcome = new Outcome();
        OrderModifyHelper.instance.createModifier(null, order).modify(quantity, price, null, null, null, null,
                null, null, null, null, null, null, outcome);
        return await(outcome.result);
    }

    @Test
    public void modifyPriceRefuseOddLotThenCancel() throws InterruptedException {
        assertNotNull(PlaceOrder.buyTencent("319.80", "100"));
        OrderCompose order = new OrderCompose(today(), null, null, null);

        assertEquals("ok", modify(order, "100", "319.60"));
        assertEquals("319.60", today().price);

        // 150 is not a whole lot of 100: the server refuses it and the order keeps its quantity.
        assertEquals("60002", modify(order, "150", "319.60"));
        assertEquals("100", today().quantity);

        Outcome cancel = new Outcome();
        OrderCancelHelper.instance.createCanceller(order).cancel(null, cancel);
        assertEquals("ok", await(cancel.result));
        assertEquals("CanceledStatus", today().status);
    }
}
