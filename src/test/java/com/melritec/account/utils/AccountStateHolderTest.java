package com.melritec.account.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.FeatureFlagKeys;
import com.melritec.core.rust.EngineCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** A sign-in loads the member's feature flags and, as they turn the engine on, logs the engine's session in. */
@RunWith(RobolectricTestRunner.class)
public class AccountStateHolderTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void aSignInLogsTheEngineSessionIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        EngineCore engine = EngineCore.Companion.getInstance();
        engine.disconnect();
        ActivityController<AppCompatActivity> front = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Login login = SignIn.signIn(server);

        AccountStateHolder.handleLoginSuccess(front.get(), login, "");
        waitUntil(() -> !engine.isDisconnected());
        front.destroy();
        assertTrue(AppConfigManager.getInstance().isFeatureEnabled(FeatureFlagKeys.ENGINE));
        assertEquals(login.member_id, engine.getSession().getSecond());
    }
}
