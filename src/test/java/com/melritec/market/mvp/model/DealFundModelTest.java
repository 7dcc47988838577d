package com.melritec.market.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.market.mvp.model.entity.FundOrderResult;
import com.melritec.market.mvp.model.entity.FundOrderValidate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import stubs.server.StandInServer;

/**
 * The fund order model (arguments in the order the fund order page's presenter hands them: symbol, side, order
 * type, dividend, amount, currency, ...): a fund buy is checked before it is placed (an empty amount is refused, a valid one gets
 * the risk match and the order token), and the placed order comes back with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class DealFundModelTest {
    private static final String FUND = "HK0000447943";
    private final DealFundModel model = new DealFundModel();

    private static <T> Object await(com.melritec.core.network.NetworkRequest<T> request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        request.enqueue(new RequestCallback<T>() {
            @Override
            public void onReqSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onReqFailed(int code, String message) {
                result.set(code);
            }
        });
        for (long end = System.currentTimeMillis() + 60_000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void emptyAmountIsRefusedAndAValidBuyIsPlaced() throws InterruptedException {
        StandInServer.shared().reset();
        assertEquals(61002, await(model.validateFundOrder(FUND, "BUY", "2", "2", "", "HKD", "", "lb")));
        assertEquals(61002, await(model.validateFundOrder(FUND, "BUY", "2", "2", "500", "HKD", "", "lb")));

        FundOrderValidate check = (FundOrderValidate) await(model.validateFundOrder(FUND, "BUY", "2", "2", "1000", "HKD", "", "lb"));
        assertEquals(2, check.getUser_pi());
        assertNotNull(check.getAuth_token());

        FundOrderResult order = (FundOrderResult) await(model.submitFundOrder(FUND, "BUY", "HKD", "1000", null, "2", "2", "",
                "1", "true", check.getAuth_token(), "lb", false));
        assertEquals("submitted", order.getStatus());
        assertEquals("F1", order.getId());
    }
}
