package com.melritec.market.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.mdmarket.export.router.OptionStrategyCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The option strategy core at /market/option_strategy_core/service loads an underlying's expiry dates and
 * then the option list of one expiry, each answer reaching its owner's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionStrategyCoreServiceImplTest {

    @Test
    public void expiryDatesThenOptionListArrive() throws Exception {
        StandInServer.shared().reset();
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionStrategyCoreService service = (OptionStrategyCoreService) ARouter.getInstance()
                .build("/market/option_strategy_core/service").navigation();
        service.bindLifecycleOwner(owner);
        Object[] answers = new Object[3];

        service.getOptionDateList("ST/US/AAPL", "", owner, dates -> {
            answers[0] = dates;
            return Unit.INSTANCE;
        }, (code, msg) -> {
            answers[2] = code + " " + msg;
            return Unit.INSTANCE;
        });
        service.getOptionList("ST/US/AAPL", "20260116", "", owner, list -> {
            answers[1] = list;
            return Unit.INSTANCE;
        }, (code, msg) -> {
            answers[2] = code + " " + msg;
            return Unit.INSTANCE;
        });
        MainLooper.waitUntil(() -> answers[0] != null && answers[1] != null || answers[2] != null);

        assertNull(answers[2]);
        assertNotNull(answers[0]);
        assertNotNull(answers[1]);
    }
}
