package com.melritec.market.mvp.ui.utils.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.R;
import com.melritec.market.config.MarketPreferences;

import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.service.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StandInServer;

/**
 * The trade-unlock service the app registers at /market/service asks a locked user for the
 * trade password in its sheet, unlocks with the server and keeps the token that trade calls send.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeServiceImplTest {

    @Test
    public void lockedTradeAsksForThePasswordAndKeepsTheUnlockToken() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        TradeService service = (TradeService) ARouter.getInstance().build("/market/service").navigation();
        assertTrue(service instanceof TradeServiceImpl);
        service.clearTradeSession();
        // The account (if a session is held) asks for the trade password.
        CapitalAccountItem account = ((AccountService) ARouter.getInstance().build("/account/service").navigation()).getFirstCapitalAccount();
        if (account != null) account.check_trade = true;
        // The fingerprint guide (face_fingerprint_settings) is past its offers, so the unlock follows the password.
        MarketPreferences.setFingerprintBoot(3);
        assertFalse(service.isTradeAvailable());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        AtomicBoolean unlocked = new AtomicBoolean();
        service.startTradeLogin(fm, new TradeService.TradeCheckCallback() {
            @Override
            public void onSuccess() {
                unlocked.set(true);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) fm.findFragmentByTag(PasswordInputBottomSheetDialog.class.getSimpleName());
        assertNotNull(sheet);

        ((EditText) sheet.getView().findViewById(R.id.market_trade_pwd_input)).setText("123456");
        waitUntil(unlocked::get);
        assertTrue(unlocked.get());
        assertEquals(server.state.get("market_trade_token"), service.getTradeToken(null));
        assertTrue(service.isTradeAvailable());
        assertNull(fm.findFragmentByTag(PasswordInputBottomSheetDialog.class.getSimpleName()));
    }

    @Test
    public void theAlternateTokenCheckIsAskedOnlyWhenRequested() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        TradeService service = (TradeService) ARouter.getInstance().build("/market/service").navigation();
        MarketPreferences.setFingerprintBoot(3);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        for (boolean alt : new boolean[]{true, false}) {
            server.reset();
            AtomicBoolean answered = new AtomicBoolean();
            service.verifyTradeAccount(alt, "123456", new TradeService.TradeResultListener() {
                @Override
                public void onSuccess() {
                    answered.set(true);
                }

                @Override
                public void onFail() {
                    answered.set(true);
                }
            });
            waitUntil(answered::get);
            assertEquals(alt, server.called("/v1/member/trade/check_token"));
            assertEquals(!alt, server.called("/v1/member/trade/refresh_token"));
        }
    }
}
