package com.melritec.market.mvvm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvvm.viewmodel.SupplyDetailViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The supply-chain atlas of a counter shows its name and key figures, titles its page
 * "name (CODE.MARKET)" and lists its chain's groups with their companies, leaving out a group with
 * neither a name nor companies.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplyAtlasViewTest {

    @Test
    public void showsTheCountersFiguresAndItsChainsGroups() throws Exception {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupplyDetailViewModel model = new ViewModelProvider(activity).get(SupplyDetailViewModel.class);
        model.setCounterId("ST/US/AAPL");
        SupplyAtlasView atlas = new SupplyAtlasView(activity, null);
        activity.setContentView(atlas);

        atlas.refreshData();
        MainLooper.waitUntil(() -> "Apple".contentEquals(((TextView) atlas.findViewById(R.id.tv_name)).getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apple (AAPL.US)", model.getTitle().getValue());
        assertEquals("29.50", ((TextView) atlas.findViewById(R.id.tv_ratio)).getText().toString());
        assertEquals("147.00%", ((TextView) atlas.findViewById(R.id.tv_roe)).getText().toString());

        RecyclerView rows = atlas.findViewById(R.id.rv_supply);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            LinearLayout companies = row.findViewById(R.id.ll_supply_companies);
            groups.add(((TextView) row.findViewById(R.id.tv_supply_group)).getText() + ":" + companies.getChildCount());
        }
        assertEquals(List.of("Customers:1", "Suppliers:2"), groups);
    }
}
