package com.melritec.mdtrade.widget;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.mdtrade.widget.order.OrderDetailQuoteTopView;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The order-detail quote header shows the counter's last price, ticks with each pushed quote in the colour of its change, and a tap opens the stock page. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailQuoteTopViewTest {
    private static final String COUNTER = "ST/HK/700";
    private OrderDetailQuoteTopView header;

    @After
    public void cleanUp() {
        if (header != null && header.getParent() != null) {
            ((android.view.ViewGroup) header.getParent()).removeView(header);
        }
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void aPushedQuoteTicksThePrice() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        // quotes go to a signed-in (bound) socket
        QuoteWebSocketManager.getInstance().quitWs();
        waitUntil(() -> !QuoteWebSocketManager.getInstance().isOpen());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteWebSocketManager.getInstance().initAndConnectSocket();

        header = new OrderDetailQuoteTopView(activity);
        activity.setContentView(header);
        header.bindCounter(COUNTER);
        TextView lastDone = header.findViewById(R.id.tv_last_done);
        waitUntil(() -> lastDone.getText().length() > 0);
        waitUntil(() -> server.<Set<String>>state("quote_subscriptions", ConcurrentHashMap::newKeySet).contains(COUNTER));

        server.pushQuote(COUNTER, "385.00");
        waitUntil(() -> "385.00".contentEquals(lastDone.getText()));
        assertEquals("385.00", lastDone.getText().toString());
        // above the previous close: the rise colour
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertEquals(account.getRiseColor(false), lastDone.getCurrentTextColor());

        // a tap opens the counter's stock page
        Application app = RuntimeEnvironment.getApplication();
        header.performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(COUNTER, started.getStringArrayListExtra("counterIds").get(0));
    }
}
