package com.melritec.mdtrade.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.android.mdtrade.export.util.DialogChain;
import com.melritec.android.mdtrade.export.util.DialogChainHandler;
import com.melritec.common.global.entity.OrderGrantedInfo;
import com.melritec.core.network.NetworkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import kotlin.jvm.internal.Ref;
import stubs.server.StandInServer;

/** A penny stock's agreement step posts the questionnaire on Agree, and only then does the check chain go on. */
@RunWith(RobolectricTestRunner.class)
public class PennyStockAgreementTest {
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

    private static OrderStockInfo stockInfo() throws InterruptedException {
        AtomicReference<OrderStockInfo> info = new AtomicReference<>();
        MdTradeApi.api().fetchOrderStockInfo("PENY.US", null, null).enqueue(new RequestCallback<OrderStockInfo>() {
            @Override
            public void onReqSuccess(OrderStockInfo data) {
                info.set(data);
            }
        });
        return await(info);
    }

    @Test
    public void agreeSignsTheAgreementAndTheChainGoesOn() throws InterruptedException {
        OrderGrantedInfo agreement = stockInfo().channel_infos.granted_info.getPenny_stock_risk_agreement();
        assertEquals(Integer.valueOf(OrderGrantedInfo.NO_SIGNED), agreement.getStatus());

        Ref.ObjectRef<OrderGrantedInfo> ref = new Ref.ObjectRef<>();
        ref.element = agreement;
        AtomicReference<String> reached = new AtomicReference<>();
        DialogChain chain = new DialogChain();
        chain.addStep(new DialogChainHandler() {
            @Override
            public void process(DialogChain.DialogRequest request, DialogChainHandler processor) {
                // What the warning view does when the user taps Agree.
                new PennyStockConfirmListener(ref, processor, request).onConfirm(true);
            }
        });
        chain.addStep(new DialogChainHandler() {
            @Override
            public void process(DialogChain.DialogRequest request, DialogChainHandler processor) {
                reached.set(request.getCounterId());
            }
        });
        DialogChain.DialogRequest request = new DialogChain.DialogRequest(null);
        request.setCounterId("PENY.US");
        chain.proceed(request, chain);

        assertEquals("PENY.US", await(reached));
        assertEquals(Integer.valueOf(OrderGrantedInfo.SIGNED), agreement.getStatus());
        assertEquals(Integer.valueOf(OrderGrantedInfo.SIGNED), stockInfo().channel_infos.granted_info.getPenny_stock_risk_agreement().getStatus());
    }
}
