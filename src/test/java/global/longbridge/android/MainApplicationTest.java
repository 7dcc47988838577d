package global.longbridge.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.provider.Settings;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.NetStateManager;
import com.melritec.core.rust.EngineCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import prefs.UserPrefs;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    /** The route tables that the build generated are known after the application's start. */
    @Test
    public void routerKnowsTheAppsGeneratedRoutes() {
        Object service = ARouter.getInstance().build("/common/router/path_replace").navigation();
        assertTrue(service instanceof PathReplaceService);
    }

    /** A start with the member's session kept fetches the server's feature flags and the exchange rates. */
    @Test
    public void aSignedInStartFetchesTheFlagsAndTheRates() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        server.<Map<String, Object>>state("feature_flags", ConcurrentHashMap::new).put("cm17_start", true);
        AccountManager.getInstance().saveLogin(signIn(server));
        // the process starts again, with the session kept
        RuntimeEnvironment.getApplication().onCreate();
        AppConfigManager config = AppConfigManager.getInstance();
        BigDecimal hundred = new BigDecimal("100");
        waitUntil(() -> config.isFeatureEnabled("cm17_start") && server.called("/v2/portfolio/getexchangerates")
                && CurrencyManager.getInstance().convertAmount(hundred, "HKD", "USD").compareTo(hundred) != 0);
        assertTrue(config.isFeatureEnabled("cm17_start"));
        assertEquals(new BigDecimal("12.80"), CurrencyManager.getInstance().convertAmount(hundred, "HKD", "USD"));
    }

    /** A start with the member's session kept logs the native engine's session in once the flags load, with the device's id. */
    @Test
    public void aSignedInStartLogsTheEngineSessionIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-41");
        Login login = signIn(server);
        AccountManager.getInstance().saveLogin(login);
        EngineCore engine = EngineCore.Companion.getInstance();
        engine.disconnect();
        // the process starts again, with the session kept
        RuntimeEnvironment.getApplication().onCreate();
        waitUntil(() -> !engine.isDisconnected());
        assertEquals(new Pair<>("device-41", login.member_id), engine.getSession());
    }

    /** The start learns the region that the server's ping answer names. */
    @Test
    public void theStartLearnsTheRegion() throws InterruptedException {
        StandInServer.shared().reset();
        NetStateManager net = NetStateManager.getInstance();
        net.region = "DEFAULT";
        RuntimeEnvironment.getApplication().onCreate();
        waitUntil(() -> "HK".equals(net.getRegion()));
        assertEquals("HK", net.getRegion());
    }
}
