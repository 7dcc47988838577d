package com.melritec.wealth.mvp.ui.adapter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.network.NetworkConfig;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.CompanyAction;
import com.melritec.wealth.mvp.ui.activity.CompanyActionDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;
import wealth.api.WealthApi;

/**
 * The account's corporate actions (/v1/portfolio/corpaction/subscribe/list), listed as a host
 * screen would list them; a withdrawn offer's button opens its detail as one not applied.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyActionAdapterTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheActionsAndOpensOne() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicReference<List<CompanyAction>> actions = new AtomicReference<>();
        WealthApi.api.listSubscriptions(new HashMap<>()).enqueue(new RequestCallback<FPageResult<CompanyAction>>() {
            @Override
            public void onReqSuccess(FPageResult<CompanyAction> result) {
                actions.set(result.list);
            }
        });
        waitUntil(() -> actions.get() != null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CompanyActionAdapter(activity, actions.get()));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("Rights issue", text(list.getChildAt(0), R.id.tv_type));
        View offer = list.getChildAt(1);
        assertEquals("HSBC Holdings(00005)", text(offer, R.id.tv_stock_name));
        assertEquals("Tender offer", text(offer, R.id.tv_type));
        assertEquals("HKD 65.50", text(offer, R.id.tv_price));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tv_apply_cancel).getVisibility());
        assertEquals("Accept", text(offer, R.id.btn_action));

        offer.findViewById(R.id.btn_action).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        CompanyActionDetailActivity page = Robolectric.buildActivity(CompanyActionDetailActivity.class, detail).setup().get();
        assertEquals("HSBC Holdings(00005)", page.getTitle().toString());
        assertEquals("REVOKED", actions.get().get(1).getState());
        assertTrue(shown(page.getWindow().getDecorView(), "Not applied"));
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shown(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
