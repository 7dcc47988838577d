package com.melritec.wealth.mvp.widget;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.fragment.WealthMainFragment2;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * WE20: the portfolio tab of a margin account shows the risk panels; the financing panel shows what is used of
 * the credit (GET /v2/app/risk/account_finance/query): here USD 2,000 borrowed, HKD 15,625.00 at 7.8125.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthRiskAmountViewTest {

    @After
    public void signOut() throws InterruptedException {
        // the page's portfolio refresh: wait it out, or the engine stays loading for the next test class
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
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

    private static WealthMainFragment2 main(Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof WealthMainFragment2 && f.getView() != null) return (WealthMainFragment2) f;
        }
        return null;
    }

    @Test
    public void aMarginAccountShowsTheFinancingUsed() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        JsonObject cash = new JsonObject();
        cash.addProperty("HKD", "100000.00");
        cash.addProperty("USD", "-2000.00");
        server.state("wealth_cash", () -> cash);
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/wealth/wealthTab").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> main(tab) != null);
        View page = main(tab).getView();
        WealthRiskAmountView amount = find(page, WealthRiskAmountView.class);
        TextView used = amount.findViewById(R.id.tv_finance_amount);
        waitUntil(() -> "15,625.00".equals(used.getText().toString()));
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals("15,625.00", used.getText().toString());
        assertEquals("200,000.00", ((TextView) amount.findViewById(R.id.tv_finance_ratio)).getText().toString());
    }
}
