package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.tabindicator.LBTabSegment;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.StockShareHolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

/** /market/stock_shareholder lists the company's holders, most shares first; "Increased" keeps those whose shares grew. */
@RunWith(RobolectricTestRunner.class)
public class StockShareHolderActivityTest {

    @Before
    public void setUp() {
        StandInServer.shared().reset();
    }

    /** The rows of each page of the pager that it has built. */
    private static List<List<String>> pages(ViewPager pager) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            List<String> rows = new ArrayList<>();
            for (int j = 0; j < page.getChildCount(); j++) rows.add(String.valueOf(((TextView) page.getChildAt(j)).getText()));
            out.add(rows);
        }
        return out;
    }

    /** 700.HK's holders page, opened through its route. */
    private static ActivityController<StockShareHolderActivity> open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/stock_shareholder").withString("counter_id", "ST/HK/700").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(StockShareHolderActivity.class, started).setup();
    }

    @Test
    public void holdersShowByRange() throws InterruptedException {
        ActivityController<StockShareHolderActivity> page = open();
        View root = page.get().getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.view_pager);
        assertEquals("700.HK", ((TextView) root.findViewById(R.id.tv_sub_title)).getText().toString());
        List<String> all = Arrays.asList("Alpha Investments  2500000000  -100000000", "Founder Trust  800000000  0",
                "Beta Capital  150000000  20000000", "Gamma Funds  120000000  5000000");
        waitUntil(() -> pages(pager).contains(all));
        assertTrue(pages(pager).toString(), pages(pager).contains(all));

        ((LBTabSegment) root.findViewById(R.id.segmentTab)).getChildAt(1).performClick();
        List<String> increased = Arrays.asList("Beta Capital  150000000  20000000", "Gamma Funds  120000000  5000000");
        waitUntil(() -> pages(pager).contains(increased));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages(pager).toString(), pages(pager).contains(increased));
        page.pause().stop().destroy();
    }

    @Test
    public void swipingToDecreasedLoadsItsHoldersAndSelectsItsTab() throws InterruptedException {
        ActivityController<StockShareHolderActivity> page = open();
        View root = page.get().getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.view_pager);
        // The swipe comes once the first range shows, as a user's does: a reply for it that came after the swipe's
        // would be drawn on the page swiped to.
        waitUntil(() -> pages(pager).stream().anyMatch(rows -> !rows.isEmpty()));

        pager.setCurrentItem(2);
        List<String> decreased = Arrays.asList("Alpha Investments  2500000000  -100000000");
        waitUntil(() -> pages(pager).contains(decreased));
        assertTrue(pages(pager).toString(), pages(pager).contains(decreased));
        assertEquals(2, ((LBTabSegment) root.findViewById(R.id.segmentTab)).getCurrentItem());
        page.pause().stop().destroy();
    }
}
