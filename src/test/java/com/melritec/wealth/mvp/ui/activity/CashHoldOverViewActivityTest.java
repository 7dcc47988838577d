package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.common.global.entity.CashBalance;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.adapter.CashBalanceAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * WE6/WE7: the cash overview shows a row per currency of the account's cash, and a labelled part
 * of a currency's cash opens the label's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CashHoldOverViewActivityTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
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
}
