package global.longbridge.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melritec.account.AccountManager;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.mvp.ui.activity.VerifyMyPhoneActivity;
import com.melritec.account.mvp.ui.activity.WelcomeGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The launcher: after the splash, a bound account goes on to the main screen with the launch
 * intent's extras and a fresh task (the first time through the signed-in welcome guide); anyone
 * else to the welcome guide.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    /** Starts the launcher and waits for the screen it opens (routes go through the interceptors' thread). */
    private Intent launch(Intent intent) throws InterruptedException {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        assertTrue(launcher.isFinishing());
        return next;
    }

    @Test
    public void newUserGoesToTheWelcomeGuide() throws Exception {
        Intent next = launch(new Intent());
        assertEquals("com.melritec.account.mvp.ui.activity.WelcomeGuideActivity", next.getComponent().getClassName());
    }

    @Test
    public void boundAccountGoesToTheMainScreenWithTheLaunchExtras() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        AccountPreferences.setWelcomeGuideShowedAtHadLogin(true);
        Intent next = launch(new Intent().putExtra("tab", "portfolio"));
        assertEquals("global.longbridge.app.android.MainActivity", next.getComponent().getClassName());
        assertEquals("portfolio", next.getStringExtra("tab"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** A signed-in member's first start plays the signed-in welcome guide; later starts go to the main screen. */
    @Test
    public void boundAccountSeesTheWelcomeGuideOnce() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        Intent guide = launch(new Intent());
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isLogin", false));
        assertEquals("global.longbridge.app.android.MainActivity", launch(new Intent()).getComponent().getClassName());
    }

    /** A signed-in start loads the member's number, which the phone check shows. */
    @Test
    public void boundAccountStartLoadsTheMembersNumber() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        launch(new Intent());
        waitUntil(() -> AccountManager.getInstance().getCountryCode() == 852);
        VerifyMyPhoneActivity phone = Robolectric.buildActivity(VerifyMyPhoneActivity.class).setup().get();
        assertTrue(((TextView) phone.findViewById(com.melritec.account.R.id.tv_phone)).getText().toString().startsWith("+852 "));
    }
}
