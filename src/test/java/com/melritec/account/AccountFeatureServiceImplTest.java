package com.melritec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import account.api.AccountApi;
import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** With trade 2FA on, the trade unlock passes the account area's captcha check and then gets its token. */
@RunWith(RobolectricTestRunner.class)
public class AccountFeatureServiceImplTest {

    @After
    public void signOut() {
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void tradeUnlockWithTwoFactorsPassesTheCaptcha() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean switched = new AtomicBoolean();
        AccountApi.service.switchTwoFactor(null, null, "open").enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object o) {
                switched.set(true);
            }
        });
        waitUntil(switched::get);

        TradeService service = (TradeService) ARouter.getInstance().build("/market/service").navigation();
        service.clearTradeSession();
        // An account without check_trade (the stand-in's) unlocks silently with the internal code: this one asks.
        CapitalAccountItem account = ((AccountService) ARouter.getInstance().build("/account/service").navigation()).getFirstCapitalAccount();
        if (account != null) account.check_trade = true;
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        AtomicBoolean twoFactors = new AtomicBoolean();
        AtomicBoolean unlocked = new AtomicBoolean();
        service.startTradeLogin(fm, new TradeService.TradeCheckCallback() {
            @Override
            public void onVerify2FAStart() {
                twoFactors.set(true);
            }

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
        assertTrue(twoFactors.get());
        assertTrue(unlocked.get());
        assertEquals(server.state.get("market_trade_token"), service.getTradeToken(null));
    }
}
