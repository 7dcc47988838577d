package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.R;

import java.io.File;
import java.io.FileWriter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * MK28/MK37: the Market tab, opened by its route, shows its pages; its Fund page is the fund home,
 * with the member's risk level, the recommended fund and the fund modules from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTabFragmentTest {

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app UI config as the app keeps it after a download: the server's file under AppUI/.
     * Earlier test classes leave their own file there and the manager is created once per JVM,
     * so the manager is made again over this one.
     */
    public static void serverTenant() throws Exception {
        String body;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandInServer.shared().url() + "/files/AppUI.json").build()).execute()) {
            body = response.body().string();
        }
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write(body);
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    @Test
    public void fundPageShowsTheFundHome() throws Exception {
        StandInServer.shared().reset();
        serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_fund_tab"));
        Fragment tab = (Fragment) ARouter.getInstance().build("/market/findTab").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        layout(root);

        ViewPager pager = root.findViewById(R.id.market_vp_stock_rank);
        int fund = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.market_find_child_fund).equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) fund = i;
        }
        assertTrue("the Fund page is one of the tab's pages", fund >= 0);

        pager.setCurrentItem(fund);
        layout(root);
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(pager, "Popular funds") && showsText(pager, "Global Equity Fund")
                    && showsText(pager, "Risk level 3: Balanced") && showsText(pager, "+3.25%");
        });
        assertTrue(showsText(pager, "Risk level 3: Balanced"));
        assertTrue(showsText(pager, "+3.25%"));
    }
}
