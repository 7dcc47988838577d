package com.melritec.account;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * A call refused for an expired session (HTTP 401) refreshes the session once and is sent
 * again; when the refresh is refused too, the member is signed out to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static Set<String> expired(StandInServer server) {
        return server.state("acc_expired", ConcurrentHashMap::newKeySet);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallSentAgain() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        String old = UserPrefs.getToken();
        expired(server).add(old);

        AtomicReference<String> answer = new AtomicReference<>();
        AccountApi.service.getAccountList().enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                answer.set(data);
            }
        });
        waitUntil(() -> answer.get() != null);
        assertNotNull(answer.get());
        assertTrue(server.called("/v1/auth/refresh_token"));
        assertNotEquals(old, UserPrefs.getToken());
        assertTrue(AccountManager.isSessionValid());
    }

    @Test
    public void aRefusedRefreshSignsTheMemberOut() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        expired(server).add(UserPrefs.getToken());
        expired(server).add(UserPrefs.getRefreshToken());

        AtomicInteger failed = new AtomicInteger();
        AccountApi.service.getAccountList().enqueue(new RequestCallback<String>() {
            @Override
            public void onReqFailed(int code, String message) {
                failed.set(code);
            }
        });
        waitUntil(() -> failed.get() != 0);
        assertEquals(401004, failed.get());
        assertFalse(AccountManager.isSessionValid());
    }
}
