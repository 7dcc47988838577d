package global.longbridge.android;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritec.account.AccountManager;
import com.melritec.account.ui.dialog.AccountActivityNotificationDialog;
import com.melritec.account.ui.dialog.AccountAgreementDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import global.longbridge.app.android.MainActivity;
import global.longbridge.app.android.MainTabLayout;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The main screen (/app/main): its tab bar from the tab registry, the tab an intent names, an
 * account that is not bound sent to welcome, leaving with two back presses, and the account
 * refresh after 2 s on screen, and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final StandInServer server = StandInServer.shared();

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    /** Runs the main looper for the given time while the stand-in server answers. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Signs in (unless the test wants a stranger) and starts the main screen; it settles for 1 s. */
    private MainActivity start(Intent intent, boolean signedIn) throws Exception {
        server.reset();
        UserPrefs.clearLoginCache();
        if (signedIn) AccountManager.getInstance().saveLogin(signIn(server));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1000);
        return main;
    }

    private static MainTabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.main_tab_layout);
    }

    private int calls(String path) {
        int n = 0;
        for (StandInServer.Req r : server.calls) if (r.path.equals(path)) n++;
        return n;
    }

    /**
     * The five tabs of the registry (Wealth for an opened account); a tap on Market shows the market page.
     * The start's account flow shows the activity notice, not the options agreement (GuestGateTest asks for that one).
     */
    @Test
    public void showsTheRegistryTabsAndSwitchesPages() throws Exception {
        MainActivity main = start(new Intent(), true);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) shown.add(f.getClass());
        assertTrue(shown.contains(AccountActivityNotificationDialog.class));
        assertFalse(shown.contains(AccountAgreementDialog.class));
        MainTabLayout bar = tabs(main);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            labels.add(((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.main_tab_tv)).getText().toString());
        }
        assertEquals("[Follow, Market, Dynamic, Wealth, Mine]", labels.toString());
        ViewPager2 pager = main.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        bar.getTabAt(1).getRootView().performClick();
        idle(200);
        assertEquals(1, bar.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The bar built again on a change of the pages' data keeps the page shown (Market), not the first one. */
    @Test
    public void rebuiltTabsKeepTheShownPage() throws Exception {
        MainActivity main = start(new Intent(), true);
        MainTabLayout bar = tabs(main);
        ViewPager2 pager = main.findViewById(R.id.main_view_pager);
        bar.getTabAt(1).getRootView().performClick();
        idle(200);
        pager.getAdapter().notifyDataSetChanged();
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, bar.getSelectedTabPosition());
    }

    /** The tab named by the intent is selected; an account that is not bound sees "Open account" and goes to welcome. */
    @Test
    public void opensAtTheNamedTabOrSendsAStrangerToWelcome() throws Exception {
        assertEquals(3, tabs(start(new Intent().putExtra("tab", "portfolio"), true)).getSelectedTabPosition());
        assertEquals(3, tabs(start(new Intent().putExtra("position", 4), true)).getSelectedTabPosition());

        MainActivity stranger = start(new Intent(), false);
        assertEquals("Open account", ((TextView) tabs(stranger).getTabAt(3).getCustomView().findViewById(R.id.main_tab_tv)).getText().toString());
        Intent next;
        String welcome = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) welcome = next.getComponent().getClassName();
        }
        assertEquals("com.melritec.account.mvp.ui.activity.WelcomeActivity", welcome);
    }

    /** The first back press only warns, a second one within 2 s leaves. */
    @Test
    public void twoBackPressesLeave() throws Exception {
        MainActivity main = start(new Intent(), true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** It starts without a crash; after 2 s on screen the account state is asked for again. */
    @Test
    public void refreshesTheAccountAfterTwoSecondsOnScreen() throws Exception {
        start(new Intent(), true);
        Thread.sleep(1100);
        int before = calls("/v3/account/list");
        idle(1500);
        // The request goes out on time; on a loaded machine it reaches the stand-in later.
        waitUntil(() -> calls("/v3/account/list") > before);
        assertTrue(calls("/v3/account/list") > before);
    }

    /** A forced update shows the upgrade sheet at start; an unforced offer again within its alert interval does not. */
    @Test
    public void aForcedUpdateShowsTheUpgradeSheet() throws Exception {
        server.reset();
        UserPrefs.clearLoginCache();
        AccountManager.getInstance().saveLogin(signIn(server));
        Map<String, Object> offer = server.state("build_version", ConcurrentHashMap::new);
        offer.put("version_code", 66868);
        offer.put("force", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ApkUpdateBottomSheetDialog");
        assertTrue(sheet instanceof BottomSheetDialogFragment);
        assertFalse(sheet.isCancelable());

        offer.put("force", false);
        offer.put("show_upgrade_dialog", true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("ApkUpdateBottomSheetDialog"));
    }
}
