package com.melritec.market.mvp.ui.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.ChoiceDialog;
import com.melritec.market.R;
import com.melritec.market.api.FundApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.UserPrefs;
import stubs.server.MainLooper;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The fund list shows the funds ranked by the period's rate; a filter picked in the filter
 * sheet counts its results on the confirm button and, confirmed, narrows the list; another period
 * re-ranks the filtered funds. Filters handed to newInstanceWithFilters open the list narrowed and
 * count once: unpicked in the sheet, they no longer apply.
 */
@RunWith(RobolectricTestRunner.class)
public class FundListFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        clearCachedAnswers();
        UserPrefs.clearLoginCache();
    }

    /** The options and the 1y list are asked with the cache on: forget their answers. */
    private static void clearCachedAnswers() {
        String status = ((AccountService) AppRoutes.INSTANCE.openAccountService().navigate().get()).getAccountChannel();
        FundApi.service.getFundOptions(status).invalidateCache(true);
        FundApi.service.getFunds("", "1y", status).invalidateCache(true);
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_fund_name);
            if (name != null) names.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_fund_rate)).getText());
        }
        return names;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private FundListFragment open(FundListFragment fragment, CustomTitleBar titleBar) throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        clearCachedAnswers();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setTitleBar(titleBar);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void presetFiltersNarrowTheListUntilUnpicked() throws Exception {
        CustomTitleBar titleBar = new CustomTitleBar(RuntimeEnvironment.getApplication());
        FundListFragment fragment = open(FundListFragment.Factory.newInstanceWithFilters(0, "1y", null, null, "USD", null, null), titleBar);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 1);
        assertEquals(List.of("Global Equity Fund -1.10%"), rows(list));

        titleBar.getTitleBarRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog dialog = (ChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("ChoiceDialog");
        assertEquals("Show results (1)", dialog.confirmButton().getText().toString());
        View usd = withText(dialog.getView(), "USD");
        assertTrue(usd.isSelected());
        usd.performClick();
        MainLooper.waitUntil(() -> "Show results (3)".equals(dialog.confirmButton().getText().toString()));
        dialog.confirmButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(list).size());
    }

    @Test
    public void filteringByCurrencyNarrowsTheListAndAPeriodReranksIt() throws Exception {
        CustomTitleBar titleBar = new CustomTitleBar(RuntimeEnvironment.getApplication());
        FundListFragment fragment = open(FundListFragment.Factory.newInstance(0, "1y"), titleBar);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 3);
        assertEquals(List.of("Money Market Fund +4.10%", "Stable Income Fund +3.25%", "Global Equity Fund -1.10%"), rows(list));

        titleBar.getTitleBarRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog dialog = (ChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("ChoiceDialog");
        assertNotNull(dialog);
        assertEquals("Show results (3)", dialog.confirmButton().getText().toString());
        withText(dialog.getView(), "HKD").performClick();
        MainLooper.waitUntil(() -> "Show results (2)".equals(dialog.confirmButton().getText().toString()));
        dialog.confirmButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Money Market Fund +4.10%", "Stable Income Fund +3.25%"), rows(list));

        fragment.getView().findViewById(R.id.rate_tv).performClick();
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(periods.getContentView(), activity.getString(R.string.market_fund_list_rb_3_year)).performClick();
        MainLooper.waitUntil(() -> rows(list).get(0).startsWith("Money Market Fund +11.00%"));
        assertEquals(List.of("Money Market Fund +11.00%", "Stable Income Fund +8.10%"), rows(list));
    }

    @Test
    public void aCancelledPickIsNotKeptForTheNextFilter() throws Exception {
        CustomTitleBar titleBar = new CustomTitleBar(RuntimeEnvironment.getApplication());
        FundListFragment fragment = open(FundListFragment.Factory.newInstance(0, "1y"), titleBar);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 3);

        titleBar.getTitleBarRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog dialog = (ChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("ChoiceDialog");
        withText(dialog.getView(), "HKD").performClick();
        MainLooper.waitUntil(() -> "Show results (2)".equals(dialog.confirmButton().getText().toString()));
        dialog.getDialog().cancel();
        MainLooper.waitUntil(() -> !dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        titleBar.getTitleBarRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog again = (ChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("ChoiceDialog");
        assertFalse(withText(again.getView(), "HKD").isSelected());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void aPeriodWithNoFundsEmptiesTheList() throws Exception {
        CustomTitleBar titleBar = new CustomTitleBar(RuntimeEnvironment.getApplication());
        FundListFragment fragment = open(FundListFragment.Factory.newInstance(0, "1y"), titleBar);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        MainLooper.waitUntil(() -> rows(list).size() == 3);

        // The server now has no funds to list.
        StandInServer server = StandInServer.shared();
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        server.get("/v1/fund/list", req -> none);
        server.get("/v1/fund/filter", req -> none);
        try {
            fragment.getView().findViewById(R.id.rate_tv).performClick();
            PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            withText(periods.getContentView(), activity.getString(R.string.market_fund_list_rb_3_year)).performClick();
            MainLooper.waitUntil(() -> rows(list).isEmpty());
            assertEquals(List.of(), rows(list));
        } finally {
            Method register = Class.forName("stubs.server.MarketEndpoints").getDeclaredMethod("register", StandInServer.class);
            register.setAccessible(true);
            register.invoke(null, server);
        }
    }
}
