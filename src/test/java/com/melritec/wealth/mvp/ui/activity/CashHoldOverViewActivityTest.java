package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.adapter.CashBalanceAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The cash overview shows a row per currency of the account's cash, and a labelled part
 * of a currency's cash opens the label's detail page; where the broker shows excess liquidity, the
 * assets held outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class CashHoldOverViewActivityTest {

    @After
    public void signOut() {
        StandInServer.shared().reset();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        UserPrefs.clearLoginCache();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aRowPerCurrencyAndALabelOpensItsDetail() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        CashHoldOverViewActivity activity = Robolectric.buildActivity(CashHoldOverViewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_cash_balance);
        CashBalanceAdapter adapter = (CashBalanceAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        assertEquals("HKD", adapter.getData().get(0).currency);
        assertEquals("USD", adapter.getData().get(1).currency);
        // the page's title bar: its title, and Back
        View bar = activity.findViewById(R.id.cash_summary_view).getParent() instanceof ViewGroup
                ? ((ViewGroup) activity.findViewById(R.id.cash_summary_view).getParent()).getChildAt(0) : null;
        assertTrue(bar instanceof CustomTitleBar);
        assertEquals("Cash", ((CustomTitleBar) bar).getTitleBarTitle().getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        waitUntil(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && ((LinearLayout) row.itemView.findViewById(R.id.layout_labels)).getChildCount() == 1;
        });
        LinearLayout labels = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_labels);
        labels.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashLabelsContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Frozen", next.getStringExtra("label"));
        assertEquals("HKD", next.getStringExtra("currency"));
    }

    /** With the broker's excess-liquidity display on, the summary shows the assets held outside it (tenant_external_info). */
    @Test
    public void theAssetsHeldOutsideShowWhereTheBrokerShowsThem() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        Map<String, Object> tenant = server.state("tenant_config", ConcurrentHashMap::new);
        tenant.put("app_excess_liquidity_display", true);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        TenantConfigManager.getInstance().pullTenantConfigs();
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("app_excess_liquidity_display"));

        CashHoldOverViewActivity activity = Robolectric.buildActivity(CashHoldOverViewActivity.class).setup().get();
        View summary = activity.findViewById(R.id.cash_summary_view);
        // HKD 50,000.00 held outside, in the member's display currency at 7.8125
        String external = activity.getString(R.string.wealth_cash_external, "USD 6,400.00");
        waitUntil(() -> shows(summary, external));
        assertTrue(shows(summary, external));
    }
}
