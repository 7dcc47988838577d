package stubs.server;

import static stubs.server.MainLooper.waitUntil;

import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.Order;

import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;

/**
 * Tests' limit buy of Tencent (700.HK, in HKD) through the app's own order call, as the order form sends it; waits for
 * the stand-in server's answer and gives back the placed order.
 */
public final class PlaceOrder {
    private PlaceOrder() {
    }

    public static Order buyTencent(String price, String quantity) throws InterruptedException {
        AtomicReference<Order> placed = new AtomicReference<>();
        MdTradeApi.api().submitOrder("700.HK", "1", "LO", price, quantity, "HKD", null, null, null, null,
                true, true, true, null, null, null, null, null, null, null, null, null, null, null, null, null)
                .enqueue(new RequestCallback<Order>() {
                    @Override
                    public void onReqSuccess(Order data) {
                        placed.set(data);
                    }
                });
        waitUntil(() -> placed.get() != null);
        return placed.get();
    }
}
