package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.adapter.UTHoldAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import globalui.ScreenWidthHelper;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The fund holdings page (/fortune/fund) shows the account's fund total and a row per fund
 * from the portfolio's fund answer; a row opens that fund's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class UTHoldOverviewActivityTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void showsTheFundsAndARowOpensItsFund() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);

        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/fortune/fund").navigation(host);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UTHoldOverviewActivity.class.getName(), started.getComponent().getClassName());
        UTHoldOverviewActivity page = Robolectric.buildActivity(UTHoldOverviewActivity.class, started).setup().get();

        // three funds of the stand-in: 1000 units at 12.50, 200 at 50.00 and 500 at 10.25
        RecyclerView list = page.findViewById(R.id.recycler_view);
        UTHoldAdapter adapter = (UTHoldAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 3);
        assertEquals("Asia Growth Fund", adapter.getData().get(0).name);
        assertEquals("27,625.00", ((TextView) page.findViewById(R.id.tv_total)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent fund = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(fund.getExtras()), String.valueOf(fund.getExtras()).contains("HK0000123456.FUND"));
    }

    /** History opens the member's fund orders (/fund/transactions_history): a fund order placed is listed. */
    @Test
    public void historyListsTheFundOrders() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        JsonObject order = new JsonObject();
        order.addProperty("id", "F1");
        order.addProperty("status", "submitted");
        order.addProperty("symbol", "HK0000447943");
        order.addProperty("side", "BUY");
        order.addProperty("amount", "1000");
        server.<List<JsonObject>>state("market_fund_orders", CopyOnWriteArrayList::new).add(order);

        Application app = RuntimeEnvironment.getApplication();
        UTHoldOverviewActivity page = Robolectric.buildActivity(UTHoldOverviewActivity.class).setup().get();
        page.findViewById(R.id.tv_transaction_history).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FundTransactionsHistoryActivity.class.getName(), started.getComponent().getClassName());
        FundTransactionsHistoryActivity history = Robolectric.buildActivity(FundTransactionsHistoryActivity.class, started).setup().get();
        ViewGroup rows = history.findViewById(R.id.fund_history_list);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Stable Income Fund\nSubscribe  Amount: HKD 1000  Submitted", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    /** A new width of the list (the screen turns) lays the funds out again; they stay listed. */
    @Test
    public void theFundsStayListedWhenTheWidthChanges() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        UTHoldOverviewActivity page = Robolectric.buildActivity(UTHoldOverviewActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> ((UTHoldAdapter) list.getAdapter()).getData().size() == 3);

        String key = ScreenWidthHelper.currentKey();
        int width = ScreenWidthHelper.getWidth(key);
        ScreenWidthHelper.putWidth(key, width + 100);
        ScreenWidthHelper.putWidth(key, width + 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((UTHoldAdapter) list.getAdapter()).getData().size());
        ScreenWidthHelper.putWidth(key, width);
    }
}
