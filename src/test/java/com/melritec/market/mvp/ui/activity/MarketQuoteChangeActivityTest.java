package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.tabindicator.LBTabSegment;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.MarketQuoteChangeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The market-moves screen opened by its route with defaultMarket=US starts on the US page,
 * which lists the US moves; a tap on the HK tab moves the pager to HK.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketQuoteChangeActivityTest {

    private static RecyclerView shownList(MarketQuoteChangeActivity activity, ViewPager pager) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        MarketQuoteChangeFragment page = (MarketQuoteChangeFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : (RecyclerView) page.getView();
    }

    @Test
    public void opensOnTheAskedMarketWithItsMoves() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/quote/change").withString("defaultMarket", "US").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketQuoteChangeActivity.class.getName(), started.getComponent().getClassName());
        MarketQuoteChangeActivity activity = Robolectric.buildActivity(MarketQuoteChangeActivity.class, started).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        LBTabSegment tabs = activity.findViewById(R.id.segment_tab);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentItem());
        waitUntil(() -> {
            RecyclerView list = shownList(activity, pager);
            return list != null && list.getChildCount() == 2;
        });
        RecyclerView list = shownList(activity, pager);
        assertEquals("Tesla  Volume surge", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());

        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
