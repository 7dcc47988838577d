package com.melritec.account;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import listener.AccountChangeListener;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The account service loads the member's capital accounts from the server, makes the first the current one and tells its listeners.
 * The trade permissions follow the current account (trading allowed, options not agreed) and are off while none is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CapitalAccountTest {
    private final AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
    private final AtomicReference<CapitalAccountItem> switched = new AtomicReference<>();
    private final AccountChangeListener listener = new AccountChangeListener() {
        @Override
        public void onCapitalAccountSwitch(CapitalAccountItem item) {
            switched.set(item);
        }
    };

    @After
    public void forget() {
        service.removeAccountListener(listener);
        service.clearCurrentAccount();
        UserPrefs.clearLoginCache();
    }

    private CapitalAccountItem load() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        service.clearCurrentAccount();
        service.addAccountListener(listener);
        AtomicReference<CapitalAccountItem> loaded = new AtomicReference<>();
        service.requestRiskStatus(loaded::set);
        waitUntil(() -> loaded.get() != null);
        return loaded.get();
    }

    @Test
    public void loadsTheAccountsAndTellsTheListeners() throws InterruptedException {
        CapitalAccountItem item = load();
        assertNotNull(item);
        assertEquals("A10001", item.getAaid());
        assertEquals("A10001", service.getAccountNo());
        assertEquals(1, service.getCapitalAccountList().size());
        assertNotNull(switched.get());
        assertEquals("A10001", switched.get().getAaid());
    }

    @Test
    public void tradePermissionsFollowTheCurrentAccount() throws InterruptedException {
        service.clearCurrentAccount();
        assertFalse(service.isTradeEnabled());
        load();
        assertTrue(service.isTradeEnabled());
        assertFalse(service.isOptionEnabled());
    }
}
