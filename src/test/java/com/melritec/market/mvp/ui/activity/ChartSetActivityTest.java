package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.FileUtils;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The chart settings screen opened by its route: the cost-line switch is kept in the chart
 * settings and shows or clears its line in the preview; "not adjusted" becomes the adjustment.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSetActivityTest {

    /** A tenant with the detail page's trade parts on (the cost line and deal points). */
    /** The tenant file as the test found it (null when there was none). */
    private static String foundTenant;

    private static void tradeTenant() throws IOException {
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        foundTenant = FileUtils.readText(new File(dir, "config.json").getPath());
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write("{\"version\":\"t1\",\"config\":{\"stockdetail_tabletrade\":true}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    /** Puts back the tenant file found before (or drops the one written here) and makes the manager again over it. */
    @After
    public void restoreAppTenant() throws IOException {
        // the last tap is on a ButterKnife view: run its posted debounce reset so later taps are not swallowed
        shadowOf(Looper.getMainLooper()).idle();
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

    @Test
    public void costLineSwitchIsKeptAndShownInThePreview() throws Exception {
        tradeTenant();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/chartSet").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChartSetActivity.class.getName(), started.getComponent().getClassName());
        ChartSetActivity activity = Robolectric.buildActivity(ChartSetActivity.class, started).setup().get();

        CommonListItemView costLine = activity.findViewById(R.id.item_cost_line);
        ImageView preview = activity.findViewById(R.id.iv_chart_setting_preview_cost);
        costLine.getSwitch().setChecked(true);
        assertTrue(ChartSettingsStore.getInstance().isPositionCostLineShow());
        assertNotNull(preview.getDrawable());
        costLine.getSwitch().setChecked(false);
        assertEquals(false, ChartSettingsStore.getInstance().isPositionCostLineShow());
        assertNull(preview.getDrawable());

        activity.findViewById(R.id.item_no).performClick();
        assertEquals(0, ChartSettingsStore.getInstance().getRestorationType());
        assertTrue(((CommonListItemView) activity.findViewById(R.id.item_no)).getCheckBox().isChecked());
    }
}
