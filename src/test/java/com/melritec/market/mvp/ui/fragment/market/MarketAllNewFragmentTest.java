package com.melritec.market.mvp.ui.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.service.AccountService;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.NotionBoardActivity;
import com.melritec.market.mvp.ui.fragment.market.poxy.MarketRankPoxy;
import com.melritec.market.mvp.ui.widget.market.MarketHotConceptView;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MainLooper;
import stubs.server.SignIn;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The Market tab's Markets page hosts the market modules that the market service
 * gives: its hot ETF sections list the default market's (HK) hot ETFs from the server, by category
 * with the category's whole rank behind "More", its rank card shows the server's rank list of the
 * selected tab, its hot concepts strip the market's concepts, and a signed-in member sees the
 * intraday finance ranks, whose header opens their page.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAllNewFragmentTest {

    static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager's page in view (the others stay laid out beside it). */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        return pager;
    }

    /** The first of the names that the view shows, in layout order. */
    private static String firstShown(View view, List<String> names) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && names.contains(((TextView) view).getText().toString())) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = firstShown(((ViewGroup) view).getChildAt(i), names);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the first list under the view (the page's module list) to its last model. */
    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }

    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private View root;

    /** Opens the Market tab by its route and selects its Markets page. */
    private ViewPager openMarketsPage() throws Exception {
        MarketTabFragmentTest.serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_fund_tab"));
        Fragment tab = (Fragment) ARouter.getInstance().build("/market/findTab").navigation();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        root = tab.getView();
        layout(root);

        ViewPager pager = root.findViewById(R.id.market_vp_stock_rank);
        int markets = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.market_market_tab_name).equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) markets = i;
        }
        assertTrue("the Markets page is one of the tab's pages", markets >= 0);
        pager.setCurrentItem(markets);
        layout(root);
        return pager;
    }

    @After
    public void tearDown() {
        // destroyed, so the page's views leave the window and stop watching quotes
        if (controller != null) controller.pause().stop().destroy();
        UserPrefs.clearLoginCache();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rankCardShowsTheSelectedList() throws Exception {
        StandInServer.shared().reset();
        ViewPager pager = openMarketsPage();
        List<String> hk = Arrays.asList("Tencent", "Alibaba", "HSBC");
        MainLooper.waitUntil(() -> {
            layout(root);
            return firstShown(currentPage(pager), hk) != null;
        });
        assertTrue(showsText(pager, "Gainers"));
        assertEquals("the biggest gainer first", "Tencent", firstShown(currentPage(pager), hk));
        // the change column as the rank config formats ("percent") and colours ("volatile") it
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertEquals(account.getDefaultColor(), findText(pager, "1.39%").getCurrentTextColor());

        findText(pager, "Losers").performClick();
        MainLooper.waitUntil(() -> {
            layout(root);
            return "Alibaba".equals(firstShown(currentPage(pager), hk));
        });
        assertEquals("the biggest loser first", "Alibaba", firstShown(currentPage(pager), hk));
    }

    @Test
    public void marketsPageShowsHotEtfs() throws Exception {
        StandInServer.shared().reset();
        ViewPager pager = openMarketsPage();
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(pager, "Tracker Fund");
        });
        assertTrue(showsText(pager, "Tracker Fund"));
        assertTrue(showsText(pager, "Hot ETFs"));
        assertTrue(showsText(pager, "CSOP Hang Seng Tech"));
        assertFalse("only the HK list", showsText(pager, "Invesco QQQ"));
    }

    /** The head (tabs and "More") of the rank section titled title. */
    private static MarketRankPoxy rankHead(View view, String title) {
        if (view instanceof MarketRankPoxy && title.equals(((TextView) ((MarketRankPoxy) view).getChildAt(0)).getText().toString())) {
            return (MarketRankPoxy) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MarketRankPoxy found = rankHead(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void hotEtfCategoryTabAndMoreOpenThatCategorysRank() throws Exception {
        StandInServer.shared().reset();
        ViewPager pager = openMarketsPage();
        MainLooper.waitUntil(() -> {
            layout(root);
            return rankHead(pager, "Hot ETFs") != null && showsText(pager, "ETF losers");
        });
        findText(pager, "ETF losers").performClick();
        layout(root);
        MarketRankPoxy head = rankHead(pager, "Hot ETFs");
        head.getChildAt(head.getChildCount() - 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketETFRankDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("index", -1));

        FragmentActivity detail = Robolectric.buildActivity(MarketETFRankDetailActivity.class, page).setup().get();
        View content = detail.findViewById(android.R.id.content);
        List<String> etfs = Arrays.asList("Tracker Fund", "CSOP Hang Seng Tech");
        MainLooper.waitUntil(() -> {
            layout(content);
            return firstShown(content, etfs) != null;
        });
        assertTrue(showsText(content, "ETF losers"));
        assertEquals("the biggest ETF loser first", "CSOP Hang Seng Tech", firstShown(content, etfs));
        detail.finish();
    }

    private static MarketHotConceptView conceptStrip(View view) {
        if (view instanceof MarketHotConceptView) return (MarketHotConceptView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MarketHotConceptView found = conceptStrip(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void marketsPageShowsHotConceptsAndACardOpensTheConcept() throws Exception {
        StandInServer.shared().reset();
        ViewPager pager = openMarketsPage();
        MainLooper.waitUntil(() -> {
            scrollToEnd(pager);
            layout(root);
            MarketHotConceptView strip = conceptStrip(pager);
            return strip != null && showsText(strip, "Tencent");
        });
        MarketHotConceptView strip = conceptStrip(pager);
        assertTrue(showsText(strip, "Companies building AI models and chips"));
        assertTrue("the concept's latest news", showsText(strip, "AI chip makers rally on new orders"));
        assertFalse("only the HK concepts", showsText(strip, "Electric Vehicles"));

        View card = findText(strip, "Artificial Intelligence");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        MainLooper.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotionBoardActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("BK/HK/AI"));
    }

    @Test
    public void signedInMemberSeesIntradayFinanceRanks() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean accounts = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> accounts.set(true));
        MainLooper.waitUntil(accounts::get);
        ViewPager pager = openMarketsPage();
        MainLooper.waitUntil(() -> {
            scrollToEnd(pager);
            layout(root);
            return showsText(pager, "Turnover rate") && showsText(pager, "0.12");
        });
        assertTrue(showsText(pager, "Turnover rate"));
        assertTrue(showsText(pager, "0.12"));
        // its change column as its config formats it (a percent), not the raw ratio
        assertFalse(showsText(pager, "0.0139"));

        View header = findText(pager, activity.getString(R.string.wealth_function_menu_intraday_financing));
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        header.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketIntradedayFinanceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("HK", page.getStringExtra("market"));
    }
}
