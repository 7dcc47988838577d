package com.melritec.account;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.router.service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The currency preference is saved on the server through the service (refused when nobody
 * is signed in). The account service the app registers at /account/service renews the session with the
 * stored refresh token (refreshToken) and keeps the new tokens; a refresh
 * token the server does not know renews nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void renewsTheSessionWithTheRefreshTokenAndRefusesAnUnknownOne() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertTrue(service instanceof AccountServiceImpl);

        Login login = signIn(server);
        assertNotNull(login);
        UserPrefs.setToken(login.credentials.getToken());
        UserPrefs.setRefreshToken(login.credentials.getRefresh_token());

        String renewed = service.refreshToken();
        assertFalse(renewed.isEmpty());
        assertFalse(renewed.equals(login.credentials.getToken()));
        assertEquals(renewed, UserPrefs.getToken());
        assertTrue(((Map<String, String>) server.state.get("acc_tokens")).containsKey(renewed));

        UserPrefs.setRefreshToken("rt-unknown");
        assertEquals("", service.refreshToken());
        assertEquals(renewed, UserPrefs.getToken());
    }

    private static Boolean saveCurrency(AccountService service, String currency) throws InterruptedException {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        service.loadAccountInfo(currency, new AccountService.SuccessCallback() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }

            @Override
            public void onFail() {
                saved.set(false);
            }
        });
        waitUntil(() -> saved.get() != null);
        return saved.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savesTheCurrencyPreferenceOnlyForASignedInMember() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertFalse(saveCurrency(service, "USD"));

        signIn(server);
        assertTrue(saveCurrency(service, "USD"));
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertEquals("USD", member.getAsJsonObject("setting").get("currency_preference").getAsString());
    }
}
