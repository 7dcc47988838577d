package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.FileUtils;
import com.melritec.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import stubs.server.StandInServer;

/**
 * The hot concepts page opened by its route for market HK lists that market's concepts with
 * their leading stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMarketConceptActivityTest {

    /** The tenant file as the test found it (null when there was none). */
    private static String foundTenant;

    private static void conceptTenant() throws IOException {
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        foundTenant = FileUtils.readText(new File(dir, "config.json").getPath());
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write("{\"version\":\"t1\",\"config\":{\"market_concept\":true,\"market_hk\":true}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    /** Puts back the tenant file found before (or drops the one written here) and makes the manager again over it. */
    @After
    public void restoreAppTenant() throws IOException {
        File file = new File(new File(TenantConfigManager.getTenantRootDir(), "AppUI"), "config.json");
        if (foundTenant == null) {
            file.delete();
        } else {
            try (FileWriter out = new FileWriter(file)) {
                out.write(foundTenant);
            }
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        TenantConfigManager.getInstance();
    }

    private static String rowText(RecyclerView list, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(index);
        return ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void hkPageListsTheMarketsHotConceptsWithTheirLeaders() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        conceptTenant();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/concept").withString("market", "HK").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMarketConceptActivity.class.getName(), started.getComponent().getClassName());
        NewMarketConceptActivity activity = Robolectric.buildActivity(NewMarketConceptActivity.class, started).setup().get();

        ViewGroup container = activity.findViewById(R.id.fl_container);
        waitUntil(() -> {
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 1920);
            return container.getChildCount() > 0 && ((RecyclerView) container.getChildAt(0)).getChildCount() > 0;
        });
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("Artificial Intelligence | "));
        assertTrue(rowText(list, 0).contains(", "));
    }
}
