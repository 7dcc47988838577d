package com.melritec.account.mvvm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * The Mine tab at /account/accountTab carries the member header with the tenant's parts; signed out it asks the
 * server for no social profile and keeps the count placeholders; a header hidden at the start shows once the tenant's
 * switches arrive. (The signed-in half waits on trade's
 * OrderServiceImpl at /order/service: AccountServiceImpl calls it when the account list first loads.)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabFragmentTest {

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(20);
        }
    }

    /** The app UI config as a tenant with the Mine tab's parts on has it on disk. */
    private static void mineTabTenant() throws IOException {
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write("{\"version\":\"t1\",\"config\":{\"mine_tab_useridicon\":true,\"mine_tab_profile\":true,"
                    + "\"mine_tab_collection\":true,\"me_following_followers\":true,\"mine_tab_history\":true}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    private static ActivityController<FragmentActivity> showTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/account/accountTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void asksNoSocialProfileWhileSignedOutAndKeepsThePlaceholders() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        mineTabTenant();
        AccountManager.getInstance().clearSession();
        FragmentActivity guest = showTab().get();
        waitUntil(() -> server.called("/v1/social/profile"));
        assertFalse(server.called("/v1/social/profile"));
        assertEquals(guest.getString(R.string.common_text_placeholder) + " ", text(guest, R.id.tv_fans));
        assertEquals(guest.getString(R.string.common_text_placeholder) + " ", text(guest, R.id.tv_history));
        assertTrue(guest.findViewById(R.id.ll_my_follow).isShown());

    }

    @Test
    public void theHeaderShowsWhenTheTenantSwitchesArriveAfterTheStart() throws Exception {
        StandInServer server = StandInServer.shared();
        // The start's own download of the app UI config ends first: a later one in the same folder is cleaned away by it.
        File appUi = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        stubs.server.MainLooper.waitUntil(() -> new File(appUi, "config.json").exists()
                && appUi.list((dir, name) -> name.endsWith(".tmp")).length == 0);
        server.reset();
        new File(appUi, "config.json").delete();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        AccountManager.getInstance().clearSession();
        ActivityController<FragmentActivity> controller = showTab();
        FragmentActivity activity = controller.get();
        assertFalse(activity.findViewById(R.id.account_user_info).isShown());

        Map<String, Object> switches = server.state("tenant_config", ConcurrentHashMap::new);
        for (String key : new String[]{"mine_tab_useridicon", "mine_tab_profile", "mine_tab_collection", "me_following_followers", "mine_tab_history"}) {
            switches.put(key, true);
        }
        // A config the start already fetched keeps the manager from asking again for a while: the switches arrive
        // with the next manager's first download.
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        AppConfigManager.getInstance().refreshFeaturesAsync();
        stubs.server.MainLooper.waitUntil(() -> activity.findViewById(R.id.account_user_info).isShown());
        assertTrue(activity.findViewById(R.id.ll_my_follow).isShown());
        controller.destroy();
    }
}
