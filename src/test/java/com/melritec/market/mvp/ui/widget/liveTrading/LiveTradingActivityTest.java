package com.melritec.market.mvp.ui.widget.liveTrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritec.android.mdmarket.export.entity.LiveTradingShowType;
import com.melritec.android.mdmarket.export.router.MarketQuoteService;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.market.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import lb.quote.gateway.MarketTimeOuterClass.MarketTime;
import marketrouter.TrackerHelper;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The live-trading page of a US counter loads its quote (the pre/after-hours bar hides while the market
 * trades), the period selector and the chart toggle report through the page back to the selector, the bar's
 * minute sheet closes when the counter's market stops trading, and the info header shows the counter's name and
 * price, follows it (the edit-groups shortcut shows for a moment) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTradingActivityTest {

    @Test
    public void boardFollowsTheQuoteAndTheSelector() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openLiveTrading("ST/US/AAPL").navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        LiveTradingActivity page = Robolectric.buildActivity(LiveTradingActivity.class, started).setup().get();

        waitUntil(() -> page.getQuoteDetail() != null);
        assertEquals(View.GONE, page.findViewById(R.id.us_before_after_bar).getVisibility());

        LiveTradingKlineTypeSelector selector = page.findViewById(R.id.kline_type_selector);
        page.findViewById(R.id.tv_five_minute).performClick();
        assertEquals(5, selector.getMCurrentType());
        assertTrue(page.findViewById(R.id.tv_five_minute).isSelected());
        assertFalse(page.findViewById(R.id.tv_one_minute).isSelected());

        ImageView toggle = page.findViewById(R.id.iv_broken_line);
        toggle.performClick();
        assertEquals(LiveTradingShowType.SHOW_LINE, page.config().showType());
        assertEquals(R.mipmap.icon_live_trading_broken_kline, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void minuteSheetClosesWhenTheMarketStopsTrading() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openLiveTrading("ST/US/AAPL").navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        LiveTradingActivity page = Robolectric.buildActivity(LiveTradingActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> page.getQuoteDetail() != null);
        MarketQuoteService markets = (MarketQuoteService) TrackerHelper.INSTANCE.marketQuoteService().route().target();

        page.findViewById(R.id.us_before_after_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getViewState().isShowing());

        markets.updateMarketTime(MarketTime.newBuilder().setMarket("US").setTradeStatus(QuoteUtils.TRADING).setTimestamp(1L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page.getViewState().isShowing());

        markets.updateMarketTime(MarketTime.newBuilder().setMarket("US").setTradeStatus(QuoteUtils.DAY_CLOSED).setTimestamp(2L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(page.getViewState().isShowing());
    }

    @Test
    public void minuteSheetClosesWhenTheMarketStopsTradingInTheBackground() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openLiveTrading("ST/US/AAPL").navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<LiveTradingActivity> controller =
                Robolectric.buildActivity(LiveTradingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        LiveTradingActivity page = controller.get();
        waitUntil(() -> page.getQuoteDetail() != null);
        MarketQuoteService markets = (MarketQuoteService) TrackerHelper.INSTANCE.marketQuoteService().route().target();
        page.findViewById(R.id.us_before_after_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        markets.updateMarketTime(MarketTime.newBuilder().setMarket("US").setTradeStatus(QuoteUtils.TRADING).setTimestamp(1L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page.getViewState().isShowing());

        controller.pause().saveInstanceState(new Bundle()).stop();
        markets.updateMarketTime(MarketTime.newBuilder().setMarket("US").setTradeStatus(QuoteUtils.DAY_CLOSED).setTimestamp(2L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(page.getViewState().isShowing());
    }

    @Test
    public void infoHeaderShowsTheQuoteFollowsTheCounterAndCloses() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        watchList.resetState();
        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openLiveTrading("ST/US/AAPL").navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        LiveTradingActivity page = Robolectric.buildActivity(LiveTradingActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> page.getQuoteDetail() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apple  AAPL.US", ((TextView) page.findViewById(R.id.tv_name_code)).getText().toString());
        assertEquals(page.getQuoteDetail().last_done, ((TextView) page.findViewById(R.id.tv_last_done)).getText().toString());

        page.findViewById(R.id.iv_follow_status).performClick();
        waitUntil(() -> watchList.isFollowed("ST/US/AAPL") && page.findViewById(R.id.view_edit_follow).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, page.findViewById(R.id.view_edit_follow).getVisibility());
        watchList.resetState();

        page.findViewById(R.id.iv_cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
