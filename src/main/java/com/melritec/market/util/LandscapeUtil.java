package com.melritec.market.util;

import com.melritec.common.quoteCenter.QuoteUtils;
import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.StringRes;

import com.melritec.market.R;
import com.melritec.market.config.MarketConfigManager;
import com.melritec.watchlist.export.manager.LandscapeState;

import appcontext.AppContextHolder;

/**
 * The stock detail page's landscape state.
 */
public final class LandscapeUtil {
    private LandscapeUtil() {
    }

    /** Whether the page in front is already shown in landscape (a landscape detail page is open). */
    public static boolean isLandscapeOpened() {
        Activity activity = AppContextHolder.currentActivity();
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Landscape only: the landscape screens were entered by hand (the landscape button), so turning
     * the phone upright does not bring back the portrait page.
     */
    public static boolean isLandscapeOnly() {
        return LandscapeState.isManualEnter();
    }

    /** Trade sessions of the intraday chart: 0 regular, 1 pre-market, 2 after hours, 4 overnight, 100 all of them. */
    private static final int SESSION_PRE = 1;
    private static final int SESSION_POST = 2;
    private static final int SESSION_OVERNIGHT = 4;
    private static final int SESSION_ALL = 100;

    /** The name of a point's session (the crosshair panel's "(pre-market)"). */
    @StringRes
    public static int getTradeSessionRes(int session) {
        switch (session) {
            case SESSION_PRE:
                return R.string.common_trade_status_pre_market;
            case SESSION_POST:
                return R.string.common_trade_status_post_market;
            case SESSION_OVERNIGHT:
                return R.string.common_trade_status_overnight;
            case SESSION_ALL:
                return R.string.market_session_all;
            default:
                return R.string.market_session_regular;
        }
    }

    /** The minute tab's title for the chosen session. */
    public static String getSessionName(int session) {
        return AppContextHolder.getContext().getString(getTradeSessionRes(session));
    }

    /** The trade session a quote's trade status is in: pre-market, after hours, overnight, else regular (0). */
    public static int mapTradeStatus(int tradeStatus) {
        if (QuoteUtils.isPreMarket(tradeStatus)) return SESSION_PRE;
        if (QuoteUtils.isPostMarket(tradeStatus)) return SESSION_POST;
        return QuoteUtils.isOvernight(tradeStatus) ? SESSION_OVERNIGHT : 0;
    }

    /** The session the chooser marks: overnight falls back to all sessions where the counter has none. */
    public static int getSelectedSession(boolean supportOvernight, int tradeSession, String symbol) {
        if (tradeSession == SESSION_OVERNIGHT && !supportOvernight) {
            return SESSION_ALL;
        }
        return Math.max(tradeSession, 0);
    }

    /** A sub-market whose intraday chart has more than the regular session. */
    public static boolean supportsSession(String subMarket) {
        MarketConfigManager.SubMarketConfig config = MarketConfigManager.Companion.getInstance().getSubMarketConfig(subMarket);
        return config != null && config.getTradeSessionsList().size() > 1;
    }

    /** Pushed minute data of one session is drawn when that session, or all sessions, are shown. */
    public static boolean matchesTradeSession(int dataSession, int shownSession) {
        return shownSession == SESSION_ALL || dataSession == shownSession;
    }

    /** The sessions of this sub-market are chosen from the minute tab (its sessions merged there). */
    public static boolean isMergeSessionMarket(String subMarket) {
        return supportsSession(subMarket);
    }

    /** The trade session as the statistics request takes it: empty for all sessions, else the session's number. */
    public static String getSessionParam(int session) {
        return session == SESSION_ALL ? "" : String.valueOf(session);
    }
}
