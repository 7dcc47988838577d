package global.longbridge.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.os.Looper;

import com.melritec.account.AccountManager;
import com.melritec.account.mvp.ui.activity.WelcomeGuideActivity;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.rust.EngineCore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * A returning member: the session is saved before the application is created, as when the phone reopens the app.
 * The start goes on as a signed-in start: the member's accounts and engine session, and the launcher leads the member
 * on to the signed-in welcome guide, whose end opens the main screen. It runs in the start's graphics mode (native):
 * Robolectric loads the app's classes afresh for it (only StartApp, which runs after it, shares that mode), so the router
 * and the app's managers are new, as in a new process; the stand-in server is then a new one too, and the app's
 * network is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturningMemberStartTest {
    @BeforeClass
    public static void savedSession() {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        TestMainApplication.returningMember = "13900000002";
    }

    @AfterClass
    public static void noMore() {
        TestMainApplication.returningMember = null;
    }

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void theStartGoesOnAsTheMembersStart() throws Exception {
        StandInServer server = StandInServer.shared();
        String member = AccountManager.getInstance().getMemberId();
        EngineCore engine = EngineCore.Companion.getInstance();
        waitUntil(() -> server.called("/v3/account/list") && engine.getSession() != null && member.equals(engine.getSession().getSecond()));
        assertTrue(server.called("/v3/account/list"));
        assertEquals(member, engine.getSession().getSecond());

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(launcher.isFinishing());
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }
}
