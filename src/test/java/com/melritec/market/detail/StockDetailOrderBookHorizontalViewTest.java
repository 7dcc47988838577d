package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.horizontal.StockDetailOrderBookHorizontalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import stubs.server.StandInServer;

/**
 * The landscape order book's visibility rules (no page hosts the card yet): an index and a USAB counter show
 * no book; a US counter whose first level is NLS shows it only for an unsigned level-3 upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailOrderBookHorizontalViewTest {
    private static final String US = "ST/US/AAPL";

    @Test
    public void bookShowsByCounterKindAndUsLevel() throws InterruptedException {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", US).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<DynamicStockDetailActivity> controller = Robolectric.buildActivity(DynamicStockDetailActivity.class, started).setup();
        DynamicStockDetailActivity page = controller.get();
        waitUntil(() -> page.getStockDetail() != null && page.getQuoteSnapshot() != null);
        StockDetailOrderBookHorizontalView book = new StockDetailOrderBookHorizontalView(page, null);

        StockDetail detail = new StockDetail();
        book.updateVisibility(US, 0, detail);
        assertEquals(View.VISIBLE, book.getVisibility());

        detail.available_levels = Collections.singletonList("NLS");
        book.updateVisibility(US, 0, detail);
        assertEquals(View.GONE, book.getVisibility());
        detail.upgrade = 3;
        book.updateVisibility(US, 0, detail);
        assertEquals(View.VISIBLE, book.getVisibility());

        detail.sub_market = "USAB";
        book.updateVisibility(US, 0, detail);
        assertEquals(View.GONE, book.getVisibility());

        book.setVisibility(View.VISIBLE);
        book.updateVisibility("IX/US/.DJI", 0, new StockDetail());
        assertEquals(View.GONE, book.getVisibility());
        // The page stays attached otherwise, and its quote watchers call the server in later tests.
        controller.pause().stop().destroy();
    }
}
