package com.melritec.wealth.mvp.ui.adapter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.common.global.entity.WUTHoldData;
import com.melritec.core.network.NetworkConfig;
import com.melritec.wealth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;
import wealth.api.WealthApi;

/** Bonds: the fund and bond holdings of the stand-in as bond rows; the close-price column shows only when switched on. */
@RunWith(RobolectricTestRunner.class)
public class BondHoldAdapterTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void rowsShowNameValueAndTheClosePriceWhenOn() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicReference<WUTHoldData> holdings = new AtomicReference<>();
        WealthApi.api.getFundBondHoldings(null).enqueue(new RequestCallback<WUTHoldData>() {
            @Override
            public void onReqSuccess(WUTHoldData result) {
                holdings.set(result);
            }
        });
        waitUntil(() -> holdings.get() != null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BondHoldAdapter adapter = new BondHoldAdapter(holdings.get().holdings);
        adapter.setClosePriceEnabled(true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        View bond = list.getChildAt(1);
        assertEquals("Global Bond Fund(HKD)", ((TextView) bond.findViewById(R.id.tv_bond_name)).getText().toString());
        assertEquals("10,000.00", ((TextView) bond.findViewById(R.id.tv_bond_value)).getText().toString());
        assertEquals(View.VISIBLE, bond.findViewById(R.id.tv_bond_close_price).getVisibility());

        adapter.setClosePriceEnabled(false);
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_bond_close_price).getVisibility());
    }
}
