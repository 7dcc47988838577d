package com.melritec.common.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.R;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.single.ReleasableSingletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * With the broker's VPN interception on, a signed-in member behind a proxy gets the notice; its button signs
 * the member out, and the server hears of the interception.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityUtilTest {

    /** The check runs once a process until a logout: a signed-in main screen of an earlier test has used it. */
    @Before
    public void freshCheck() throws ReflectiveOperationException {
        Field claimed = DeviceSecurityUtil.class.getDeclaredField("interceptInProgress");
        claimed.setAccessible(true);
        ((AtomicBoolean) claimed.get(null)).set(false);
    }

    @After
    public void restore() {
        System.clearProperty("http.proxyHost");
        StandInServer.shared().reset();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        UserPrefs.clearLoginCache();
    }

    private static boolean switchOn(File saved) {
        try {
            return saved.exists() && new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("\"enable_vpn_interception\":true");
        } catch (IOException e) {
            return false;
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs a member in with the tenant's proxy interception switched on, and opens a screen for the check. */
    private static FragmentActivity signInWithProxyInterception(StandInServer server) throws InterruptedException {
        server.reset();
        // this test's own manager hears the sign-in: an earlier one's late download would leave it nothing to load
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        Map<String, Object> tenant = server.state("tenant_config", ConcurrentHashMap::new);
        tenant.put("enable_vpn_interception", true);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        AccountService accounts = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        accounts.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        TenantConfigManager.getInstance().pullTenantConfigs();
        File saved = new File(TenantConfigManager.getConfigFilePath(accounts.getAccountChannel(), accounts.getOrgId()));
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("enable_vpn_interception") || switchOn(saved));
        // A manager of an earlier test can save its late download (made after this test's switch) to disk first: this
        // one's check then finds that version there and keeps the copy it had read. A new manager reads the disk.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("enable_vpn_interception")) {
            ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        }
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("enable_vpn_interception"));
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aProxySignsTheMemberOutAfterTheNotice() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        FragmentActivity activity = signInWithProxyInterception(server);

        System.setProperty("http.proxyHost", "proxy.example");
        DeviceSecurityUtil.INSTANCE.triggerSecurityCheck(activity);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(find(notice.getWindow().getDecorView(), activity.getString(R.string.common_vpn_login_intercept_content)));
        System.clearProperty("http.proxyHost");

        find(notice.getWindow().getDecorView(), activity.getString(R.string.common_vpn_login_intercept_button)).performClick();
        assertFalse(notice.isShowing());
        assertFalse(AccountManager.isSessionValid());
        waitUntil(() -> server.called("/v1/auth/report_vpn_intercepted") && server.called("/v1/auth/logout"));
        assertTrue(server.called("/v1/auth/report_vpn_intercepted"));
        assertTrue(server.called("/v1/auth/logout"));
    }

    /** A member signed in without a proxy who later turns one on still gets the notice. */
    @Test
    public void aProxyTurnedOnAfterACleanCheckStillGetsTheNotice() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        FragmentActivity activity = signInWithProxyInterception(server);

        // no proxy yet: the check (on a background thread) finds nothing to intercept
        DeviceSecurityUtil.INSTANCE.triggerSecurityCheck(activity);
        Thread.sleep(500);
        System.setProperty("http.proxyHost", "proxy.example");
        waitUntil(() -> {
            DeviceSecurityUtil.INSTANCE.triggerSecurityCheck(activity);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.common_vpn_login_intercept_content)));
    }
}
