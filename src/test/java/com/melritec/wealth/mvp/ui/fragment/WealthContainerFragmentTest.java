package com.melritec.wealth.mvp.ui.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * WE1: the portfolio tab (/wealth/wealthTab) picks the wealth main page for a signed-in user whose
 * capital account is opened (channel "lb", no deposit guide so no second verification).
 */
@RunWith(RobolectricTestRunner.class)
public class WealthContainerFragmentTest {

    @After
    public void signOut() throws InterruptedException {
        // the main page's portfolio refresh: wait it out, or the engine stays loading for the next test class
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        UserPrefs.clearLoginCache();
    }

    private static Fragment shown(Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void picksWealthMainForAnOpenedAccount() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/wealth/wealthTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> shown(tab) instanceof WealthMainFragment2);
    }
}
