package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;

import global.longbridge.app.android.MainActivity;
import global.longbridge.app.android.MainTabLayout;
import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The Market tab, opened from the main screen, shows its pages; its Fund page is the fund home,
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
        // The Market tab as the main screen holds it: its pages are made while the main pager lays out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((MainTabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).getRootView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.market_vp_stock_rank);
        int fund = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (main.getString(R.string.market_find_child_fund).equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) fund = i;
        }
        assertTrue("the Fund page is one of the tab's pages", fund >= 0);

        pager.setCurrentItem(fund);
        MainLooper.waitUntil(() -> showsText(pager, "Popular funds") && showsText(pager, "Global Equity Fund")
                && showsText(pager, "Risk level 3: Balanced") && showsText(pager, "+3.25%"));
        assertTrue(showsText(pager, "Risk level 3: Balanced"));
        assertTrue(showsText(pager, "+3.25%"));
        // The risk-test card draws its texts (it was an empty box: they stayed 0x0).
        View card = main.findViewById(R.id.fund_test_view);
        for (int id : new int[] {R.id.tv_risk_test, R.id.tv_fund_name, R.id.tv_earning_rate}) {
            View text = card.findViewById(id);
            assertTrue(main.getResources().getResourceEntryName(id) + " has a size", text.getWidth() > 0 && text.getHeight() > 0);
        }
        controller.pause().stop().destroy();
    }

    /** Opens the main screen's Market tab on its Fund page: the main screen and the Market tab's pager. */
    private static ViewPager openFundPage(ActivityController<MainActivity> controller) throws Exception {
        StandInServer.shared().reset();
        serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_fund_tab"));
        MainActivity main = controller.setup().get();
        ((MainTabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).getRootView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.market_vp_stock_rank);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (main.getString(R.string.market_find_child_fund).equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) pager.setCurrentItem(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /** Back on the main screen (a page opened over it closes), the Market tab stays on the page the user chose. */
    @Test
    public void theChosenPageStaysOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ViewPager pager = openFundPage(controller);
        int fund = pager.getCurrentItem();
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fund, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    /** The tab's view destroyed and made again over the same fragment (detached and attached) shows its pages again. */
    @Test
    public void aViewMadeAgainShowsThePages() throws Exception {
        StandInServer.shared().reset();
        serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_fund_tab"));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        MarketTabFragment tab = new MarketTabFragment();
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        int pages = ((ViewPager) tab.getView().findViewById(R.id.market_vp_stock_rank)).getAdapter().getCount();
        assertTrue(pages > 0);
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tab.getView().findViewById(R.id.market_vp_stock_rank);
        assertNotNull("the new pager has the pages", pager.getAdapter());
        assertEquals(pages, pager.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    /** The fund home's "Fund course" shows the Dynamic tab on its Learn page, in the main screen that is open. */
    @Test
    public void fundCourseShowsTheLearnPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ViewPager pager = openFundPage(controller);
        MainActivity main = controller.get();
        MainLooper.waitUntil(() -> clickText(pager, "Fund course"));
        shadowOf(Looper.getMainLooper()).idle();
        MainLooper.waitUntil(() -> main.findViewById(com.melritec.libnews.R.id.vp_news_main) != null);
        ViewPager shown = main.findViewById(com.melritec.libnews.R.id.vp_news_main);
        assertEquals("Learn", String.valueOf(shown.getAdapter().getPageTitle(shown.getCurrentItem())));
        assertTrue(shown.isShown());
        // no second main screen: the one that is open shows the page
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
        controller.pause().stop().destroy();
    }

    private static boolean clickText(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
