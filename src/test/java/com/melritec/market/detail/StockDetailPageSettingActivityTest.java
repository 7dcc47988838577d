package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.activity.StockDetailPageSettingActivity;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import prefs.SharedPrefs;
import stubs.server.StandInServer;

/**
 * The stock page settings (/market/stock_detail_setting, tpl 1 = stocks) of a tenant with the stocks'
 * overview on: ticking "Overview" as the default page makes the next stock page open on its overview tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailPageSettingActivityTest {
    private File tenantFile;

    @Before
    public void overviewTenant() throws IOException {
        StandInServer.shared().reset();
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        tenantFile = new File(dir, "config.json");
        try (FileWriter out = new FileWriter(tenantFile)) {
            out.write("{\"version\":\"t1\",\"config\":{\"stock_st_overview\":true}}");
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    @After
    public void appTenant() {
        shadowOf(Looper.getMainLooper()).idle();
        SharedPrefs.putInt("quote_tab_order", 0);
        if (tenantFile.delete()) ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    /** Opens the route through the app's router and starts the activity it asks for. */
    private static <T extends Activity> T open(Postcard route, Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        route.navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void overviewAsDefaultOpensTheNextStockOnItsOverview() throws InterruptedException {
        StockDetailPageSettingActivity settings = open(ARouter.getInstance().build("/market/stock_detail_setting")
                .withInt("tpl", 1), StockDetailPageSettingActivity.class);
        CommonListItemView overview = settings.findViewById(R.id.item_default_page_overview);
        assertEquals(View.VISIBLE, overview.getVisibility());
        overview.performClick();
        assertTrue(overview.getCheckBox().isChecked());
        assertEquals(2, SharedPrefs.getInt("quote_tab_order"));

        DynamicStockDetailActivity page = open(ARouter.getInstance().build("/stock/detail").withString("id", "ST/HK/700"),
                DynamicStockDetailActivity.class);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> {
            ViewPager pager = find(root, ViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
        });
        ViewPager pager = find(root, ViewPager.class);
        assertEquals("overview", ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes().get(pager.getCurrentItem()));
    }
}
