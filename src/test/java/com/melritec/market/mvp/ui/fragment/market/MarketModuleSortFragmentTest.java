package com.melritec.market.mvp.ui.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The market order setting lists the tenant's markets in the saved order; moving a market to
 * the top and switching "US stocks first" on save the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketModuleSortFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_market_name)).getText().toString());
        }
        return names;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void movingAMarketToTheTopAndUsFirstSaveTheOrder() throws Exception {
        StandInServer.shared().reset();
        Map<String, Object> tenant = StandInServer.shared().state("tenant_config", ConcurrentHashMap::new);
        for (String market : new String[]{"hk", "us", "cn", "sg"}) tenant.put("market_" + market, true);
        MarketTabFragmentTest.serverTenant();
        MainLooper.waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("market_sg"));
        AccountService account = (AccountService) AppRoutes.INSTANCE.openAccountService().navigate().get();

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketModuleSortFragment fragment = new MarketModuleSortFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        layout(root);
        RecyclerView list = root.findViewById(R.id.recycler_view_asia);
        assertEquals(List.of("HK", "US", "A", "SG"), rows(list));
        assertFalse(root.findViewById(R.id.layout_us).isShown());

        list.getChildAt(3).findViewById(R.id.iv_top_index).performClick();
        layout(root);
        assertEquals(List.of("SG", "HK", "US", "A"), rows(list));
        assertEquals(List.of("SG", "HK", "US", "CN"), account.getMarketSort());

        ((CommonListItemView) root.findViewById(R.id.switch_item)).getSwitch().performClick();
        layout(root);
        assertTrue(account.isUsMarketPinned());
        assertTrue(root.findViewById(R.id.layout_us).isShown());
        assertEquals(List.of("SG", "HK", "A"), rows(list));
        assertEquals(List.of("US", "SG", "HK", "CN"), account.getMarketSort());
    }
}
