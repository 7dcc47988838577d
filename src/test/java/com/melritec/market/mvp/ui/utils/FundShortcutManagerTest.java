package com.melritec.market.mvp.ui.utils;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem;
import com.melritec.common.router.service.AccountService;
import com.melritec.wealth.mvp.ui.activity.CreateAccountGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** A fund shortcut tapped by a signed-in member who has opened no account leads to account opening. */
@RunWith(RobolectricTestRunner.class)
public class FundShortcutManagerTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void aMemberWithoutAnOpenedAccountIsSentToAccountOpening() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        // the stand-in's member with no capital account
        AccountManager.getInstance().saveLogin(SignIn.signIn(server, "86", "13700000000"));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        account.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        FragmentActivity market = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens of the sign-in
        }

        FundShortcutManager.INSTANCE.onShortcutClick(market,
                MarketShortCutItem.newDefaultItem("pi", "", "", "Professional investor", "https://example.com/pi", 0));
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        assertEquals(CreateAccountGuideActivity.class.getName(), next.get().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(market.getSupportFragmentManager().getFragments().isEmpty());
    }
}
